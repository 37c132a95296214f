package com.bytedance.sdk.commonsdk.biz.proguard.k6

import com.lorvera.comicman.mvvm.model.bean.comment.CommentDetails

/** Makes the comment header row for the details (ComicCommentDetailsActivity). */
fun a(details: CommentDetails?): com.bytedance.sdk.commonsdk.biz.proguard.comment.a =
    com.bytedance.sdk.commonsdk.biz.proguard.comment.a(details!!)
