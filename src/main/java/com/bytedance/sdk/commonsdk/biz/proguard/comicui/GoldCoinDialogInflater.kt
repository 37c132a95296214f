/*
 * Wraps DialogGoldCoinBinding.inflate as a (LayoutInflater) -> binding function, for code that
 * takes the inflating step as a value.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicui

import android.view.LayoutInflater
import com.lorvera.comicman.databinding.DialogGoldCoinBinding

/** Inflates the welfare page's gold-coin dialog. */
class GoldCoinDialogInflater : (LayoutInflater) -> DialogGoldCoinBinding {
    override fun invoke(inflater: LayoutInflater): DialogGoldCoinBinding = DialogGoldCoinBinding.inflate(inflater)

    /**
     * The class holds no state, so one shared instance is enough.
     */
    companion object {
        @JvmField
        val INSTANCE = GoldCoinDialogInflater()
    }
}
