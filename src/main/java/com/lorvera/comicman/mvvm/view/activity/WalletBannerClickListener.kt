/*
 * Opens the ad at the clicked banner position through AdNavigator. The list must be indexed like
 * the banner images, or a click opens the wrong ad or goes out of range.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.view.View

import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdNavigator
import com.lorvera.comicman.mvvm.model.bean.AD
import com.melvitix.tools.widget.banner.Banner

class WalletBannerClickListener(private val al: List<AD>) : Banner.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            AdNavigator.openAd(al[position])
        }
    }
