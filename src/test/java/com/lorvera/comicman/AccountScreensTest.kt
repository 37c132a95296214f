/*
 * Drives the account screens as a user would, against a fresh backend server for each test, and
 * checks the results by asking that server directly. Tests sign in by storing a server login as
 * the app's own session, then start screens through the driver. They type into the bound views,
 * click, and let the main looper run until network answers arrive. Each test reads state back
 * through `me()` or `safe()`, or tries a password login, to confirm the server took the change.
 * The session and SMS fields are cleared before and after each test, so every test starts signed
 * out with no pending code.
 */
package com.lorvera.comicman

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.google.gson.JsonObject
import com.lorvera.comicman.databinding.ActivityLoginForgetPasswordBinding
import com.lorvera.comicman.databinding.ActivityMessageDetailsBinding
import com.lorvera.comicman.databinding.ActivitySafeBindMobileBinding
import com.lorvera.comicman.databinding.ActivitySafeCancelBinding
import com.lorvera.comicman.databinding.ActivitySafeChangePasswordBinding
import com.lorvera.comicman.databinding.ActivitySafeSetPasswordBinding
import com.lorvera.comicman.databinding.ActivitySetUpEditBinding
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.message.SystemMessage
import com.lorvera.comicman.mvvm.view.activity.LoginForgetPasswordActivity
import com.lorvera.comicman.mvvm.view.activity.MessageActivity
import com.lorvera.comicman.mvvm.view.activity.PrivacyCloseActivity
import com.lorvera.comicman.mvvm.view.activity.PrivacyPasswordActivity
import com.lorvera.comicman.mvvm.view.activity.SafeActivity
import com.lorvera.comicman.mvvm.view.activity.SafeBindMobileActivity
import com.lorvera.comicman.mvvm.view.activity.SafeCancelActivity
import com.lorvera.comicman.mvvm.view.activity.SafeChangePasswordActivity
import com.lorvera.comicman.mvvm.view.activity.SafeSetPasswordActivity
import com.lorvera.comicman.mvvm.view.activity.SetUpEditActivity
import com.lorvera.comicman.mvvm.view.activity.TeenagerCloseActivity
import com.lorvera.comicman.mvvm.view.activity.TeenagerPasswordActivity
import com.lorvera.comicman.mvvm.view.widget.VerifyCodeView
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import comicman.server.TestAccounts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The account screens as a user goes through them, against the backend replacement: password reset,
 * account security, the profile editor, the privacy and teenager passwords and the system messages.
 */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private val driver = AppDriver()
    /**
     * Reads through to the driver's server.
     */
    private val server get() = driver.server
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        driver.startServer()
        AppStore.accessToken = null
        AppStore.userInfo = null
        AppStore.smsMobile = null
        AppStore.smsTime = 0
        AppStore.smsType = 0
    }

    @After
    fun tearDown() {
        driver.stop()
        AppStore.accessToken = null
        AppStore.userInfo = null
    }

    /** Stores the user of a server login as the app does after its own login. */
    private fun signIn(user: JsonObject): UserInfo {
        // `!!` fails the test if the login JSON doesn't parse as a `UserInfo`. The token, the
        // cached user and a code-200 `Bean` on the live data are set together, so every reader
        // sees the same signed-in user.
        val info = JsonHelper.fromJson(user.toString(), UserInfo::class.java)!!
        AppStore.accessToken = info.access_token
        AppStore.userInfo = info
        AppStore.userInfoLiveData.value = Bean<UserInfo>().apply { code = 200; data = info }
        return info
    }

    /**
     * Reads the signed-in user's record from the server with the stored token, returning its
     * `data` object.
     */
    private fun me(): JsonObject = TestAccounts.post(server, "my/ref_user", AppStore.accessToken).getAsJsonObject("data")

    private fun safe(): JsonObject = TestAccounts.post(server, "my/safe", AppStore.accessToken).getAsJsonObject("data")

    private fun start(cls: Class<*>, vararg extras: Pair<String, String>) =
        driver.start(Intent(app, cls).apply { extras.forEach { putExtra(it.first, it.second) } })

    /**
     * Fills a code screen by setting the text of the first child of the view with id `et`, cast to
     * `EditText`, all at once. The cast fails if that child is anything else.
     */
    private fun type(screen: android.app.Activity, text: String) =
        (screen.findViewById<VerifyCodeView>(R.id.et)!!.getChildAt(0) as EditText).setText(text)

    /**
     * `!!` fails if the screen has no view with that id.
     */
    private fun tap(screen: android.app.Activity, id: Int) = screen.findViewById<View>(id)!!.performClick()

    @Suppress("UNCHECKED_CAST")
    private fun <B : androidx.viewbinding.ViewBinding> bindingOf(activity: android.app.Activity) = (activity as BaseActivity<B>).binding

    @Test
    fun forgottenPasswordIsResetWithTheSmsCode() {
        val mobile = "13800000001"
        TestAccounts.smsLogin(server, mobile)
        val loginCode = server.lastSmsCode(mobile)
        // The SMS login screen has just sent a login code to this mobile: the reset screen still sends its own.
        AppStore.smsMobile = mobile
        AppStore.smsTime = System.currentTimeMillis()
        AppStore.smsType = 4

        val screen = start(LoginForgetPasswordActivity::class.java, "mobile" to mobile)
        driver.settle()
        val code = server.lastSmsCode(mobile)
        assertNotEquals(loginCode, code)
        val b = bindingOf<ActivityLoginForgetPasswordBinding>(screen)
        b.etVerifyCode.setText(code)
        b.etPassword.setText("abc123")
        b.tvFinish.performClick()
        driver.settle()

        assertTrue(screen.isFinishing)
        // A password login with the new password returning code 200 shows the reset reached the
        // server.
        assertEquals(200, TestAccounts.post(server, "login", null, "mobile" to mobile, "password" to "abc123")["code"].asInt)
    }

    @Test
    fun securityPagesBindMobileSetAndChangePasswordAndCancelTheAccount() {
        // Starts from a tourist account, with no mobile or password yet.
        signIn(TestAccounts.touristLogin(server, "ssid-safe"))
        val mobile = "13800000002"

        val bind = start(SafeBindMobileActivity::class.java)
        val bb = bindingOf<ActivitySafeBindMobileBinding>(bind)
        bb.etMobile.setText(mobile)
        // Clicking resend sends a code to the typed mobile. Settling lets the server's answer
        // arrive before the code is read.
        bb.tvResend.performClick()
        driver.settle()
        bb.etVerifyCode.setText(server.lastSmsCode(mobile))
        bb.tvFinish.performClick()
        driver.settle()
        assertTrue(bind.isFinishing)
        assertEquals(mobile, safe()["mobile"].asString)

        val set = start(SafeSetPasswordActivity::class.java)
        val sb = bindingOf<ActivitySafeSetPasswordBinding>(set)
        sb.etPassword.setText("first1")
        sb.tvFinish.performClick()
        driver.settle()
        assertTrue(set.isFinishing)
        assertEquals(1, safe()["isPwd"].asInt)

        // The change-password screen takes the bound mobile as an extra, and its code goes to that
        // mobile.
        val change = start(SafeChangePasswordActivity::class.java, "mobile" to mobile)
        val cb = bindingOf<ActivitySafeChangePasswordBinding>(change)
        cb.tvResend.performClick()
        driver.settle()
        cb.etVerifyCode.setText(server.lastSmsCode(mobile))
        cb.etPassword.setText("second2")
        cb.tvFinish.performClick()
        driver.settle()
        assertTrue(change.isFinishing)
        assertEquals(200, TestAccounts.post(server, "login", null, "mobile" to mobile, "password" to "second2")["code"].asInt)

        // the security page's QQ row binds QQ through QQEntryActivity, which closes with the stand-in's answer
        val security = start(SafeActivity::class.java)
        driver.settle()
        // Tapping the row with id `cl_qq` starts another activity. `driver.next()` starts it, and
        // it is expected to finish on its own once `bindQQ` on the server turns to 1.
        tap(security, R.id.cl_qq)
        val qq = driver.next()!!
        driver.settle()
        assertTrue(qq.isFinishing)
        assertEquals(1, safe()["bindQQ"].asInt)

        val cancel = start(SafeCancelActivity::class.java)
        val xb = bindingOf<ActivitySafeCancelBinding>(cancel)
        xb.etContent.setText("不再使用这个账号了")
        // Confirming opens an `AlertDialog`, and its positive button carries out the cancellation.
        xb.tvConfirm.performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        driver.settle()
        assertTrue(cancel.isFinishing)
        // After cancelling, the cached user is cleared, and logging in with the last password gets
        // 404.
        assertNull(AppStore.userInfo)
        assertEquals(404, TestAccounts.post(server, "login", null, "mobile" to mobile, "password" to "second2")["code"].asInt)
    }

    @Test
    fun profileEditorSavesTheNicknameAndSign() {
        signIn(TestAccounts.smsLogin(server, "13800000003"))
        val screen = start(SetUpEditActivity::class.java)
        val b = bindingOf<ActivitySetUpEditBinding>(screen)
        // Expects `b.e.c` to be GONE before any edit and VISIBLE once `b.b` and `b.c` hold text.
        // Clicking it should then have the server store the two texts as `username` and `sign`.
        assertEquals(View.GONE, b.e.c.visibility)
        b.b.setText("新的昵称")
        b.c.setText("每天看漫画")
        assertEquals(View.VISIBLE, b.e.c.visibility)
        b.e.c.performClick()
        driver.settle()

        assertTrue(screen.isFinishing)
        assertEquals("新的昵称", me()["username"].asString)
        assertEquals("每天看漫画", me()["sign"].asString)
    }

    @Test
    fun privacyPasswordIsSetThenOnlyTheSamePasswordClearsIt() {
        signIn(TestAccounts.smsLogin(server, "13800000004"))
        val first = start(PrivacyPasswordActivity::class.java)
        // Entering the code and tapping `tv` opens a confirm screen, which `driver.next()` starts.
        // The same code there turns privacy mode on, and both screens finish.
        type(first, "2468")
        tap(first, R.id.tv)
        val confirm = driver.next()!!
        type(confirm, "2468")
        tap(confirm, R.id.tv)
        driver.settle()
        assertEquals(1, me()["privacyMode"].asInt)
        assertTrue(first.isFinishing && confirm.isFinishing)

        val close = start(PrivacyCloseActivity::class.java)
        // A wrong code leaves privacy mode on and the close screen open. Only the set code turns
        // it off.
        type(close, "1357")
        tap(close, R.id.tv_next)
        driver.settle()
        assertEquals(1, me()["privacyMode"].asInt)
        assertFalse(close.isFinishing)
        type(close, "2468")
        tap(close, R.id.tv_next)
        driver.settle()
        assertEquals(0, me()["privacyMode"].asInt)
        assertTrue(close.isFinishing)
    }

    @Test
    fun teenagerModeIsTurnedOnAndOffWithItsPassword() {
        // Teenager mode lives in local SharedPreferences under the key `teenagerStatus`, so this
        // test needs no sign-in and no server.
        val status = app.getSharedPreferences("teenagerStatus", Context.MODE_PRIVATE)
        val first = start(TeenagerPasswordActivity::class.java)
        type(first, "1234")
        tap(first, R.id.tv)
        val confirm = driver.next()!!
        // A confirmation that differs from the first entry keeps the mode off. The check is made
        // at once, without letting the main looper run.
        type(confirm, "4321")
        tap(confirm, R.id.tv)
        assertFalse(status.getBoolean("teenagerStatus", false))
        type(confirm, "1234")
        tap(confirm, R.id.tv)
        driver.settle(300)
        assertTrue(status.getBoolean("teenagerStatus", false))
        assertTrue(first.isFinishing && confirm.isFinishing)

        val close = start(TeenagerCloseActivity::class.java)
        // A wrong code on the close screen leaves the mode on.
        type(close, "9999")
        tap(close, R.id.tv)
        assertTrue(status.getBoolean("teenagerStatus", false))
        type(close, "1234")
        tap(close, R.id.tv)
        driver.settle(300)
        assertFalse(status.getBoolean("teenagerStatus", false))
        assertTrue(close.isFinishing)
    }

    @Test
    fun aTappedSystemMessageIsMarkedReadAndOpensItsDetails() {
        signIn(TestAccounts.smsLogin(server, "13800000005"))
        // Reads the first page of system messages straight from the server, so the test knows the
        // first message and that it starts unread.
        val list = TestAccounts.post(server, "message/system_list", AppStore.accessToken, "page" to 1, "limit" to 20)
            .getAsJsonObject("data").getAsJsonArray("list")
        val messages = list.map { JsonHelper.fromJson(it.toString(), SystemMessage::class.java)!! }
        assertEquals(0, messages[0].isRead)

        val centre = start(MessageActivity::class.java)
        driver.settle()
        val rv = centre.findViewById<RecyclerView>(R.id.rv_system)!!
        // `measure(0, 0)` uses unspecified specs, and the layout gives the RecyclerView a
        // 1080×1920 area. Without a layout pass it would create no item views, leaving no child 0
        // to click.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        rv.getChildAt(0).performClick()
        val details = driver.next()!!
        // The details screen is started by `driver.next()`, and settling lets the mark-read
        // request reach the server.
        driver.settle()

        val after = TestAccounts.post(server, "message/system_list", AppStore.accessToken, "page" to 1, "limit" to 20)
            .getAsJsonObject("data").getAsJsonArray("list")
        // The same message now reads as read on the server.
        assertEquals(1, after[0].asJsonObject["isRead"].asInt)
        val db = bindingOf<ActivityMessageDetailsBinding>(details)
        assertEquals(messages[0].title, db.tvName.text.toString())
        assertEquals(messages[0].content, db.tvContent.text.toString())
        // The details screen gets the message in its `data` extra, and its title and content must
        // match the listed ones.
        assertNotNull(details.intent.getStringExtra("data"))
    }
}
