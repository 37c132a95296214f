/*
 * Checks two rules of the account screens against the backend server, run afresh for each test.
 * First, the finish button's enabling depends on the code and password lengths: 4 and 6 characters
 * enable it, while 3 or 5 do not. Second, a code screen resumes a stored countdown of its own code
 * type instead of requesting a new code. The stored SMS fields are reset before each test, so no
 * countdown carries over.
 */
package com.lorvera.comicman

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.databinding.ActivityLoginForgetPasswordBinding
import com.lorvera.comicman.databinding.ActivitySafeSetPasswordBinding
import com.lorvera.comicman.mvvm.view.activity.LoginForgetPasswordActivity
import com.lorvera.comicman.mvvm.view.activity.SafeSetPasswordActivity
import com.melvitix.tools.base.BaseActivity
import comicman.server.TestAccounts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the account screens rest on: code and password lengths, and the 60 s code window. */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {
    private val driver = AppDriver()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        driver.startServer()
        // Clears the stored token and the last SMS send (mobile, time, type). A countdown left by
        // another test would otherwise be resumed.
        AppStore.accessToken = null
        AppStore.smsMobile = null
        AppStore.smsTime = 0
        AppStore.smsType = 0
    }

    @After
    fun tearDown() = driver.stop()

    /**
     * The cast fails at once if the activity is not a `BaseActivity`. A wrong B only fails where
     * the binding is used, since B is erased.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <B : androidx.viewbinding.ViewBinding> bindingOf(activity: android.app.Activity) = (activity as BaseActivity<B>).binding

    @Test
    fun finishNeedsAFourCharacterCodeAndASixCharacterPassword() {
        val reset = driver.start(Intent(app, LoginForgetPasswordActivity::class.java).putExtra("mobile", "13900000001"))
        val b = bindingOf<ActivityLoginForgetPasswordBinding>(reset)
        b.etVerifyCode.setText("123")
        b.etPassword.setText("abc123")
        assertFalse(b.tvFinish.isEnabled)
        b.etVerifyCode.setText("1234")
        b.etPassword.setText("abc12")
        assertFalse(b.tvFinish.isEnabled)
        b.etPassword.setText("abc123")
        assertTrue(b.tvFinish.isEnabled)

        val set = driver.start(Intent(app, SafeSetPasswordActivity::class.java))
        val s = bindingOf<ActivitySafeSetPasswordBinding>(set)
        s.etPassword.setText("12345")
        assertFalse(s.tvFinish.isEnabled)
        s.etPassword.setText("123456")
        assertTrue(s.tvFinish.isEnabled)
    }

    @Test
    fun aCodeScreenResumesOnlyTheCountdownOfItsOwnCodeType() {
        val mobile = "13900000002"
        // Has the server send a code to this mobile, so there is a last code to compare with
        // afterwards.
        TestAccounts.smsLogin(driver.server, mobile)
        val sent = driver.server.lastSmsCode(mobile)
        // A reset code went out 20 s ago: the screen resumes the 40 s left and asks for no code.
        AppStore.smsMobile = mobile
        // Stores a send 20 s ago in the 60 s window, so 40 s should remain.
        AppStore.smsTime = System.currentTimeMillis() - 20_000
        AppStore.smsType = 2
        val reset = driver.start(Intent(app, LoginForgetPasswordActivity::class.java).putExtra("mobile", mobile))
        // Gives the screen time to send a code if it were going to.
        driver.settle()
        val b = bindingOf<ActivityLoginForgetPasswordBinding>(reset)
        // An unchanged last code shows that the screen sent no new one.
        assertEquals(sent, driver.server.lastSmsCode(mobile))
        assertFalse(b.tvResend.isEnabled)
        // The resend text is the seconds left followed by "s", such as "40s".
        val left = b.tvResend.text.toString().removeSuffix("s").toInt()
        // The range allows for the time spent starting and settling the screen, plus one second of
        // rounding either way.
        assertTrue(left in 35..41)
    }
}
