/*
 * Drives CashierDeskDialog directly on a bare FragmentActivity, with no server: ways to pay go in
 * through setCounters, a plan through showItem, and taps go to the more and confirm rows. Each
 * test records in confirmed what reaches payCallback, so the assertions can see which pay type and
 * plan id a confirm hands on.
 */
package com.lorvera.comicman

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.ads.Clock
import com.bytedance.sdk.commonsdk.biz.proguard.cashier.CashierDeskDialog
import com.lorvera.comicman.mvvm.model.bean.CheckoutCounter
import com.lorvera.comicman.mvvm.model.bean.PayItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The checkout desk's rules (VIP purchase and wallet): which ways to pay it lists, the preselected one, the price after a voucher, the confirm guard. */
@RunWith(RobolectricTestRunner::class)
class CheckoutDeskTest {
    private lateinit var desk: CashierDeskDialog
    /**
     * Holds one pair of pay type and plan id per confirm that reached the callback; a refused tap
     * adds nothing.
     */
    private val confirmed = mutableListOf<Pair<Int, String>>()

    private fun counter(type: String, name: String) = CheckoutCounter().apply { this.type = type; this.name = name }

    @Before
    fun setUp() {
        // Clock.startTime is static and outlives a test, so it is set to the same value before
        // every desk is built.
        Clock.startTime = 0
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        desk = CashierDeskDialog(activity)
        desk.payCallback = { type, id, _, _ -> confirmed += type to id }
    }

    @Test
    fun otherWaysWaitBehindTheMoreRowAndTheFirstIsPreselected() {
        // Type 8 is held back behind the more row, so the list shows two rows and the first one
        // listed, type 19, is preselected.
        desk.setCounters(listOf(counter("19", "支付宝"), counter("8", "其他"), counter("2", "微信")))
        desk.show()
        assertEquals(listOf("支付宝", "微信"), desk.adapter.items.map { (it as CheckoutCounter).name })
        assertEquals(19, desk.payType)
        assertEquals(View.VISIBLE, desk.binding.clMore.visibility)

        desk.binding.clMore.performClick()
        assertEquals(listOf("支付宝", "微信", "其他"), desk.adapter.items.map { (it as CheckoutCounter).name })
        assertEquals(View.GONE, desk.binding.clMore.visibility)
    }

    @Test
    fun voucherIsTakenOffThePriceAndASecondConfirmWithinFiveSecondsIsRefused() {
        desk.setCounters(listOf(counter("19", "支付宝")))
        // Worked price: 29.9 minus a discount of 5 shows 24.9, and 30 minus 5 shows 25 with no
        // trailing decimal.
        desk.discount = 5
        desk.showItem(PayItem().apply { id = "VIP_365"; title = "年卡"; price = "29.9" })
        assertEquals("24.9", desk.binding.tvPrice.text.toString())
        desk.showItem(PayItem().apply { id = "VIP_90"; title = "季卡"; price = "30" })
        assertEquals("25", desk.binding.tvPrice.text.toString())

        // The two taps come one right after the other. Only one pair reaches confirmed, and it
        // holds the plan shown last, VIP_90, not the first.
        desk.binding.tvConfirm.performClick()
        desk.binding.tvConfirm.performClick()
        // Idling runs anything the taps posted to the main looper before the list is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(19 to "VIP_90"), confirmed)
    }

    @Test
    fun noWaysToPayLeavesNothingSelected() {
        desk.setCounters(emptyList())
        assertEquals(-1, desk.payType)
        assertNull(desk.selectedCounter)
        assertEquals(View.GONE, desk.binding.clMore.visibility)
    }
}
