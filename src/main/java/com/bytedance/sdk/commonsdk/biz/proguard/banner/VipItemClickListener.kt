/*
 * Passes a click on one VIP item to the listener, using the item's position as the index, and does
 * nothing without a listener.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.banner

import android.view.View
import com.melvitix.tools.widget.banner.BannerVip

class VipItemClickListener(private val vip: BannerVip, private val item: BannerVip.Item) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        if (vip.onItemClickListener != null) {
            // view!! throws if onClick receives a null view.
            vip.onItemClickListener!!.onItemClick(view!!, item.position)
        }
    }
}
