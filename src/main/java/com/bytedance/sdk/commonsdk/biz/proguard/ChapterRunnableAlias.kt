package com.bytedance.sdk.commonsdk.biz.proguard

/** The reader's delayed chapter request under its short name (`q(0/1, callback)`). */
typealias q = ChapterRunnable
