package com.bytedance.sdk.commonsdk.biz.proguard.comicread

/** Dismissing the run-out dialog when it is cancelled, under the name UnlockChapterDialogBinder imports. */
typealias z = DismissDialogAction
