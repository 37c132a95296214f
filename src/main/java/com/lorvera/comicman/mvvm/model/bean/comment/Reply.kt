package com.lorvera.comicman.mvvm.model.bean.comment

/** A reply under a comment, from one user (fromId) to another (toId). */
class Reply {
    var id: String? = null
    var fromId: String? = null
    var fromName: String? = null
    var fromAvatar: String? = null
    var toId: String? = null
    var toName: String? = null
    var content: String? = null
    var replyTime: Long = 0
    var level: Int = 0
    var isLike: Int = 0
    var likeCount: Int = 0
}
