/*
 * Signs a user out from the main screen and opens the login page with `driver.loginPage`. Each
 * test then takes one way in: the SMS code, a password, or the QQ and WeChat entries. Every test
 * checks that the store's user matches the server's `my/ref_user` record and that the login
 * screens it passed through have finished. The shared base starts a server per test and stops it
 * afterwards.
 */
package com.lorvera.comicman

import android.view.View
import android.widget.EditText
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.mvvm.view.activity.LoginPasswordActivity
import com.lorvera.comicman.mvvm.view.activity.LoginSmsActivity
import comicman.server.TestAccounts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The login page's other entries, each from the avatar of a signed-out user: SMS, password, QQ and WeChat.
 * The app keeps its user in static stores, so each login has its own class (a fresh JVM).
 */
abstract class LoginPage {
    /**
     * JUnit 4 builds a new instance for each test method, so each test gets its own server,
     * started when the instance is created.
     */
    protected val driver = AppDriver().startServer()

    @After
    fun tearDown() = driver.stop()

    /**
     * Uses whatever token is in the store when called: the user the app signed in, as the server
     * sees it.
     */
    protected fun me() = TestAccounts.post(driver.server, "my/ref_user", AppStore.accessToken).getAsJsonObject("data")
}

@RunWith(RobolectricTestRunner::class)
class LoginPageSmsTest : LoginPage() {
    @Test
    fun otherLoginOpensTheSmsLoginWhoseCodeLogsIn() {
        val mobile = "13800000017"
        val main = driver.launchToMain()
        // The launched app is signed out first, so the avatar leads to the login page.
        driver.logOut()
        val page = driver.loginPage(main)
        page.findViewById<View>(R.id.tv_other_login)!!.performClick()
        val login = driver.next() as LoginSmsActivity
        login.binding.et.setText(mobile)
        // Sending the code opens the verify screen; the server records the code, and the test
        // reads it back from there.
        login.binding.tvSend.performClick()
        val verify = driver.next()!!
        driver.settle()
        verify.findViewById<EditText>(R.id.et)!!.setText(driver.server.lastSmsCode(mobile))
        verify.findViewById<View>(R.id.tv_login)!!.performClick()
        driver.settle()

        assertEquals(mobile, AppStore.userInfo!!.mobile)
        assertEquals(mobile, me()["mobile"].asString)
        // A successful login closes every screen of the chain: the SMS entry, its verify step and
        // the login page.
        assertTrue(login.isFinishing && verify.isFinishing && page.isFinishing)
    }
}

@RunWith(RobolectricTestRunner::class)
class LoginPagePasswordTest : LoginPage() {
    @Test
    fun thePasswordEntryLogsInWithAPassword() {
        val mobile = "13800000031"
        // The account is created by an SMS login and given the password "secret1" through the
        // server API before the app runs.
        TestAccounts.post(driver.server, "my/set_password", TestAccounts.smsLogin(driver.server, mobile)["access_token"].asString, "password" to "secret1")
        val main = driver.launchToMain()
        driver.logOut()
        val page = driver.loginPage(main)
        page.findViewById<View>(R.id.ll_password_login)!!.performClick()
        val login = driver.next() as LoginPasswordActivity
        login.findViewById<EditText>(R.id.et_mobile)!!.setText(mobile)
        login.findViewById<EditText>(R.id.et_password)!!.setText("secret1")
        login.findViewById<View>(R.id.tv_login)!!.performClick()
        driver.settle()

        assertEquals(mobile, AppStore.userInfo!!.mobile)
        assertEquals(mobile, me()["mobile"].asString)
        // Both the password screen and the login page it came from close after the login.
        assertTrue(login.isFinishing && page.isFinishing)
    }
}

@RunWith(RobolectricTestRunner::class)
class LoginPageThirdPartyTest : LoginPage() {
    @Test
    fun qqAndWeChatLogInThroughTheirStandIns() {
        val main = driver.launchToMain()
        // signed out, the page's entry logs in through its stand-in as a user of that name
        for ((entry, name) in listOf(R.id.ll_qq_login to "QQ用户", R.id.ll_wx_login to "微信用户")) {
            driver.logOut()
            val page = driver.loginPage(main)
            page.findViewById<View>(entry)!!.performClick()
            // QQEntryActivity / WXEntryActivity, which closes once it has the stand-in's answer
            val answer = driver.next()!!
            driver.settle()
            assertTrue(AppStore.userInfo!!.username!!.startsWith(name))
            assertEquals(AppStore.userInfo!!.username, me()["username"].asString)
            // The login page and the entry's screen both close once the login lands.
            assertTrue(page.isFinishing && answer.isFinishing)
        }
    }
}
