/*
 * Exercises the FAQ answer, feedback and reimburse screens against the test server, and reads what
 * each one sent through ServerRecords. Replies arrive asynchronously, so the checks go through
 * waitFor. The feedback validation messages are views added inside the window, so shows() finds
 * them by walking the view tree rather than through ShadowToast. loginAsVip changes the tourist
 * account on the server between two logins.
 */
package com.lorvera.comicman

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.mvvm.model.bean.Question
import com.lorvera.comicman.mvvm.view.activity.FeedbackActivity
import com.lorvera.comicman.mvvm.view.activity.QuestionActivity
import com.lorvera.comicman.mvvm.view.activity.ReimburseActivity
import com.lorvera.comicman.mvvm.view.activity.SubmitSuccessActivity
import comicman.server.ServerRecords
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Help (FAQ answer, feedback) and reimburse, through the screens against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class HelpAndRefundTest {
    private val driver = AppDriver().startServer()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val server get() = driver.server

    @After
    fun tearDown() {
        driver.stop()
        // the tourist's token would reach the next test's fresh server
        AppStore.accessToken = null
        AppStore.userInfo = null
    }

    /**
     * Returns the text of the latest Toast that Robolectric recorded, or null if none was shown.
     */
    private fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The in-window toasts of ToastHelper are views added to the decor root. */
    private fun shows(activity: Activity, text: String): Boolean {
        // A depth-first search that matches a TextView with exactly this text anywhere below the
        // decor root.
        fun find(v: View): Boolean = (v is TextView && v.text.toString() == text) ||
            (v is ViewGroup && (0 until v.childCount).any { find(v.getChildAt(it)) })
        return find(activity.window.decorView.rootView)
    }

    private fun loginAsVip() {
        driver.touristLogin("ssid-help-test")
        ServerRecords.makeVip(server, AppStore.userInfo!!.id.toString())
        // Clearing the stored user makes the second tourist login fill AppStore.userInfo again
        // from the server, after the account was changed there.
        AppStore.userInfo = null
        driver.touristLogin("ssid-help-test")
        assertTrue(AppStore.userInfo!!.isvip != 1)
    }

    @Test
    fun anFaqAnswerIsShownAndMarkedUseful() {
        val question = Question().apply { id = 3; this.question = "金币可以做什么？"; answer = "金币可用于购买付费章节。" }
        val intent = Intent(app, QuestionActivity::class.java).putExtras(Bundle().apply { putParcelable("data", question) })
        val screen = Robolectric.buildActivity(QuestionActivity::class.java, intent).setup().get()
        assertEquals("金币可以做什么？", screen.binding.tvQuestion.text.toString())
        assertEquals("金币可用于购买付费章节。", screen.binding.tvAnswer.text.toString())

        screen.binding.vUseful.performClick()
        waitFor { ServerRecords.feedback(server).isNotEmpty() }

        val recorded = ServerRecords.feedback(server).single()
        // The question id is recorded as the string "3" and useful as the integer 1, so each is
        // compared with its own type.
        assertEquals("3", recorded["questionId"])
        assertEquals(1, recorded["useful"])
        waitFor { lastToast() == "提交成功，感谢您的反馈" }
        assertFalse(screen.binding.vUseful.isEnabled)
    }

    @Test
    fun feedbackIsSentAndTheScreenCloses() {
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        screen.binding.etContent.setText("阅读页翻页时偶尔会卡住一下")
        screen.binding.etContact.setText("reader@example.com")
        assertEquals(View.GONE, screen.binding.wordCount.visibility)

        screen.binding.tvSubmit.performClick()
        // isFinishing serves as the signal that submitting is done, before the server's single
        // record is read.
        waitFor { screen.isFinishing }

        val recorded = ServerRecords.feedback(server).single()
        assertEquals("阅读页翻页时偶尔会卡住一下", recorded["content"])
        assertEquals("reader@example.com", recorded["email"])
    }

    @Test
    fun feedbackNeedsTenCharactersOfContentAndSixOfContact() {
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()

        screen.binding.etContent.setText("太卡了太卡了太卡了")
        screen.binding.etContact.setText("reader@example.com")
        // The content has 9 characters, one short of 10, while the contact is long enough. Only
        // the content message can therefore explain the rejection.
        screen.binding.tvSubmit.performClick()
        // Idling the main looper runs the posted work that adds the message view before the tree
        // is searched.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shows(screen, "反馈内容不能少于10个字"))

        screen.binding.etContent.setText("阅读页翻页时偶尔会卡住")
        // The content now has 11 characters, but the contact has only 5, one below 6.
        screen.binding.etContact.setText("a@b.c")
        screen.binding.tvSubmit.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shows(screen, "联系方式不能少于6个字"))

        // The pause and second idle give any delayed request time to arrive. An empty record list
        // then shows that neither rejected submit reached the server.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ServerRecords.feedback(server).isEmpty())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun usageIsShownAndARefundRequestLeadsToSubmitSuccess() {
        loginAsVip()
        val screen = Robolectric.buildActivity(ReimburseActivity::class.java).setup().get()
        // Waits until the loaded data appears in j before g is compared with the stored username.
        waitFor { screen.binding.j.text.toString() == "1天" }
        assertEquals(AppStore.userInfo?.username, screen.binding.g.text.toString())

        screen.binding.c.setText("13800000000")
        screen.binding.d.setText("误触开通了会员，想申请退款")
        assertTrue(screen.binding.b.isClickable)
        screen.binding.b.performClick()
        waitFor { ServerRecords.refunds(server).isNotEmpty() }

        val refund = ServerRecords.refunds(server).single()
        assertEquals("13800000000", refund["contact"])
        assertEquals("误触开通了会员，想申请退款", refund["content"])
        // peekNextStartedActivity leaves the intent queued, so it can be checked repeatedly until
        // the success screen has been started.
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == SubmitSuccessActivity::class.java.name }
        assertTrue(screen.isFinishing)
    }

    @Test
    fun refundSubmitIsEnabledOnlyWhileContactAndReasonAreLongEnough() {
        loginAsVip()
        val screen = Robolectric.buildActivity(ReimburseActivity::class.java).setup().get()
        // nothing typed yet
        assertFalse(screen.binding.b.isClickable)

        // A contact of 4 characters with a reason of 7 keeps b unclickable. A contact of 5 with a
        // reason of 8 makes it clickable. Shortening the reason to 2 turns it off again, so the
        // check reruns on each edit of either field.
        screen.binding.c.setText("1380")
        screen.binding.d.setText("误触开通了会员")
        assertFalse(screen.binding.b.isClickable)

        screen.binding.c.setText("13800")
        screen.binding.d.setText("误触开通了会员！")
        assertTrue(screen.binding.b.isClickable)

        screen.binding.d.setText("误触")
        assertFalse(screen.binding.b.isClickable)
    }
}
