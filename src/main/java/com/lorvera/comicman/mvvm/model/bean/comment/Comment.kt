package com.lorvera.comicman.mvvm.model.bean.comment

/** A comment on a comic; isLike 1 when the user liked it, count is its number of replies. */
class Comment {
    var id: String? = null
    var content: String? = null
    var userName: String? = null
    var userAvatar: String? = null
    var commentTime: Long = 0
    var level: Int = 0
    var isLike: Int = 0
    /** isLike under the name the comment list writes. */
    var like: Int
        @JvmName("likeValue")
        get() = isLike
        @JvmName("likeAssign")
        set(value) {
            isLike = value
        }
    var likeCount: Int = 0
    var count: Int = 0
    var chapterId: String? = null
    var chapterTitle: String? = null
}
