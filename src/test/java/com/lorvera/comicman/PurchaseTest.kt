/*
 * Drives three paid screens under Robolectric against the server that AppDriver holds: the VIP
 * plans, the wallet's coin packages and the joint membership page. Each test logs in a tourist
 * with its own ssid, makes the com.tencent.mm package resolvable, places an order through the
 * checkout dialog with payOnDesk, and expects ServerRecords.orders to read listOf(0). payOnDesk
 * finds the row to tap by its text, which texts collects from any depth of the row's view tree.
 * setUp must run before any use of server, because this driver is not started when it is built.
 */
package com.lorvera.comicman

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.ads.Clock
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.databinding.DialogPayResultBinding
import com.lorvera.comicman.mvvm.view.activity.JointMemberActivity
import com.lorvera.comicman.mvvm.view.activity.Vip2Activity
import com.lorvera.comicman.mvvm.view.activity.WalletActivity
import com.melvitix.tools.base.FastDialogFragment
import comicman.server.ServerRecords
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** VIP purchase, wallet recharge and joint membership, against the backend replacement: orders stay unpaid. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh driver and server.
     */
    private val driver = AppDriver()
    /**
     * A getter rather than a stored value, so it reads whatever server the driver holds once setUp
     * has started it.
     */
    private val server get() = driver.server
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        driver.startServer()
        // Clearing the stored user, token and Clock.startTime keeps one test's login and timing
        // from reaching the next.
        AppStore.userInfo = null
        AppStore.accessToken = null
        Clock.startTime = 0
    }

    @After
    fun tearDown() = driver.stop()

    /** Makes the pay app's package launchable, as PayUtils checks before ordering. */
    private fun installApp(pkg: String) {
        // The package manager is asked to resolve this exact launcher intent; the ResolveInfo
        // added for it is what makes the package count as installed.
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg)
        shadowOf(app.packageManager).addResolveInfoForIntent(launch,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" } })
    }

    /** Picks the way to pay named on the shown checkout desk, and confirms. */
    private fun payOnDesk(way: String) {
        // The checkout desk must be the last dialog shown; if another dialog opened after it, that
        // one would be searched instead.
        val desk = ShadowDialog.getLatestDialog()
        assertTrue(desk.isShowing)
        // Only child views that exist are searched; first throws NoSuchElementException when no
        // row holds the label.
        val rows = desk.findViewById<RecyclerView>(R.id.recycleview)!!
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { row -> texts(row).contains(way) }.performClick()
        // Confirm only after the row click, so the order uses the picked way to pay.
        desk.findViewById<View>(R.id.tv_confirm)!!.performClick()
        driver.settle()
    }

    /**
     * TextView is tested before ViewGroup, so a TextView subclass yields its own text; other views
     * yield nothing. A row of an ImageView and a TextView showing 微信支付 gives listOf("微信支付"), and
     * contains then needs an exact match, not a substring.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun vipPlanOrderedByWechatStaysUnpaid() {
        driver.touristLogin("ssid-vip")
        installApp("com.tencent.mm")
        val intent = Intent(app, Vip2Activity::class.java).putExtra("form", "hotTab").putExtra("comicId", "")
        // The controller is kept so the test can pause and resume the activity later and destroy
        // it at the end.
        val controller = Robolectric.buildActivity(Vip2Activity::class.java, intent).setup()
        val vip = controller.get()
        driver.settle()
        // The plans must arrive in this order: the monthly card, then the yearly card.
        assertEquals(listOf("超级会员月卡", "超级会员年卡"), vip.svipAdapter.items.map { it.title })
        assertEquals("30", vip.binding.money.text.toString())
        // the ticker's two lines take turns, and look alike
        val lines = (0..1).map { vip.binding.textSwitch.getChildAt(it) as TextView }
        // Delta 0f makes the text sizes compare exactly.
        assertEquals(lines[0].currentTextColor, lines[1].currentTextColor)
        assertEquals(lines[0].textSize, lines[1].textSize, 0f)

        // The price button's label is saved so the last check can prove the failed order left it
        // as it was.
        val offer = vip.binding.tvPay.text.toString()
        vip.binding.tvPay.performClick()
        driver.settle()
        payOnDesk("微信支付")
        assertEquals(listOf(0), ServerRecords.orders(server))

        // Back from the WeChat stand-in (not paid): the result dialog asks pay/orderStatus, which answers unpaid.
        controller.pause().resume()
        idleMainLooper(100)
        // single fails if no result dialog or more than one is attached.
        val result = vip.supportFragmentManager.fragments.filterIsInstance<FastDialogFragment<*>>().single()
        (result.binding as DialogPayResultBinding).btPositive.performClick()
        driver.settle()
        assertTrue(vip.supportFragmentManager.fragments.none { it is FastDialogFragment<*> && it.isAdded })
        assertEquals(offer, vip.binding.tvPay.text.toString())
        // The activity was built here, not through the driver, so the test takes it through pause,
        // stop and destroy itself.
        controller.pause().stop().destroy()
    }

    @Test
    fun coinPackageRechargedByWechatStaysUnpaid() {
        driver.touristLogin("ssid-wallet")
        installApp("com.tencent.mm")
        val wallet = driver.start(Intent(app, WalletActivity::class.java).putExtra("form", "minePage").putExtra("comicId", "")) as WalletActivity
        driver.settle()
        assertEquals(listOf("600金币", "3000金币", "6800金币"), wallet.walletAdapter.items.map { it.title })

        // Child 1 is the second package row that is laid out, the 3000 coin one when the list
        // starts at its top.
        wallet.binding.rv.getChildAt(1).performClick()
        driver.settle()
        payOnDesk("微信支付")
        assertEquals(listOf(0), ServerRecords.orders(server))
        // The WeChat stand-in answers cancelled: no coins, no success dialog.
        assertEquals(AppStore.userInfo!!.score.toString(), wallet.binding.balance.text.toString())
        assertTrue(wallet.supportFragmentManager.fragments.none { it is FastDialogFragment<*> && it.isAdded })
    }

    @Test
    fun jointMemberOrdersUnpaidAndCopiesTheCodeOnlyOnceMarked() {
        driver.touristLogin("ssid-joint")
        // The server sells no joint membership (orders stay unpaid): the user is marked one test-side.
        AppStore.userInfo!!.jointMember = "1"
        installApp("com.tencent.mm")
        val joint = driver.start(Intent(app, JointMemberActivity::class.java).putExtra("pay", "vipBookRights"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) // the plans are asked 100 ms after resume
        driver.settle()
        // single demands exactly one conversion code for this user on the server, and that code
        // must be on screen.
        val code = ServerRecords.conversionCodes(server, AppStore.userInfo!!.id!!).single()
        assertEquals(code, joint.findViewById<TextView>(R.id.tv_union_code)!!.text.toString())

        joint.findViewById<View>(R.id.tv_union_copy)!!.performClick()
        val clip = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy button must place that same code as the clipboard's first item.
        assertEquals(code, clip.primaryClip!!.getItemAt(0).text.toString())

        joint.findViewById<View>(R.id.tv_pay)!!.performClick()
        driver.settle()
        payOnDesk("微信支付")
        assertEquals(listOf(0), ServerRecords.orders(server))
    }
}
