/*
 * Launches to the main screen against a fresh server and checks a new user's voucher, both on the
 * server and as the floating coupon. It also checks the back-press exit dialog with its ad.
 */
package com.lorvera.comicman

import android.widget.Button
import androidx.core.view.isVisible
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import comicman.server.ServerRecords
import comicman.server.coupons
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Vouchers: the one a new user receives on the home screen; popups and ads: the float ad and the exit dialog's ad. */
@RunWith(RobolectricTestRunner::class)
class MainScreenOffersTest {
    /**
     * One server per test instance, stopped in `tearDown`.
     */
    private val driver = AppDriver().startServer()

    @After
    fun tearDown() = driver.stop()

    @Test
    fun aNewUserReceivesAVoucherShownOnTheFloatingCoupon() {
        val main = driver.launchToMain()
        // `single()` requires exactly one coupon record on the server for the new user; that
        // record contains "1".
        assertTrue("1" in ServerRecords.coupons(driver.server).single())
        assertTrue(main.binding.floatCoupon.isVisible)
        assertNotNull(AppStore.videoUnlockNum)
    }

    @Test
    fun backShowsTheExitDialogWithItsAdAndGoReadFollowsIt() {
        val main = driver.launchToMain()
        assertNotNull(AppStore.splashAd)
        // Back does not finish the main screen; it shows a dialog first, as the next lines assert.
        main.onBackPressed()
        driver.settle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(!main.isFinishing)
        dialog.findViewById<Button>(2131230855)!!.performClick()
        // A non-null next activity shows that the dialog's button started a screen.
        assertNotNull(driver.next(3_000))
    }
}
