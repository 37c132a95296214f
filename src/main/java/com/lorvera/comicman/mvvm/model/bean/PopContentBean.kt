package com.lorvera.comicman.mvvm.model.bean

/** The home popup (popup/get_content): a cover and where a tap leads (dumpType 1 details, 2 reader). */
class PopContentBean {
    var bookId: String? = null
    var chapterId: String? = null
    var cover: String? = null
    var dumpType: Int = 0
}
