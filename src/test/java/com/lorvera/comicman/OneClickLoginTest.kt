package com.lorvera.comicman

import android.content.Intent
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.lorvera.comicman.databinding.DialogLogoutBinding
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.lorvera.comicman.mvvm.view.activity.LauncherActivity
import com.lorvera.comicman.mvvm.view.activity.MainActivity
import com.lorvera.comicman.mvvm.view.activity.SetUpActivity
import com.lorvera.comicman.mvvm.view.activity.SplashRotationV2Activity
import com.lorvera.comicman.mvvm.view.fragment.MyFragment
import com.melvitix.tools.base.AbstractDialogFragment
import comicman.server.TestAccounts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner

/**
 * One-click login (on the carrier stand-ins), log-out in the settings, and one-click login once more,
 * asked for by a locked chapter that the signed-out user taps on a comic's page.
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
    fun oneClickLoginWorksAgainAfterALogOut() {
        assertTrue(driver.launch() is LauncherActivity)
        assertTrue(driver.next() is SplashRotationV2Activity)
        val main = driver.next() as MainActivity
        waitFor(15_000) { AppStore.userInfo != null }
        main.binding.bottomNavigationBar.items!![4].view.performClick()
        driver.settle()
        val my = main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().single()

        // the settings page, as the mine tab's row opens it (that list draws no rows yet); its login entry
        ActivityStack.startActivity(SetUpActivity::class.java)
        val setUp = driver.next() as SetUpActivity
        setUp.binding.o.performClick()
        waitFor(15_000) { !AppStore.userInfo?.mobile.isNullOrEmpty() }
        val first = AppStore.userInfo!!.mobile
        assertEquals(first, serverMobile())

        setUp.binding.l.performClick()
        idleMainLooper(200)
        @Suppress("UNCHECKED_CAST")
        (setUp.supportFragmentManager.fragments.last() as AbstractDialogFragment<DialogLogoutBinding>).binding.d.performClick()
        driver.settle()
        assertNull(AppStore.userInfo)
        assertTrue(setUp.isFinishing)

        // signed out, a locked chapter of a comic's page asks for the login instead of opening the reader;
        // past the SDK's guard against too frequent auth pages (2 s), while the pre-login that the
        // log-out restarted may still time out (4 s); the carrier's answer takes a moment to arrive
        val details = driver.start(Intent(main, ComicDetailsActivity::class.java).putExtra("id", "101")) as ComicDetailsActivity
        waitFor(15_000) { details.chapters.isNotEmpty() }
        idleMainLooper(1_000)
        val catalog = details.binding.rvCatalog.apply { measure(0, 0); layout(0, 0, 1080, 8000) }
        assertEquals(1, details.catalogAdapter.items[3].status)
        catalog.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        Thread.sleep(2_500)
        waitFor(15_000) { !AppStore.userInfo?.mobile.isNullOrEmpty() }
        val second = AppStore.userInfo!!.mobile
        assertNotEquals(first, second)
        assertEquals(second, serverMobile())
        assertEquals(AppStore.userInfo!!.username, my.binding.tvNackName.text.toString())
        val started = generateSequence { shadowOf(main.application).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(ComicReadActivity::class.java.name in started)
    }
}
