/*
 * Receives the load result of a reward video ad requested by RewardVideoLoader. On success it
 * stores the ad and a destroy action in the AdGroup, wires the playback events to the callback,
 * shows the ad on the activity, reports the load and dismisses the loading dialog. On failure it
 * clears the dialog's loading state when showLoading is true and reports the error. The loading
 * dialog is shared with the loader, which may already have shown it.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.LoadingDialog
import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.lorvera.comicman.mvvm.model.bean.AdGroup

class RewardVideoCallback(
    private val showLoading:Boolean?,
    private val loadingDialog:LoadingDialog,
    private val callback: AdCallback<TTRewardVideoAd>?,
    private val adGroup: AdGroup<TTRewardVideoAd>,
    private val activity: FragmentActivity
) :  TTAdNative.RewardVideoAdListener {
    override fun onError(code: Int, message: String?) {
        // showLoading is nullable, and only an explicit true counts.
        if (showLoading==true){
            loadingDialog.updateLoadingState(false)
        }
        callback!!.onError("videoAd $message")
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
        adGroup.adObject = ad
        adGroup.destroy = {
            (adGroup.adObject as TTRewardVideoAd?)?.mediationManager?.destroy()
        }
        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                callback!!.onAdShow()
            }

            override fun onAdVideoBarClick() {
                callback!!.onAdClick()
            }

            override fun onAdClose() {
                callback!!.onAdClose()
            }

            override fun onVideoComplete() {
                callback!!.onVideoComplete()
            }

            override fun onSkippedVideo() {
                callback!!.onSkippedVideo()
            }

            override fun onRewardArrived(
                isRewardValid: Boolean,
                rewardType: Int,
                extraInfo: Bundle?
            ) {
                // Only the validity flag is passed on; the reward type and extras are dropped.
                callback!!.onRewardArrived(isRewardValid)
            }

            override fun onVideoError() {
                callback!!.onVideoError("RewardVideoAd Error")
            }

            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String?
            ) {

            }
        })
        // Unlike the other listeners, this one shows the ad before calling onAdLoaded.
        ad.showRewardVideoAd(activity)
        callback!!.onAdLoaded(adGroup)
        // The dialog is dismissed on success whether or not showLoading was set.
        loadingDialog.dialog.dismiss()
    }

    override fun onRewardVideoCached(ad: TTRewardVideoAd) {
        callback!!.onVideoCached()
    }

    override fun onRewardVideoCached() {

    }
}
