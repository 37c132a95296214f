/*
 * Handles a tap on a counter row by highlighting that row in the dialog's adapter and making its
 * counter the dialog's selection. payType is parsed from the counter's type string.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.cashier

import android.view.View
import com.lorvera.comicman.databinding.ItemCashierDeskBinding
import com.lorvera.comicman.mvvm.model.bean.CheckoutCounter
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class CheckoutCounterBinder(val dialog: CashierDeskDialog) : BaseRecyclerViewAdapter.OnItemClickListener<ItemCashierDeskBinding, CheckoutCounter> {

    override fun onItemClick(view: View?, binding: ItemCashierDeskBinding, data: CheckoutCounter, position: Int) {
        dialog.adapter.selectPosition(position)
        dialog.selectedCounter = data
        // type must be a non-null numeric string, otherwise this throws.
        dialog.payType = data.type!!.toInt()
    }
}
