/*
 * Builds a centered popup that shows an ad image with an image tap target and a close button, and
 * logs taps as analytics events. The AD constructor loads the ad's icon, logs upgrade-popup clicks
 * and opens the ad at a fixed location. The URL constructor leaves the sheet null when the URL is
 * null or empty. Otherwise it keeps a day-stamped preference that controls whether dismissing the
 * sheet opens the stored splash ad. Both constructors store the sheet in dialog, which
 * showUpgradeFrom later shows.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.app.Activity
import android.view.Gravity
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.commonsdk.biz.proguard.image.ImageLoaderProvider
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdNavigator
import com.bytedance.sdk.commonsdk.biz.proguard.request.ImageRequest
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.DateUtils
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import com.lorvera.comicman.databinding.DialogMainAdBinding
import com.lorvera.comicman.mvvm.model.bean.AD
import org.json.JSONObject

class AdDialog {
    /**
     * Stays null when the URL constructor returns early, which turns every later dialog?. call
     * into a no-op.
     */
    private var dialog: BottomSheet? = null

    constructor(activity: Activity, ad: AD) {
        val binding = DialogMainAdBinding.inflate(activity.layoutInflater)
        dialog = BottomSheet(activity, binding.root, Gravity.CENTER)
            .apply {
                setCancelable(true, false)
                setCancelOnTouchOutside(false)
                matchParent = false
                create()
            }

        val iv = binding.iv
        val icon = ad.icon
        val imageLoader = MiscUtils.imageLoaderOf(iv, "context")
        val request = ImageRequest.Builder(iv.context)
        request.data = icon
        MiscUtils.enqueueInto(request, iv, imageLoader)

        // Logs a pageClick event, opens the ad at the "upgradeActivity" location, then dismisses
        // the sheet.
        binding.iv.setOnClickListener {
            val map = MiscUtils.buildKeyEventMap("upgradeClick", "key", "upgradeClick", "upgradePopClick")
            val json = JSONObject(map)
            EventParams.appendCommonParams(json)
            AppLog.onEventV3("pageClick", json)
            AdNavigator.openAdAtLocation(ad, "upgradeActivity")
            dialog?.dismiss()
        }
        binding.close.setOnClickListener {
            val map = MiscUtils.buildKeyEventMap("upgradeClick", "key", "upgradeClick", "upgradePopCloseClick")
            val json = JSONObject(map)
            EventParams.appendCommonParams(json)
            AppLog.onEventV3("pageClick", json)
            dialog?.dismiss()
        }
    }


    constructor(activity: Activity, url: String?) {

        if (url.isNullOrEmpty()) {
            return
        }
        // Starts true only when a splash ad is stored and its bookId equals "1"; a null splash ad
        // or bookId gives false, because the nullable String equals returns false against a
        // non-null value.
        var isAd = AppStore.splashAd?.bookId.equals("1")
        // Whether the red envelope ad was already opened today
        val prevDate = activity.getSharedPreferences("ad_red_envelope", Activity.MODE_PRIVATE)
            .getLong("ad_red_envelope", 0L)
        // Computed once here, so a stamp written later while this dialog is open does not change
        // this dialog's dismiss check; a missing preference reads as 0L.
        val isSameDay = DateUtils.parseDate(prevDate, "yyyy-MM-dd") == DateUtils.parseDate(System.currentTimeMillis(), "yyyy-MM-dd")

        val binding = DialogMainAdBinding.inflate(activity.layoutInflater)
        dialog = BottomSheet(activity, binding.root, Gravity.CENTER)
            .apply {
                setCancelable(true, false)
                setCancelOnTouchOutside(false)
                matchParent = false
                create()
            }

        val iv = binding.iv
        val imageLoader = ImageLoaderProvider.get(iv.context)
        val request = ImageRequest.Builder(iv.context)
        request.data = url
        MiscUtils.enqueueInto(request, iv, imageLoader)

        // Does nothing when no splash ad is stored. Otherwise logs MainAdClick with adClick true
        // and opens the ad. For dumpType 6 it records the current time, so dialogs built later on
        // the same day skip the automatic open.
        binding.iv.setOnClickListener {
            AppStore.splashAd?.let {
                val map = LinkedHashMap<String, Any>()
                map["adClick"] = true
                map["closeClick"] = false
                val json = JSONObject(map as Map<*, *>)
                EventParams.appendCommonParams(json)
                AppLog.onEventV3("MainAdClick", json)
                AdNavigator.openAd(it)
                // Cleared before dismiss so the dismiss listener below does not open the same ad a
                // second time.
                isAd = false
                if (it.dumpType == 6) {
                    val editor = activity.getSharedPreferences("ad_red_envelope", Activity.MODE_PRIVATE).edit()
                    editor.putLong("ad_red_envelope", System.currentTimeMillis())
                    editor.apply()
                }
                dialog?.dismiss()
            }

        }
        // Logs the same event with the flags reversed and only dismisses; isAd stays as set, so
        // the dismiss listener can still open the ad.
        binding.close.setOnClickListener {
            val map = LinkedHashMap<String, Any>()
            map["adClick"] = false
            map["closeClick"] = true
            val json = JSONObject(map as Map<*, *>)
            EventParams.appendCommonParams(json)
            AppLog.onEventV3("MainAdClick", json)
            dialog?.dismiss()
        }
        // Runs on every dismissal, whether from the image, the close button or another cancel.
        // Example: bookId "1", dumpType 6, stored stamp from an earlier day, and the user taps
        // close: isAd is still true, so the ad opens and today's time is saved.
        dialog?.let { sheet ->
            sheet.dialog.setOnDismissListener {
                if (isAd && !isSameDay) {
                    AppStore.splashAd?.let { ad ->
                        if (ad.dumpType == 6) {
                            AdNavigator.openAd(AppStore.splashAd!!)
                            val editor = activity.getSharedPreferences("ad_red_envelope", Activity.MODE_PRIVATE).edit()
                            editor.putLong("ad_red_envelope", System.currentTimeMillis())
                            editor.apply()
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs PageShow only for a non-null, non-empty from, but shows the sheet either way.
     */
    fun showUpgradeFrom(from: String?) {
        from?.also {
            if (it.isNotEmpty()) {
                val map = MiscUtils.buildKeyEventMap("upgradeShow", "key", "upgradeShow", it)
                val json = JSONObject(map)
                EventParams.appendCommonParams(json)
                AppLog.onEventV3("PageShow", json)
            }
        }
        dialog?.show()

    }

}
