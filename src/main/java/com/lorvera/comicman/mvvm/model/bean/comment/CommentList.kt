package com.lorvera.comicman.mvvm.model.bean.comment

/** A comment with its first replies (comment/comment_list). */
class CommentList {
    var comment: Comment? = null
    var replies: MutableList<Reply>? = null
}
