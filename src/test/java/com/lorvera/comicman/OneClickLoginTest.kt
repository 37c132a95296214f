package com.lorvera.comicman

import android.content.Intent
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.lorvera.comicman.mvvm.view.fragment.MyFragment
import comicman.server.TestAccounts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * One-click login on the login page (the carrier stand-in's page) that the signed-out user's avatar opens, and
 * once more from a locked chapter on a comic's page, whose next tap then opens that chapter.
 */
@RunWith(RobolectricTestRunner::class)
class OneClickLoginTest {
    private val driver = AppDriver().startServer()

    @After
    fun tearDown() = driver.stop()

    /** The mobile the server holds for the app's current token. */
    private fun serverMobile(): String? =
        TestAccounts.post(driver.server, "my/ref_user", AppStore.accessToken).getAsJsonObject("data")["mobile"].asString

    @Test
    fun theLoginPageLogsInOneClickAndALockedChapterOpensAfterItsLogin() {
        val main = driver.launchToMain()
        driver.logOut()
        assertNull(AppStore.userInfo)
        val closed = driver.loginPage(main)
        for (entry in listOf(R.id.tv_other_login, R.id.ll_qq_login, R.id.ll_wx_login, R.id.ll_password_login)) {
            assertNotNull(closed.findViewById<View>(entry))
        }
        closed.onBackPressed()
        assertTrue(closed.isFinishing)
        assertNull(AppStore.userInfo)
        // closed with back, the page opens again
        val page = driver.loginPage(main)
        page.loginButton.performClick()
        waitFor(15_000) { !AppStore.userInfo?.mobile.isNullOrEmpty() }
        val first = AppStore.userInfo!!.mobile
        assertEquals(first, serverMobile())
        assertTrue(page.isFinishing)
        val my = main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().single()
        assertEquals(AppStore.userInfo!!.username, my.binding.tvNackName.text.toString())

        // signed out, a locked chapter of a comic's page asks for the login instead of opening the reader
        driver.logOut()
        val details = driver.start(Intent(main, ComicDetailsActivity::class.java).putExtra("id", "101")) as ComicDetailsActivity
        waitFor(15_000) { details.chapters.isNotEmpty() }
        idleMainLooper(2_000)
        val catalog = details.binding.rvCatalog.apply { measure(0, 0); layout(0, 0, 1080, 8000) }
        assertEquals(1, details.catalogAdapter.items[3].status)
        catalog.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        (driver.next() as ShanYanOneKeyActivity).loginButton.performClick()
        waitFor(15_000) { !AppStore.userInfo?.mobile.isNullOrEmpty() }
        assertNotEquals(first, AppStore.userInfo!!.mobile)
        catalog.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertTrue(driver.next() is ComicReadActivity)
    }
}
