/*
 * Drives the login and settings screens under Robolectric against a local test server that `setUp`
 * starts before each test. Each test seeds accounts on the server through `TestAccounts` and opens
 * activities through the `AppDriver`. It then clicks through view bindings and checks both the
 * screen and the server's own record of the user from `my/ref_user`. `AppStore` holds the
 * signed-in user in static fields that outlive a single test, so they are cleared both before and
 * after each one. Helpers cast to the app's base classes to reach bindings, so the binding type
 * each caller names must match the screen or dialog.
 */
package com.lorvera.comicman

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.google.gson.JsonObject
import com.lorvera.comicman.databinding.ActivityChangePhoneBinding
import com.lorvera.comicman.databinding.ActivityLoginSmsVerifyBinding
import com.lorvera.comicman.databinding.ActivitySetUpBinding
import com.lorvera.comicman.databinding.DialogClearCacheBinding
import com.lorvera.comicman.databinding.DialogLogoutBinding
import com.lorvera.comicman.mvvm.view.activity.AboutActivity
import com.lorvera.comicman.mvvm.view.activity.ChangeMobileHintActivity
import com.lorvera.comicman.mvvm.view.activity.LoginSmsActivity
import com.lorvera.comicman.mvvm.view.activity.LoginSmsVerifyActivity
import com.lorvera.comicman.mvvm.view.activity.QQEntryActivity
import com.lorvera.comicman.mvvm.view.activity.SetUpActivity
import com.lorvera.comicman.mvvm.view.fragment.MyFragment
import com.melvitix.tools.base.AbstractDialogFragment
import com.melvitix.tools.base.BaseActivity
import comicman.server.ServerRecords
import comicman.server.TestAccounts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The SMS code of a mobile bound to another account, QQ login from the SMS screen, the "my" tab of the profile
 * and the settings page, as the app runs them.
 */
@RunWith(RobolectricTestRunner::class)
class LoginAndSettingsTest {
    /**
     * Not started here: `setUp` calls `startServer`, so every test's server exists only between
     * `setUp` and `tearDown`.
     */
    private val driver = AppDriver()
    /**
     * A getter rather than a stored value, so the server is read from the driver at each use and
     * not captured before `setUp` has run.
     */
    private val server get() = driver.server
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        driver.startServer()
        // A token, user or SMS mobile left in the static store by an earlier test would otherwise
        // decide which account these screens act for.
        AppStore.accessToken = null
        AppStore.userInfo = null
        AppStore.smsMobile = null
    }

    @After
    fun tearDown() {
        // The server stops first, then the static session is wiped; `smsMobile` is reset only in
        // `setUp`.
        driver.stop()
        AppStore.accessToken = null
        AppStore.userInfo = null
    }

    /**
     * The type argument is not checked by the cast: a wrong `B` fails with `ClassCastException`
     * only where the caller uses the binding as that type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <B : androidx.viewbinding.ViewBinding> bindingOf(activity: Activity) = (activity as BaseActivity<B>).binding

    /**
     * Idles the main looper so the dialog a click has just shown is added, then takes the last
     * fragment as that dialog; any other fragment added after it makes the cast fail.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <B : androidx.viewbinding.ViewBinding> dialogOf(activity: Activity) = idleMainLooper(200).let {
        ((activity as FragmentActivity).supportFragmentManager.fragments.last() as AbstractDialogFragment<B>).binding
    }

    /**
     * Reads `AppStore.accessToken` at call time, so a test must put the token it wants checked
     * into the store before calling this.
     */
    private fun me(): JsonObject = TestAccounts.post(server, "my/ref_user", AppStore.accessToken).getAsJsonObject("data")

    @Test
    fun aMobileBoundToAnotherAccountOpensTheRebindHint() {
        val mobile = "13800000018"
        val owner = TestAccounts.smsLogin(server, mobile)
        val tourist = TestAccounts.touristLogin(server, "ssid-t4")
        // The app's session becomes the tourist's, while the mobile typed below already belongs to
        // `owner`.
        AppStore.accessToken = tourist["access_token"].asString
        TestAccounts.post(server, "my/sign", AppStore.accessToken)

        val verify = driver.start(Intent(app, LoginSmsVerifyActivity::class.java).putExtra("mobile", mobile))
        driver.settle()
        // The code comes from the server's latest SMS for this mobile, so the verify screen sends
        // a code the server accepts.
        bindingOf<ActivityLoginSmsVerifyBinding>(verify).et.setText(server.lastSmsCode(mobile))
        bindingOf<ActivityLoginSmsVerifyBinding>(verify).tvLogin.performClick()
        val hint = driver.next()!!
        driver.settle()

        assertTrue(hint is ChangeMobileHintActivity)
        val b = bindingOf<ActivityChangePhoneBinding>(hint)
        // The hint shows the account the mobile is bound to in `tvId` and the signed-in tourist in
        // `tvCurrentId`.
        assertEquals(owner["id"].asString, b.tvId.text.toString())
        assertEquals(tourist["id"].asString, b.tvCurrentId.text.toString())
        // The session stays the tourist's: an SMS login for a mobile owned elsewhere does not
        // switch accounts.
        assertEquals(tourist["access_token"].asString, AppStore.accessToken)
    }

    @Test
    fun qqLoginFromTheLoginScreenLogsInThroughLoginSso() {
        val main = driver.mainAs(TestAccounts.touristLogin(server, "ssid-qq"))
        val login = driver.start(Intent(app, LoginSmsActivity::class.java))
        login.findViewById<View>(R.id.ll_qq)!!.performClick()
        driver.next()!!
        driver.settle()

        assertTrue(AppStore.userInfo!!.username!!.startsWith("QQ用户"))
        assertEquals(AppStore.userInfo!!.username, me()["username"].asString)
        // Only the login screen closes; the main screen it was opened over stays.
        assertTrue(login.isFinishing && !main.isFinishing)
    }

    @Test
    fun myTabShowsTheProfileVipStateAndCoins() {
        val user = TestAccounts.smsLogin(server, "13800000021")
        TestAccounts.post(server, "my/sign", user["access_token"].asString)
        ServerRecords.makeVip(server, user["id"].asString)
        val main = driver.mainAs(user)
        // The fifth item of the bottom bar hosts `MyFragment`; `single()` below fails unless
        // exactly one such fragment is attached.
        main.binding.bottomNavigationBar.let { it.select(it.items!![4]) }
        driver.settle()

        val my = main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().single()
        val b = my.binding
        // `me()` reads the token from the store, so it is set before the server is asked.
        AppStore.accessToken = user["access_token"].asString
        val now = me()
        assertEquals(now["username"].asString, b.tvNackName.text.toString())
        assertEquals("ID:" + now["idnumber"].asString, b.tvIdNumber.text.toString())
        assertEquals(View.VISIBLE, b.ivVipSymbol.visibility)
        assertEquals("会员至：" + now["vipetime"].asString, b.tvTips.text.toString())
        // A positive score keeps the next check from passing on a zero shown and a zero stored.
        assertTrue(now["score"].asInt > 0)
        assertEquals(now["score"].asString, my.adapter.items[0].subTitle)
    }

    @Test
    fun settingsSwitchAutoBuyClearTheCacheOpenAboutAndLogOut() {
        val user = TestAccounts.smsLogin(server, "13800000022")
        driver.mainAs(user)
        // 2048 one-character entries; 2048 / 1024 gives the "2.0KB" the size label is expected to
        // show.
        app.getSharedPreferences("search_history", Context.MODE_PRIVATE).edit().putString("search_history", "x".repeat(2048)).commit()
        val setUp = driver.start(Intent(app, SetUpActivity::class.java))
        val b = bindingOf<ActivitySetUpBinding>(setUp)
        assertEquals("2.0KB", b.k.text.toString())

        b.j.performClick()
        driver.settle()
        // Clicking `j` turns auto-buy on in the server's record of the user.
        assertEquals(1, me()["auto_buy"].asInt)

        b.d.performClick()
        dialogOf<DialogClearCacheBinding>(setUp).tvUnfavoriteContent.performClick()
        assertEquals("0.0KB", b.k.text.toString())

        b.b.performClick()
        assertTrue(driver.next() is AboutActivity)

        // Kept before logout clears the store, so the server can be asked afterwards whether this
        // token still works.
        val token = AppStore.accessToken
        b.l.performClick()
        dialogOf<DialogLogoutBinding>(setUp).d.performClick()
        driver.settle()
        assertNull(AppStore.userInfo)
        assertTrue(setUp.isFinishing)
        // The server rejects the logged-out token with code 402.
        assertEquals(402, TestAccounts.post(server, "my/ref_user", token)["code"].asInt)
    }
}
