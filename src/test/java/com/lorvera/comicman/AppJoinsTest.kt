package com.lorvera.comicman

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alipay.sdk.app.PayTask
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.databinding.ActivityLoginSmsBinding
import com.lorvera.comicman.databinding.ActivityLoginSmsVerifyBinding
import com.lorvera.comicman.mvvm.view.activity.CategoryActivity
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.lorvera.comicman.mvvm.view.activity.FeedbackActivity
import com.lorvera.comicman.mvvm.view.activity.LoginSmsActivity
import com.lorvera.comicman.mvvm.view.activity.MainActivity
import com.lorvera.comicman.mvvm.view.activity.MessageActivity
import com.lorvera.comicman.mvvm.view.activity.SpecialEventActivity
import com.lorvera.comicman.mvvm.view.activity.Vip2Activity
import com.lorvera.comicman.mvvm.view.fragment.HomeCategoryFragment
import com.lorvera.comicman.mvvm.view.fragment.ShelfFragment
import com.melvitix.tools.base.BaseActivity
import comicman.server.ServerRecords
import comicman.server.TestAccounts
import comicman.server.finishedComics
import comicman.server.heat
import comicman.server.orderPayTypes
import comicman.server.updated
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Values the app writes under one name and reads under another, parts it hands on, and backend answers that
 * follow the app: home ads, vouchers and the checkout desk, history per account, category filters,
 * interaction messages and feedback, each from the launcher.
 *
 * The app keeps its user, token and vouchers in static stores, so each job has its own class (a fresh JVM).
 */
abstract class AppJoins {
    protected val driver = AppDriver().startServer()
    protected val server get() = driver.server
    protected val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = driver.stop()

    protected fun main(): MainActivity = driver.launchToMain()

    /** The showing dialog that holds views of all these ids. */
    protected fun dialogWith(vararg ids: Int): Dialog =
        ShadowDialog.getShownDialogs().last { d -> d.isShowing && ids.all { d.findViewById<View>(it) != null } }

    protected fun row(rv: RecyclerView, i: Int): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.layoutManager!!.findViewByPosition(i)!!
    }

    protected fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Suppress("UNCHECKED_CAST")
    protected fun <B : androidx.viewbinding.ViewBinding> bindingOf(activity: Activity) = (activity as BaseActivity<B>).binding

    protected fun opened(cls: Class<*>): Activity = driver.next()!!.also { assertEquals(cls, it.javaClass) }
}

/** From the launcher: the home ad dialog (slot 9) and the float icon (slot 26). */
@RunWith(RobolectricTestRunner::class)
class AppJoinsTest : AppJoins() {
    @Test
    fun homeAdDialogAndFloatIconOpenTheirComics() {
        val main = main()
        dialogWith(R.id.iv, R.id.close).findViewById<View>(R.id.iv)!!.performClick()
        assertEquals("108", opened(ComicDetailsActivity::class.java).intent.getStringExtra("id"))

        // the float icon gives way to the voucher float: closed (the next voucher is offered), and closed again
        repeat(2) {
            main.binding.floatCoupon.clickClose!!.invoke()
            driver.settle()
        }
        val float = main.homeFragment.binding.dragView
        assertEquals(View.VISIBLE, float.visibility)
        float.clickIcon!!.invoke() // what a tap on its icon runs
        assertEquals("105", opened(ComicDetailsActivity::class.java).intent.getStringExtra("id"))
    }
}

/** From the launcher: the voucher dialogs and an Alipay order from the checkout desk. */
@RunWith(RobolectricTestRunner::class)
class AppJoinsVouchersTest : AppJoins() {
    @Test
    fun eachVoucherDialogOpensItsPageAndAnAlipayOrderComesBackUnpaid() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.eg.android.AlipayGphone")
        shadowOf(app.packageManager).addResolveInfoForIntent(launch,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.eg.android.AlipayGphone"; name = "Main" } })
        val main = main()
        // the new user's voucher (type 1)
        dialogWith(R.id.tv_receive, R.id.tv_desc).findViewById<View>(R.id.tv_receive)!!.performClick()
        val vip = opened(Vip2Activity::class.java) as Vip2Activity
        assertEquals("couponDialog", vip.intent.getStringExtra("form"))

        // on the page it opened: a plan bought with Alipay, behind 更多支付方式; the pay stand-in answers cancelled
        driver.settle()
        vip.binding.tvPay.performClick()
        driver.settle()
        val desk = dialogWith(R.id.recycleview, R.id.cl_more)
        desk.findViewById<View>(R.id.cl_more)!!.performClick()
        idleMainLooper(300)
        val rows = desk.findViewById<RecyclerView>(R.id.recycleview)!!
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { "支付宝" in texts(it) }.performClick()
        desk.findViewById<View>(R.id.tv_confirm)!!.performClick()
        driver.settle()
        assertEquals(listOf(19 to 0), ServerRecords.orderPayTypes(server))
        assertFalse(PayTask.testPaid)

        // closing the floating voucher offers the next one: type 2, then type 3
        main.binding.floatCoupon.clickClose!!.invoke()
        driver.settle()
        dialogWith(R.id.tv_receive, R.id.count_down).findViewById<View>(R.id.tv_receive)!!.performClick()
        assertEquals("delayCouponDialog", opened(Vip2Activity::class.java).intent.getStringExtra("form"))
        main.binding.floatCoupon.clickClose!!.invoke()
        driver.settle()
        dialogWith(R.id.iv_icon, R.id.cl_coupon).findViewById<View>(R.id.cl_coupon)!!.performClick()
        // sent as "from", the page reads it as its source (others send "form")
        assertEquals("speicalCoupon", (opened(SpecialEventActivity::class.java) as SpecialEventActivity).fromPage)
    }
}

/** From the launcher: reading history per account. */
@RunWith(RobolectricTestRunner::class)
class AppJoinsHistoryTest : AppJoins() {
    @Test
    fun twoAccountsOnOneDeviceEachSeeOnlyTheirOwnHistory() {
        val main = main()
        fun read(comicId: String) {
            val intent = Intent(app, ComicReadActivity::class.java).putExtra("comicId", comicId).putExtra("chapterId", comicId + "001")
            val reader = Robolectric.buildActivity(ComicReadActivity::class.java, intent).setup()
            driver.settle(3_000)
            reader.pause().stop().destroy() // back out of the reader
        }
        val first = AppStore.userInfo!!.id.toString()
        read("101")

        // log out in the settings, log in with another mobile by SMS
        driver.logOut()
        val mobile = "13800000121"
        val login = driver.start(Intent(app, LoginSmsActivity::class.java))
        bindingOf<ActivityLoginSmsBinding>(login).et.setText(mobile)
        bindingOf<ActivityLoginSmsBinding>(login).tvSend.performClick()
        val verify = driver.next()!!
        driver.settle()
        bindingOf<ActivityLoginSmsVerifyBinding>(verify).et.setText(server.lastSmsCode(mobile))
        bindingOf<ActivityLoginSmsVerifyBinding>(verify).tvLogin.performClick()
        driver.settle()
        val second = AppStore.userInfo!!.id.toString()
        assertNotEquals(first, second)
        read("102")

        val rows = DatabaseHolder.session!!.dtoComicHistoryDao.queryBuilder().list().associate { it.id to it.uid }
        assertEquals(mapOf(101L to first, 102L to second), rows)
        main.binding.bottomNavigationBar.items!![1].view.performClick()
        driver.settle()
        val shelf = main.supportFragmentManager.fragments.filterIsInstance<ShelfFragment>().single()
        shelf.binding.vp.currentItem = 1
        driver.settle()
        assertEquals(listOf(102L), shelf.historyFragment.historyAdapter.items.map { it.id })
    }
}

/** From the launcher: category filters. */
@RunWith(RobolectricTestRunner::class)
class AppJoinsCategoryTest : AppJoins() {
    @Test
    fun categoryFinishedListsOnlyFinishedComicsAndHotOrNewestOrderTheList() {
        val main = main()
        main.homeFragment.binding.ivCategory.performClick()
        val category = opened(CategoryActivity::class.java) as FragmentActivity
        driver.settle()
        val fragment = category.supportFragmentManager.fragments.filterIsInstance<HomeCategoryFragment>().single()
        fun tap(rv: RecyclerView, i: Int): List<String> {
            row(rv, i).findViewById<View>(R.id.container)!!.performClick()
            driver.settle()
            return fragment.comicAdapter.items.map { it.id!! }
        }

        val finished = tap(fragment.binding.rv2, 2) // 完结
        assertTrue(finished.isNotEmpty() && ServerRecords.finishedComics(server).containsAll(finished))
        tap(fragment.binding.rv2, 0)
        val hot = tap(fragment.binding.rv3, 1) // 人气
        assertEquals(hot.sortedByDescending { ServerRecords.heat(server, it) }, hot)
        val newest = tap(fragment.binding.rv3, 2) // 最新
        assertEquals(newest.sortedByDescending { ServerRecords.updated(server, it) }, newest)
        assertNotEquals(hot, newest)
    }
}

/** From the launcher: interaction messages. */
@RunWith(RobolectricTestRunner::class)
class AppJoinsMessagesTest : AppJoins() {
    @Test
    fun aReplyShowsInTheInteractionMessagesWithItsText() {
        main()
        val comment = TestAccounts.post(server, "comment/post_comment", AppStore.accessToken, "bookId" to "101", "content" to "好看")
        val other = TestAccounts.smsLogin(server, "13800000122")
        TestAccounts.post(server, "comment/post_reply", other["access_token"].asString,
            "commentId" to comment.getAsJsonObject("data")["id"].asString, "content" to "我也觉得好看")

        val messages = driver.start(Intent(app, MessageActivity::class.java))
        driver.settle()
        messages.findViewById<View>(R.id.tv_interact)!!.performClick()
        val shown = row(messages.findViewById<RecyclerView>(R.id.rv_interact)!!, 0)
        // The row's own line is the reply; the user's comment is the quote under it.
        val line = shown.findViewById<TextView>(R.id.f)!!.text.toString()
        assertTrue(line, line.startsWith("回复 @") && line.endsWith("：我也觉得好看"))
        assertEquals("好看", shown.findViewById<TextView>(R.id.e)!!.text.toString())
    }
}

/** From the launcher: feedback. */
@RunWith(RobolectricTestRunner::class)
class AppJoinsFeedbackTest : AppJoins() {
    @Test
    fun feedbackWithAPhoneNumberAsContactIsSent() {
        main()
        val feedback = driver.start(Intent(app, FeedbackActivity::class.java))
        feedback.findViewById<TextView>(R.id.et_content)!!.text = "阅读时图片加载太慢了，希望改进"
        feedback.findViewById<TextView>(R.id.et_contact)!!.text = "13800000123"
        feedback.findViewById<View>(R.id.tv_submit)!!.performClick()
        driver.settle()
        assertEquals("13800000123", ServerRecords.feedback(server).single()["email"])
        assertTrue(feedback.isFinishing)
    }
}
