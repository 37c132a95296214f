package com.lorvera.comicman.mvvm.model.bean

/** One chapter of a comic's catalog (v/comic/chapter_list); status 1 is paid. */
class ChapterList {
    var work_id: String? = null
    var chapter_id: String? = null
    var title: String? = null
    var thumb: String? = null
    var price: Int = 0
    var status: Int = 0
    var is_buy: Int = 0
    var is_new: Int = 0
    var is_read: Int = 0
}
