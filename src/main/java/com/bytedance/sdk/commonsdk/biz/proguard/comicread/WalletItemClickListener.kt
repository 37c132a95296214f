/*
 * Handles a tap on a wallet pay item by recording it as the activity's selected item. With no user
 * info it opens login authorisation through ShanYanUtils. Otherwise it calls the pay view model
 * with the current time in milliseconds as a string.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.view.View
import com.lorvera.comicman.databinding.ItemWalletBinding
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.lorvera.comicman.mvvm.view.activity.WalletActivity
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class WalletItemClickListener(
    private val activity: WalletActivity
) : BaseRecyclerViewAdapter.OnItemClickListener<ItemWalletBinding, PayItem> {
    override fun onItemClick(
        view: View?,
        binding: ItemWalletBinding,
        data: PayItem,
        position: Int
    ) {
        activity.selectedItem = data
        if (activity.userInfo == null) {
            ShanYanUtils.instance.openLoginAuth(activity.activity)
        } else {
            activity.payViewModel.M(System.currentTimeMillis().toString())
        }
    }
}
