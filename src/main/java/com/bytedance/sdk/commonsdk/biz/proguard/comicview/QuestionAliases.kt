package com.bytedance.sdk.commonsdk.biz.proguard.comicview

/** The FAQ row listener under the short name QuestionViewAdapter uses. */
typealias r = QuestionItemClickListener
