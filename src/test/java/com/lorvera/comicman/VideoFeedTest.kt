/*
 * Logs a test account in on the server, opens MainActivity as that user and selects the fourth
 * tab, the video feed. As a non-VIP it expects the mask, an empty pager and a buy button that
 * starts Vip2Activity. After the server marks the user VIP at the default level, a fresh login's
 * UserInfo is put into both AppStore.userInfo and userInfoLiveData. The fragment then has to drop
 * the mask and fill the pager without being reopened.
 */
package com.lorvera.comicman

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.view.activity.Vip2Activity
import com.lorvera.comicman.mvvm.view.fragment.VideoFragment
import com.melvitix.tools.bean.Bean
import comicman.server.ServerRecords
import comicman.server.TestAccounts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Video feed: the video tab masks the feed for a non-VIP (its button opens the VIP page) and lists it for a VIP. */
@RunWith(RobolectricTestRunner::class)
class VideoFeedTest {
    private val driver = AppDriver().startServer()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = driver.stop()

    @Test
    fun maskForNonVipListForVip() {
        val user = TestAccounts.smsLogin(driver.server, "13800000033")
        val main = driver.mainAs(user)
        // Index 3 is the VideoFragment tab in the order StartTest asserts.
        main.binding.bottomNavigationBar.items!![3].view.performClick()
        driver.settle()
        val video = main.supportFragmentManager.fragments.first { it is VideoFragment } as VideoFragment
        assertEquals(View.VISIBLE, video.binding.vMask.visibility)
        assertEquals(0, video.binding.vp2.adapter!!.itemCount)
        shadowOf(app).clearNextStartedActivities()
        video.binding.btnBuy.performClick()
        assertEquals(Vip2Activity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // makeVip changes only the server's record, so the app sees the new state only after the
        // login and the live-data update below.
        ServerRecords.makeVip(driver.server, user.get("id").asString)
        val vip = JsonHelper.fromJson(TestAccounts.smsLogin(driver.server, "13800000033").toString(), UserInfo::class.java)!!
        AppStore.userInfo = vip
        // Posting code 200 with the new user is what the open fragment has to react to; the test
        // calls setValue on the Robolectric main thread.
        AppStore.userInfoLiveData.value = Bean<UserInfo>().apply { code = 200; data = vip }
        driver.settle()
        assertEquals(View.GONE, video.binding.vMask.visibility)
        assertTrue(video.binding.vp2.adapter!!.itemCount > 0)
    }
}
