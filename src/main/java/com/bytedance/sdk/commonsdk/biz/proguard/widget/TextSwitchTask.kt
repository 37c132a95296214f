package com.bytedance.sdk.commonsdk.biz.proguard.widget

import com.lorvera.comicman.mvvm.view.widget.TextSwitchView
import java.util.TimerTask

/** The VIP page's ticker task: each run switches the scrolling "user … opened VIP" line to the next text. */
class TextSwitchTask(private val view: TextSwitchView) : TimerTask() {
    override fun run() {
        view.switchNext()
    }
}
