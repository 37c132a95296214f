package com.lorvera.comicman

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.lorvera.comicman.mvvm.view.activity.MainActivity
import comicman.server.ServerRecords
import comicman.server.TestAccounts
import comicman.server.coins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import androidx.core.view.ViewCompat
import com.lorvera.comicman.databinding.DialogUnlockChapterBinding
import com.lorvera.comicman.mvvm.view.activity.Vip2Activity
import com.melvitix.tools.base.FastDialogFragment
import com.melvitix.tools.bean.Bean
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper

/** Locked chapters: the reader on a paid chapter offers the buy sheet; coins or a reward video open it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LockedChaptersTest {
    private val driver = AppDriver().startServer()
    private val server get() = driver.server
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        driver.stop()
        AppStore.userInfo = null
        AppStore.accessToken = null
    }

    /** Starts the app as the user logged in by SMS at its last run, and opens the reader on [chapterId] of comic 101. */
    private fun openReader(mobile: String, chapterId: String): ComicReadActivity {
        val user = TestAccounts.smsLogin(server, mobile)
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userInfo", user.toString()).commit()
        var activity = driver.launch()
        while (activity !is MainActivity) activity = driver.next()!!
        driver.settle(2_000)
        assertEquals(mobile, AppStore.userInfo!!.mobile)
        val intent = Intent(app, ComicReadActivity::class.java).putExtra("comicId", "101").putExtra("chapterId", chapterId)
        val reader = driver.start(intent) as ComicReadActivity
        driver.settle(3_000)
        return reader
    }

    private fun userId() = AppStore.userInfo!!.id!!

    /** How many of the chapter's pages the reader shows (its end page not counted). */
    private fun pagesOf(reader: ComicReadActivity, chapterId: String) =
        reader.imageAdapter!!.items.count { it.id == chapterId && it.type == 0 }

    @Test
    fun buyingWithCoinsOpensTheChapterAndSwitchesAutoBuyOn() {
        val reader = openReader("13800000111", "101004")
        val sheet = reader.buyChapterDialog!!
        assertTrue(sheet.isShowing())
        // the locked chapter: its first page only
        assertEquals(1, pagesOf(reader, "101004"))
        assertEquals(100, ServerRecords.coins(server, userId()))
        assertTrue(sheet.binding.tvBalance.text.endsWith("100"))
        // the VIP upsell: the sheet's description opens the VIP page
        sheet.binding.desc.performClick()
        val vip = shadowOf(app).nextStartedActivity
        assertEquals(Vip2Activity::class.java.name, vip.component!!.className)
        assertEquals("101", vip.getStringExtra("comicId"))
        assertTrue(sheet.isShowing())

        sheet.binding.checkedIcon.performClick()
        sheet.binding.tvBuy.performClick()
        driver.settle(3_000)

        assertEquals(70, ServerRecords.coins(server, userId()))
        assertEquals(4, pagesOf(reader, "101004"))
        assertEquals("1/4", reader.binding.tvProgress.text.toString())
        assertEquals(1, TestAccounts.post(server, "my/ref_user", AppStore.accessToken).getAsJsonObject("data")["auto_buy"].asInt)
    }

    @Test
    fun signingInOnALockedChapterOffersItsBuySheet() {
        driver.launchToMain()
        driver.logOut()
        val intent = Intent(app, ComicReadActivity::class.java).putExtra("comicId", "101").putExtra("chapterId", "101004")
        val reader = driver.start(intent) as ComicReadActivity
        driver.settle(3_000)
        // signed out, the locked chapter asks for a login
        assertNull(reader.buyChapterDialog)
        // signed in as the login page leaves it: the user in the store and its live data
        val user = JsonHelper.fromJson(TestAccounts.smsLogin(server, "13800000113").toString(), UserInfo::class.java)!!
        AppStore.userInfo = user
        AppStore.accessToken = user.access_token
        AppStore.userInfoLiveData.value = Bean<UserInfo>().apply { code = 200; data = user }
        driver.settle(3_000)
        assertTrue(reader.buyChapterDialog!!.isShowing())
    }

    @Test
    fun aRewardVideoUnlocksTheLastChapter() {
        // the comic's last chapter is a VIP chapter: only its first page, and no next chapter to pull up to
        val reader = openReader("13800000112", "101006")
        assertEquals(1, pagesOf(reader, "101006"))
        // the user pulls up past the end of the pages: the drag the page list hands its spring layout
        val spring = reader.binding.springLayout
        val pages = reader.binding.recyclerView
        spring.onNestedScrollAccepted(pages, pages, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
        spring.onNestedScroll(pages, 0, 0, 0, 2_000, ViewCompat.TYPE_TOUCH)
        spring.onStopNestedScroll(pages, ViewCompat.TYPE_TOUCH)
        driver.settle()
        @Suppress("UNCHECKED_CAST")
        val unlock = reader.dialogFragment as FastDialogFragment<DialogUnlockChapterBinding>
        assertTrue(unlock.isDialogShowing)

        unlock.binding.watchAd.performClick()
        driver.settle(3_000)

        assertEquals(3, pagesOf(reader, "101006"))
        assertEquals("1/3", reader.binding.tvProgress.text.toString())
        assertEquals(100, ServerRecords.coins(server, userId()))
        // one of the day's five reward unlocks used, here and in what the next unlock dialog shows
        val unlocks = TestAccounts.post(server, "incentive_video", AppStore.accessToken).getAsJsonObject("data")
        assertEquals(4, unlocks["remainNum"].asInt)
        assertEquals(4, reader.getSharedPreferences("unLockTimes", Context.MODE_PRIVATE).getInt("unLockTimes", 0))
    }
}
