package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import com.lorvera.comicman.mvvm.view.widget.player.MPVV

/** Resumes the player view, as the video row's tap toggles it. */
fun MPVV.play() = start()
