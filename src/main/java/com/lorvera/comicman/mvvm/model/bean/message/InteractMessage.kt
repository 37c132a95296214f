package com.lorvera.comicman.mvvm.model.bean.message

/** A reply to or like of the user's comment; commentId/replyId open the comment. */
class InteractMessage {
    var id: String? = null
    var type: Int = 0
    var content: String? = null
    var fromAvatar: String? = null
    var fromName: String? = null
    var fromContent: String? = null
    var toName: String? = null
    var level: Int = 0
    var time: Long = 0
    var isRead: Int = 0
    var commentId: String? = null
    var replyId: String? = null
}
