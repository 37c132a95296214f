/*
 * Sets up a logged-in user the way the app keeps one: token, UserInfo and a code-200 live-data
 * value. It reads the user's coins on the server, opens WelfareActivity and taps sign-in. It
 * expects the server to record a sign-in day, the button to show the decoded signed-in text and 10
 * more coins. It then taps the row of task "5" and expects 15 more coins and the reloaded title.
 * tearDown nulls the token and userInfo.
 */
package com.lorvera.comicman

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.lorvera.comicman.databinding.ItemTaskBinding
import com.lorvera.comicman.mvvm.model.bean.Task
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.view.activity.WelfareActivity
import com.lorvera.comicman.mvvm.view.fragment.WelfareFragment
import com.melvitix.tools.bean.Bean
import comicman.server.ServerRecords
import comicman.server.TestAccounts
import comicman.server.coins
import comicman.server.signDay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Welfare: the welfare page signs in after the reward video and pays out a finished video task. */
@RunWith(RobolectricTestRunner::class)
class WelfareTest {
    private val driver = AppDriver().startServer()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        driver.stop()
        AppStore.accessToken = null
        AppStore.userInfo = null
    }

    @Test
    fun signInAfterTheVideoAndAVideoTaskPaysItsGold() {
        // the user as the app keeps it after a login
        val info = JsonHelper.fromJson(TestAccounts.smsLogin(driver.server, "13800000030").toString(), UserInfo::class.java)!!
        AppStore.accessToken = info.access_token
        AppStore.userInfo = info
        AppStore.userInfoLiveData.value = Bean<UserInfo>().apply { code = 200; data = info }
        val id = info.id.toString()
        // A baseline read from the server keeps the +10 and +15 checks independent of the
        // account's starting balance.
        val before = ServerRecords.coins(driver.server, id)

        val activity = driver.start(Intent(app, WelfareActivity::class.java)) as WelfareActivity
        driver.settle()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<WelfareFragment>().single()
        page.binding.tvSignIn.performClick()
        driver.settle()
        assertNotNull(ServerRecords.signDay(driver.server, id))
        // The expected text comes from the same resource after StringCodec.decodeWithSalt with
        // salt "lf", not from a literal.
        assertEquals(StringCodec.decodeWithSalt(activity.getString(R.string.today_signed_in), "lf"), page.binding.tvSignIn.text.toString())
        assertEquals(before + 10, ServerRecords.coins(driver.server, id))

        // the video task: watched, reported done, its gold taken, the list reloaded
        assertEquals(View.VISIBLE, page.binding.cvNormal.visibility)
        // first throws if no row has task_id "5", and any row checked before the match that is not
        // a Task.Item makes the cast throw.
        val row = (0 until page.normalAdapter.itemCount).first { (page.normalAdapter.items[it] as Task.Item).task_id == "5" }
        // Returns null if the row is not laid out, in which case the !! throws.
        val holder = page.binding.rvNormal.findViewHolderForAdapterPosition(row)!!
        ItemTaskBinding.bind(holder.itemView).tvGo.performClick()
        driver.settle()
        // Worked total: baseline + 10 for signing in + 15 for the video task.
        assertEquals(before + 10 + 15, ServerRecords.coins(driver.server, id))
        // Binding the same itemView again reads the title as it is after the list reload.
        assertEquals("观看视频1/5", ItemTaskBinding.bind(holder.itemView).tvTitle.text.toString())
    }
}
