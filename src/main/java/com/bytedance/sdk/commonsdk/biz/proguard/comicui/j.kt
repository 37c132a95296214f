package com.bytedance.sdk.commonsdk.biz.proguard.comicui

import com.lorvera.comicman.mvvm.view.fragment.YouLiaoFragment
import com.lorvera.comicman.mvvm.view.widget.player.MPVV

/**
 * The video feed page's play listener. The page keeps its player, cover and loading views to
 * itself, so the steps change nothing on it.
 */
class j(val fragment: YouLiaoFragment) : MPVV.PlayListener {
    override fun onStop() {
    }

    override fun onComplete() {
    }

    override fun onLoad() {
    }

    override fun onPause() {
    }

    override fun onStart() {
    }
}
