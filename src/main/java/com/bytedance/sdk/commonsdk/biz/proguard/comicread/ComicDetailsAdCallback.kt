/*
 * Responds to reward video ad events on the comic details screen, choosing its behaviour by
 * adType. Types 0 and 1 show a long toast with a message from a string resource passed through
 * StringCodec.decodeWithSalt. Type 2 shows an already-unlocked message when the ad is ready and
 * jumps on close. An ad failure, or a close with any type other than 0 or 1, jumps to position
 * only when it is zero or more, so a negative position means nothing is opened.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.widget.Toast
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback
import com.bytedance.sdk.commonsdk.biz.proguard.util.ToastHolder
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.lorvera.comicman.R
import com.lorvera.comicman.mvvm.model.bean.AdGroup
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity

/**
 * position is the page handed to jumpToPage; adType picks the branch in onAdReady and onAdClose.
 */
class ComicDetailsAdCallback(val activity: ComicDetailsActivity, val adType: Int, val position: Int) :
    AdCallback<TTRewardVideoAd> {
    fun onAdReady(group: AdGroup<TTRewardVideoAd>?) {
        if (adType == 0) {
            val context = activity.activity
            // An empty decoded message suppresses the toast entirely, as does a null activity
            // context.
            val message = activity.getString(R.string.complete_the_following_advertising_tasks)
                ?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
            if (context != null && message != "") {
                // The shared ToastHolder toast is created only once and reused afterwards, so a
                // new message replaces the text of the visible toast instead of stacking a second
                // one.
                if (ToastHolder.toast == null) {
                    ToastHolder.toast = Toast.makeText(context.applicationContext, message, Toast.LENGTH_LONG)
                }
                ToastHolder.toast?.duration = Toast.LENGTH_LONG
                ToastHolder.toast?.setText(message)
                ToastHolder.toast?.show()
            }
        } else if (adType == 1) {
            val context = activity.activity
            val message = activity.getString(R.string.watching_advertisement_will_unlock)
                ?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
            if (context != null && message != "") {
                // Unlike the type 0 branch, a toast created here uses the activity context rather
                // than the application context.
                if (ToastHolder.toast == null) {
                    ToastHolder.toast =
                        Toast.makeText(context, message, Toast.LENGTH_LONG)
                }
                ToastHolder.toast?.duration = Toast.LENGTH_LONG
                ToastHolder.toast?.setText(message)
                ToastHolder.toast?.show()
            }
        } else if (adType == 2) {
            // Type 2 creates a new toast each time instead of reusing the shared one, and it has
            // no null check on the context.
            val message = activity.getString(R.string.already_unlock)
                ?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
            if (message != "") {
                Toast.makeText(activity.activity, message, Toast.LENGTH_LONG).apply {
                    duration = Toast.LENGTH_LONG
                    setText(message)
                    show()
                }
            }
        }
    }

    /**
     * onAdLoaded and onRewarded are declared without override, so they are not AdCallback members
     * and run only if called directly.
     */
    fun onAdLoaded(any: Any) {

    }


    override fun onAdShow() {

    }

    override fun onVideoComplete() {

    }


    /**
     * A failed ad still lets the user reach the page. For example, position 3 jumps to page 3,
     * while -1 does nothing.
     */
    override fun onAdFailed(msg: String?) {
        if (position >= 0) {
            activity.jumpToPage(position)
        }
    }

    override fun onAdClose() {
        if (adType == 0) {
            val context = activity.activity
            val message = activity.getString(R.string.play_overByUser)
                ?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
            if (context != null && message != "") {
                if (ToastHolder.toast == null) {
                    ToastHolder.toast = Toast.makeText(context.applicationContext, message, Toast.LENGTH_LONG)
                }
                ToastHolder.toast?.duration = Toast.LENGTH_LONG
                ToastHolder.toast?.setText(message)
                ToastHolder.toast?.show()
            }
        } else if (adType == 1) {
            val context = activity.activity
            // Closing a type 1 ad shows the same message as when it became ready.
            val message = activity.getString(R.string.watching_advertisement_will_unlock)
                ?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
            if (context != null && message != "") {
                if (ToastHolder.toast == null) {
                    ToastHolder.toast =
                        Toast.makeText(context, message, Toast.LENGTH_LONG)
                }
                ToastHolder.toast?.duration = Toast.LENGTH_LONG
                ToastHolder.toast?.setText(message)
                ToastHolder.toast?.show()
            }
        } else {
            // This branch covers type 2 and any unknown type, so closing the ad is what moves the
            // reader to the chosen page.
            if (position >= 0) {
                activity.jumpToPage(position)
            }
        }
    }

    fun onRewarded() {

    }

    override fun onAdClick() {

    }


    override fun onAdMessage(msg: String?) {

    }


    /**
     * 广告开始
     */
    override fun onAdStart() {

    }
}
