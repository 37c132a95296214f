package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.widget.CompoundButton
import com.lorvera.comicman.mvvm.view.activity.SetUpActivity

/**
 * The settings page's auto-buy switch: sends the new state (my/auto_buy "1" on, "0" off); the
 * page refreshes the user when the answer comes.
 */
class y0(private val activity: SetUpActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.autoBuyViewModel.T(if (isChecked) "1" else "0")
    }
}
