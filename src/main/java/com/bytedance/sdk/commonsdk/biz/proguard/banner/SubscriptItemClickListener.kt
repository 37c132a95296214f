/*
 * Forwards a click on one subscript item to the subscript's item-click listener with the item's
 * index, and skips the call when no listener is set.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.banner

import android.view.View
import com.melvitix.tools.widget.banner.BannerSubscript

class SubscriptItemClickListener(
    private val subscript: BannerSubscript,
    private val item: BannerSubscript.Item
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (subscript.onItemClickListener != null) {
            // view!! throws if the click arrives with a null view.
            subscript.onItemClickListener!!.onItemClick(view!!, item.index)
        }
    }
}
