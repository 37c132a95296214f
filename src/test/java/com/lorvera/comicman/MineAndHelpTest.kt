/*
 * Runs the launcher-to-main path as a first-run tourist, opens the mine tab, and follows its rows,
 * the help centre, a mobile rebind and a paid VIP order. Rows are found by their visible text:
 * `texts` walks a row's views and `row` picks the laid-out child holding a given string. Started
 * pages are checked in two ways. `opened()` consumes the shadow application's queue of started
 * intents, one per call. `driver.next()` is used where the test goes on to use the started
 * activity. The server's view of a user comes from `my/ref_user` with an explicit token. The
 * static `AppStore` session is cleared after each test.
 */
package com.lorvera.comicman

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alipay.sdk.app.PayTask
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.databinding.DialogChangeBindingBinding
import com.lorvera.comicman.databinding.DialogVipSuccessBinding
import com.lorvera.comicman.mvvm.view.activity.AboutActivity
import com.lorvera.comicman.mvvm.view.activity.ChangeMobileHintActivity
import com.lorvera.comicman.mvvm.view.activity.FeedbackActivity
import com.lorvera.comicman.mvvm.view.activity.LoginSmsActivity
import com.lorvera.comicman.mvvm.view.activity.LoginSmsVerifyActivity
import com.lorvera.comicman.mvvm.view.activity.MainActivity
import com.lorvera.comicman.mvvm.view.activity.PrivacyModeActivity
import com.lorvera.comicman.mvvm.view.activity.QuestionActivity
import com.lorvera.comicman.mvvm.view.activity.ReimburseActivity
import com.lorvera.comicman.mvvm.view.activity.ServiceActivity
import com.lorvera.comicman.mvvm.view.activity.ServiceChatActivity
import com.lorvera.comicman.mvvm.view.activity.SetUpActivity
import com.lorvera.comicman.mvvm.view.activity.Vip2Activity
import com.lorvera.comicman.mvvm.view.activity.WalletActivity
import com.lorvera.comicman.mvvm.view.activity.WebViewActivity
import com.lorvera.comicman.mvvm.view.fragment.MyFragment
import com.lorvera.comicman.mvvm.view.widget.dialog.UpdateDialog
import com.melvitix.tools.base.FastDialogFragment
import comicman.server.ServerRecords
import comicman.server.TestAccounts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The mine tab's rows (profile, wallet, settings, privacy mode, update check), the help centre and its FAQ,
 * the rebind of a mobile after SMS login, and the VIP-success dialog of a paid VIP order, from the launcher.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MineAndHelpTest {
    /**
     * Started in `setUp`, where the activity check is switched on right after it.
     */
    private val driver = AppDriver()
    private val server get() = driver.server
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        driver.startServer()
        // as on a device: starting an activity the manifest does not declare throws
        shadowOf(app).checkActivities(true)
    }

    @After
    fun tearDown() {
        driver.stop()
        // The session lives in static fields, so it is wiped for the next test.
        AppStore.accessToken = null
        AppStore.userInfo = null
    }

    /** Launcher → splash → main as the tourist of the first run, then the mine tab. */
    private fun mineTab(): Pair<MainActivity, MyFragment> {
        val main = driver.launchToMain()
        // The tab is opened only once the store has a user, with 15 000 as the bound passed to
        // `waitFor`.
        waitFor(15_000) { AppStore.userInfo != null }
        // Clicks the view of the fifth bar item; `single()` below fails unless exactly one
        // `MyFragment` is attached.
        main.binding.bottomNavigationBar.items!![4].view.performClick()
        driver.settle()
        return main to main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().single()
    }

    /**
     * Depth-first, in child order, every `TextView`'s text under `v`. A row with a title then a
     * subtitle yields `[title, subtitle]`, which is why `[0]` is a row's title and `[1]` on the
     * wallet row is its second text. Views that are neither contribute nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown row of the list whose texts hold [text]. */
    private fun row(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }

    /**
     * Takes one intent off the queue of started activities, so each call pairs with the click
     * before it; null if nothing was started.
     */
    private fun opened(): String? = shadowOf(app).nextStartedActivity?.component?.className

    /**
     * Takes the token as an argument, so one test can ask about two accounts, as the rebind test
     * does.
     */
    private fun me(token: String) = TestAccounts.post(server, "my/ref_user", token).getAsJsonObject("data")

    @Test
    fun mineTabShowsItsRowsWithTheCoinsAndEachRowOpensItsPage() {
        val (main, my) = mineTab()
        val rows = my.binding.rv
        // Exactly six rows are laid out at the screen size set by the class's `Config`.
        assertEquals(6, rows.childCount)
        assertEquals(listOf("我的钱包", "在线客服", "设置", "检查更新", "意见反馈", "隐私模式"),
            (0 until 6).map { texts(rows.getChildAt(it))[0] })
        // The wallet row's second text is the user's score as the server has it.
        assertEquals(me(AppStore.accessToken!!)["score"].asString, texts(row(rows, "我的钱包"))[1])

        val pages = listOf("我的钱包" to WalletActivity::class, "在线客服" to ServiceActivity::class,
            "意见反馈" to FeedbackActivity::class, "隐私模式" to PrivacyModeActivity::class)
        for ((title, page) in pages) {
            row(rows, title).performClick()
            // The title is the assertion message. `opened()` consumes this row's intent, so the
            // next row reads its own.
            assertEquals(title, page.java.name, opened())
        }
        row(rows, "检查更新").performClick()
        idleMainLooper(200)
        // The update check adds `UpdateDialog` as a fragment of the main screen rather than
        // starting a page.
        assertTrue(main.supportFragmentManager.fragments.any { it is UpdateDialog && it.isAdded })

        row(rows, "设置").performClick()
        val settings = driver.next() as SetUpActivity
        // The settings view with id `b` opens the about page.
        settings.findViewById<View>(R.id.b)!!.performClick()
        assertEquals(AboutActivity::class.java.name, opened())
    }

    @Test
    fun helpCentreListsItsRowsRefundOpensTheRefundPageAndAFaqGroupItsAnswers() {
        val (_, my) = mineTab()
        row(my.binding.rv, "在线客服").performClick()
        val help = driver.next() as ServiceActivity
        driver.settle()

        val services = help.binding.rvServer
        assertEquals(listOf("在线客服", "在线退款", "电话客服"), (0 until services.childCount).map { texts(services.getChildAt(it))[0] })
        // each row's icon, title and subtitle lie inside the row, none over another; a tap on the title opens its page
        for (i in 0 until services.childCount) {
            val r = services.getChildAt(i)
            val shown = listOf(R.id.iv, R.id.tv_title, R.id.tv_sub_title).map { r.findViewById<View>(it)!! }.filter { it.isShown }.map { screenRect(it) }
            shown.forEach { assertTrue("$i $it", screenRect(r).contains(it)) }
            // Each pair is compared once: with three shown views the pairs are (0,1), (0,2) and
            // (1,2). Views that are not shown are left out of both checks.
            shown.forEachIndexed { a, ra -> shown.drop(a + 1).forEach { assertFalse("$i $ra $it", Rect.intersects(ra, it)) } }
        }
        tapOnScreen(row(services, "在线退款").findViewById<View>(R.id.tv_title)!!)
        assertEquals(ReimburseActivity::class.java.name, opened())
        // the chat page keeps its own host's links; another site's opens in the plain web page, away from the bridge
        tapOnScreen(row(services, "在线客服").findViewById<View>(R.id.tv_title)!!)
        val chat = driver.next() as ServiceChatActivity
        val client = shadowOf(chat.binding.wv).webViewClient
        // `false` leaves the URL to the chat WebView itself; `true` means the client took it, here
        // by starting the activity whose intent is read next.
        assertFalse(client.shouldOverrideUrlLoading(chat.binding.wv, AppStore.customerServiceUrl + "&page=2"))
        assertTrue(client.shouldOverrideUrlLoading(chat.binding.wv, "https://elsewhere.example/page"))
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertEquals("https://elsewhere.example/page", web.getStringExtra("url"))

        val groups = help.binding.rv
        // Child 1 is used below, so at least two groups must be laid out first.
        waitFor(15_000) { groups.childCount > 1 }
        val group = groups.getChildAt(1)
        val answers = group.findViewById<RecyclerView>(R.id.rv)!!
        assertEquals(View.GONE, answers.visibility)
        group.findViewById<View>(R.id.title)!!.performClick()
        idleMainLooper(300)
        // Looked up again after the click and idle rather than reusing `answers`, since the list
        // may have bound a new view for the row.
        val shown = groups.getChildAt(1).findViewById<RecyclerView>(R.id.rv)!!
        assertEquals(View.VISIBLE, shown.visibility)
        assertTrue(shown.childCount > 0)
        shown.getChildAt(0).performClick()
        val question = driver.next() as QuestionActivity
        // The question page shows the text of the answer row that was clicked.
        assertEquals(texts(shown.getChildAt(0))[0], question.binding.tvQuestion.text.toString())
        assertTrue(question.binding.tvAnswer.text.isNotEmpty())
    }

    @Test
    fun rebindConfirmMovesTheMobileToTheCurrentAccount() {
        val mobile = "13800000111"
        // The owner account binds the mobile before the app starts, so the tourist's SMS login
        // later hits an already bound number.
        val owner = TestAccounts.smsLogin(server, mobile)
        mineTab()
        val tourist = AppStore.accessToken!!
        TestAccounts.post(server, "my/sign", tourist)

        // a logged-in tourist's screens hide the login entries: the SMS login screen is opened by its intent
        val login = driver.start(Intent(app, LoginSmsActivity::class.java)) as LoginSmsActivity
        login.binding.et.setText(mobile)
        login.binding.tvSend.performClick()
        val verify = driver.next() as LoginSmsVerifyActivity
        driver.settle()
        verify.binding.et.setText(server.lastSmsCode(mobile))
        verify.binding.tvLogin.performClick()
        val hint = driver.next() as ChangeMobileHintActivity
        driver.settle()

        // This view of the hint opens the dialog confirmed below.
        hint.findViewById<View>(2131232432)!!.performClick()
        idleMainLooper(200)
        val dialog = hint.supportFragmentManager.fragments.filterIsInstance<FastDialogFragment<*>>().single()
        (dialog.binding as DialogChangeBindingBinding).tvUnfavoriteContent.performClick()
        // `mobile` may be absent or JSON null; both become null here before `asString`, which
        // Gson's `JsonNull` does not support.
        waitFor(15_000) { me(tourist)["mobile"]?.takeUnless { it.isJsonNull }?.asString == mobile }
        // The owner no longer has the mobile: its field is JSON null or an empty string.
        assertTrue(me(owner["access_token"].asString)["mobile"].let { it.isJsonNull || it.asString.isEmpty() })
    }

    /** Mine tab → 立即开通 → VIP page → checkout desk, paid by Alipay (the stand-in switched to paid). */
    @Test
    fun vipPaidByAlipayShowsTheVipSuccessDialogWithItsOwnTitle() {
        val (_, my) = mineTab()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.eg.android.AlipayGphone")
        // A launcher entry for the Alipay package, so a package-manager query for it resolves as
        // if that app were installed.
        shadowOf(app.packageManager).addResolveInfoForIntent(launch, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.eg.android.AlipayGphone"; name = "Main" } })
        // A static flag outlives the test, so the `finally` resets it even when an assertion
        // fails.
        PayTask.testPaid = true
        try {
            my.binding.tvMyVip3.performClick()
            val vip = driver.next() as Vip2Activity
            driver.settle()
            vip.binding.tvPay.performClick()
            driver.settle()
            // The checkout desk is a plain dialog, so it is taken as the latest one shown.
            val desk = ShadowDialog.getLatestDialog()
            val ways = desk.findViewById<RecyclerView>(R.id.recycleview)!!
            row(ways, "支付宝").performClick()
            desk.findViewById<View>(R.id.tv_confirm)!!.performClick()
            waitFor(15_000) { vip.supportFragmentManager.fragments.any { it is FastDialogFragment<*> && it.isAdded } }
            val dialog = vip.supportFragmentManager.fragments.filterIsInstance<FastDialogFragment<*>>().single()
            // The expected title is the app's own resource passed through
            // `StringCodec.decodeWithSalt`, so the check does not depend on its raw text.
            assertEquals(StringCodec.decodeWithSalt(vip.getString(2131689519), "lf"),
                (dialog.binding as DialogVipSuccessBinding).tvTitle.text.toString())
            // the Alipay stand-in told the server of the paid order: the user is a VIP there
            assertEquals(listOf(1), ServerRecords.orders(server))
            assertTrue(me(AppStore.accessToken!!)["isvip"].asInt > 1)
        } finally {
            PayTask.testPaid = false
        }
    }
}
