package com.bytedance.sdk.commonsdk.biz.proguard.comment

import com.lorvera.comicman.databinding.ItemComicCommentDetailsContentBinding
import com.lorvera.comicman.mvvm.model.bean.comment.CommentDetails

/**
 * The comment header (CommentDetailsItem) under the short name ComicCommentDetailsActivity uses:
 * g its login gate, e its details, a() its bound row (null before the list binds it).
 */
open class a(details: CommentDetails) : CommentDetailsItem(details) {

    /** The login gate of the header and reply rows: a() true lets the tapped action run. */
    interface a_2 : CommentDetailsItem.ClickInterceptor, CommentDetailsItem.ClickGuard {
        fun a(): Boolean

        override fun intercept(): Boolean = a()

        override fun canClick(): Boolean = a()
    }

    var g: a_2?
        get() = clickInterceptor as? a_2
        set(value) {
            clickInterceptor = value
        }

    val e: CommentDetails?
        get() = data

    fun a(): ItemComicCommentDetailsContentBinding? =
        if (holder != null) binding as ItemComicCommentDetailsContentBinding else null
}
