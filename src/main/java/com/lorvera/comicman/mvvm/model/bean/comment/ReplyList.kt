package com.lorvera.comicman.mvvm.model.bean.comment

/** One page of the replies to a comment (comment/replies_list). */
class ReplyList {
    var list: MutableList<Reply>? = null
    var page: Int = 0
}
