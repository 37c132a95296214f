package com.lorvera.comicman.mvvm.model.bean.comment

/** A comment and its comic (comment/comment_detail). */
class CommentDetails {
    var comment: Comment? = null
    var book: Book? = null
}
