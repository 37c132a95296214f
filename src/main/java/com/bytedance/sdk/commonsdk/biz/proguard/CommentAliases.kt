package com.bytedance.sdk.commonsdk.biz.proguard

/** The comment-open listener under the short name the comment rows use. */
typealias c = CommentDetailClickListener
