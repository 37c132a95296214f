/*
 * Logs a test account in through the server, opens ShortVideoActivity and reads the page twice. As
 * a plain user it expects the paywall layer, no child fragments, and a VIP button that starts
 * Vip2Activity. After ServerRecords.makeVip at level 7 and a second login, it expects the layer
 * hidden and one child fragment. tearDown clears AppStore.userInfo because the store outlives the
 * test.
 */
package com.lorvera.comicman

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.view.activity.ShortVideoActivity
import com.lorvera.comicman.mvvm.view.activity.Vip2Activity
import com.lorvera.comicman.mvvm.view.fragment.ShortVideoFragment
import comicman.server.ServerRecords
import comicman.server.TestAccounts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Short drama: the short-drama page shows the paywall (→ VIP page) unless the user is of the isvip-7 tier, who gets the drama widget. */
@RunWith(RobolectricTestRunner::class)
class ShortDramaTest {
    private val driver = AppDriver().startServer()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        driver.stop()
        AppStore.userInfo = null
    }

    private fun open(): ShortVideoFragment {
        val activity = driver.start(Intent(app, ShortVideoActivity::class.java)) as ShortVideoActivity
        driver.settle(500)
        return activity.supportFragmentManager.fragments.first { it is ShortVideoFragment } as ShortVideoFragment
    }

    private fun login(mobile: String) {
        // The page reads AppStore.userInfo when it opens, so a login must come before each open().
        AppStore.userInfo = JsonHelper.fromJson(TestAccounts.smsLogin(driver.server, mobile).toString(), UserInfo::class.java)
    }

    @Test
    fun paywallForNonVipWidgetForVip7() {
        login("13800000034")
        val locked = open()
        assertEquals(View.VISIBLE, locked.binding.include.cl.visibility)
        assertEquals(0, locked.childFragmentManager.fragments.size)
        // Clearing first makes nextStartedActivity below the one started by the click.
        shadowOf(app).clearNextStartedActivities()
        locked.binding.include.ivVip.performClick()
        assertEquals(Vip2Activity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // This changes only the server's record; the app still holds the old tier until the login
        // on the next line replaces userInfo.
        ServerRecords.makeVip(driver.server, AppStore.userInfo!!.id.toString(), 7)
        login("13800000034")
        val open = open()
        assertEquals(View.GONE, open.binding.include.cl.visibility)
        // The drama widget is the single child fragment.
        assertEquals(1, open.childFragmentManager.fragments.size)
    }
}
