package com.lorvera.comicman.mvvm.model.bean.comment

/** The comic a comment belongs to, as comment/comment_detail sends it; isLike 1 when followed. */
class Book {
    var id: String? = null
    var title: String? = null
    var vThumb: String? = null
    var describe: String? = null
    var categories: MutableList<String>? = null
    var isLike: Int = 0
}
