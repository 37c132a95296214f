package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.view.View

/** The close icon of the reading-history dialog: dismisses it. */
class HistoryClickListener(private val binder: HistoryTextBinder) : View.OnClickListener {
    override fun onClick(v: View?) {
        binder.fragment.dismiss()
    }
}

/** The confirm button of the "members only" reimburse dialog: dismisses it and leaves the page. */
class ReimburseVipClickListener(private val binder: ReimburseVipBinder) : View.OnClickListener {
    override fun onClick(v: View?) {
        binder.fragment.dismiss()
        binder.activity.finish()
    }
}
