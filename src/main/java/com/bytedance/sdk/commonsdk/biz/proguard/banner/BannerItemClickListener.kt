/*
 * Sends a click on one banner item to the banner's item-click listener with that item's index, and
 * does nothing when no listener is set.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.banner

import android.view.View
import com.melvitix.tools.widget.banner.Banner

class BannerItemClickListener(private val banner: Banner, private val item: Banner.Item) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        if (banner.onItemClickListener != null) {
            banner.onItemClickListener!!.onItemClick(view, item.index)
        }
    }
}
