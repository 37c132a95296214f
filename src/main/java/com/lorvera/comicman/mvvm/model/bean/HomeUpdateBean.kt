package com.lorvera.comicman.mvvm.model.bean

/** A newly updated chapter (update/recommendation); idx is the chapter's number. */
class HomeUpdateBean {
    var bookId: String? = null
    var chapterId: String? = null
    var idx: Int = 0
    var thumb: String? = null
    var title: String? = null
}
