/*
 * Shows a bottom-sheet cashier where the user picks a checkout counter for an item and confirms
 * payment. setCounters rebuilds two lists: a primary list shown at once, and a secondary list of
 * type "8" counters that is appended only when the more row is tapped. Both setCounters and the
 * row-click binder write selectedCounter and payType. showItem fills the title and discounted
 * price and stores itemId. The confirm click passes itemId, payType and the selected counter's
 * mini-app id and path to payCallback, throttled through the shared Clock.startTime, so showItem
 * must run before confirm is tapped.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.cashier

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.sdk.commonsdk.biz.proguard.ads.Clock
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import com.bytedance.sdk.commonsdk.biz.proguard.function.QuadFunction
import com.lorvera.comicman.databinding.DialogPayBinding
import com.lorvera.comicman.mvvm.model.bean.CheckoutCounter
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.lorvera.comicman.mvvm.view.adapter.CashierDeskViewAdapter

class CashierDeskDialog(val activity: Activity) : View.OnClickListener {

    /**
     * Numeric type of the selected counter; it stays -1 until setCounters or a row click selects
     * one.
     */
    var payType = -1 // -1 默认状态
    /**
     * Subtracted from the parsed item price in showItem.
     */
    var discount = 0
    var selectedCounter: CheckoutCounter? = null
    var itemId: String? = null

    val binding: DialogPayBinding = DialogPayBinding.inflate(LayoutInflater.from(activity))
    val adapter: CashierDeskViewAdapter = CashierDeskViewAdapter(activity)
    val primaryCounters: MutableList<CheckoutCounter> = mutableListOf()
    val secondaryCounters: MutableList<CheckoutCounter> = mutableListOf()
    val popup: BottomSheet

    init {
        binding.recycleview.adapter = adapter
        binding.recycleview.layoutManager = LinearLayoutManager(activity)
        binding.recycleview.itemAnimator = null

        // The sheet is built once here and reused by every show and dismiss.
        popup = BottomSheet(activity, binding.root, 17).also {
            it.setMatchParent(true, false)
            it.dismissOnTouchOutside = false
            it.create()
        }
        // Row clicks go through CheckoutCounterBinder, which writes this dialog's selection
        // fields.
        adapter.onItemClickListener = CheckoutCounterBinder(this)

        binding.ivDismiss.setOnClickListener(this)
        binding.tvConfirm.setOnClickListener(this)
        binding.clMore.setOnClickListener(this)
    }

    /**
     * Receives payType, itemId, mini-app id and path in that order, only when a confirm tap passes
     * the throttle.
     */
    var payCallback: QuadFunction<Int, String, String, String, Unit>? = null

    fun dismiss() {
        if (popup.isShowing()) {
            popup.dismiss()
        }
    }

    fun setCounters(data: List<CheckoutCounter>?) {

        // Both lists are cleared on each call, so counters from a previous call never linger.
        primaryCounters.clear()
        secondaryCounters.clear()
        if (data != null) {
            when {
                // Type "8" counters are held back only when there are two or more counters; a
                // single counter goes straight to the primary list and the more row is hidden.
                data.size > 1 -> {
                    data.forEach {
                        if (it.type != "8") {
                            primaryCounters.add(it)
                        } else {
                            secondaryCounters.add(it)
                        }
                    }
                }

                else -> {
                    setMoreVisible(true)
                    primaryCounters.addAll(data)
                }
            }
        }
        adapter.setItems(primaryCounters)

        // The first entry of data becomes the selection; on null or empty input, selectedCounter
        // and payType keep their previous values.
        if (data.isNullOrEmpty()) {
        } else {
            adapter.selectPosition(0)
            selectedCounter = data.get(0)
            payType = selectedCounter!!.type!!.toInt()
        }
    }

    fun showItem(data: PayItem?) {

        val title = data?.title
        binding.tvTitle.text = title

        val price = data?.price
        if (price != null) {
            try {
                // Example: price "12.5" with discount 2 shows 10.5, and "30" shows 28; a price
                // that fails to parse leaves the earlier text in place.
                binding.tvPrice.text = if (price.contains(".")) {
                    (price.toDouble() - discount).toString()
                } else {
                    (price.toInt() - discount).toString()
                }
            } catch (e: Exception) {
            }
        }
        // A null item clears itemId.
        itemId = data?.id
    }

    /**
     * true hides the more row and false shows it.
     */
    fun setMoreVisible(gone: Boolean) {
        if (gone) {
            binding.clMore.visibility = View.GONE
        } else {
            binding.clMore.visibility = View.VISIBLE
        }
    }

    fun show() {
        // Every show makes the more row visible again before the sheet appears.
        setMoreVisible(false)
        popup.show()
    }

    override fun onClick(v: View) {
        when (v.id) {
            binding.ivDismiss.id -> {
                popup.dismiss()
            }

            binding.tvConfirm.id -> {
                // 距上次确认超过 5 秒才允许再次发起
                val curTime = System.currentTimeMillis()
                val startTime = Clock.startTime
                // Clock.startTime is not per-dialog state, so the throttle outlives this instance;
                // zero means no confirm has started yet.
                val mayStart = if (startTime == 0L) {
                    Clock.startTime = curTime
                    true
                } else {
                    ((curTime - startTime) > 5000)
                        .also {
                            if (it) {
                                Clock.startTime = curTime
                            }
                        }
                }

                if (mayStart) {
                    // Counter config values that are absent are passed as empty strings.
                    payCallback?.invoke(payType, itemId!!, selectedCounter?.conf?.miniAppId ?: "", selectedCounter?.conf?.path ?: "")
                } else {
                    // Blocked taps show a toast built from a resource string run through
                    // StringCodec.
                    ToastHelper.showToast(activity, activity.resources.getString(2131689774)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
                }
            }

            binding.clMore.id -> {
                setMoreVisible(true)
                // Secondary counters are appended after the primary ones, and the more row is
                // hidden so it cannot be tapped again until the next show.
                adapter.appendItems(secondaryCounters)
            }

            else -> {
            }
        }
    }

    /* The desk's members under the names its other callers use (Vip2Activity; the wallet, reader and
     * weekly-offer screens by short names). */
    var onPayTypeSelected: QuadFunction<Int, String, String, String, Unit>?
        get() = payCallback
        set(value) {
            payCallback = value
        }
    var j_3: QuadFunction<Int, String, String, String, Unit>?
        get() = payCallback
        set(value) {
            payCallback = value
        }

    /**
     * Each alias delegates straight to the matching member with no extra work.
     */
    fun updateCheckoutCounters(data: List<CheckoutCounter>?) = setCounters(data)
    fun b(data: List<CheckoutCounter>?) = setCounters(data)
    fun bindPayItem(data: PayItem?) = showItem(data)
    fun c(data: PayItem?) = showItem(data)
    fun e() = show()
    fun a() = dismiss()
}
