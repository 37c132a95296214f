package com.lorvera.comicman

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.contract.CouponErrorView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.QuestionView
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.mvvm.model.bean.CouponStatus
import com.lorvera.comicman.mvvm.model.bean.QuestionType
import com.lorvera.comicman.mvvm.model.bean.VideoUnlockNum
import com.lorvera.comicman.mvvm.viewmode.QuestionViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.ToursLoginViewModel
import com.lorvera.comicman.mvvm.viewmode.UserCouponStatusViewModelImpl
import com.melvitix.tools.bean.Bean
import comicman.server.BackendServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/** The account viewmodels' requests when the token has expired and when there is no network. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ServiceFactory::class)
class AccountRequestsTest {
    private val server = BackendServer(System.getProperty("server.port", "18080").toInt())
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val events = mutableListOf<Int>()

    @Subscribe
    fun onEvent(event: EventMessage<Any>) {
        events += event.code
    }

    @Before
    fun setUp() {
        server.start()
        EventBus.getDefault().register(this)
        AppStore.accessToken = null
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        server.stop()
    }

    @Test
    fun anExpiredTokenPostsEvent401() {
        val login = ToursLoginViewModel().apply { contextRef = WeakReference(app) }
        login.model = login.createModel()
        login.login("ssid-test")
        runMainLooperUntil { AppStore.accessToken != null }

        server.expireTokens()
        val errors = mutableListOf<Throwable>()
        val coupons = UserCouponStatusViewModelImpl().apply { contextRef = WeakReference(app) }
        coupons.model = coupons.createModel()
        coupons.view = object : CouponErrorView {
            override fun onCouponStatus(bean: Bean<CouponStatus>) {}
            override fun onVideoUnlockNum(bean: Bean<VideoUnlockNum>) {}
            override fun onError(e: Throwable) { errors += e }
        }
        coupons.getCouponStatus()
        runMainLooperUntil { 401 in events }

        assertEquals(401, coupons.couponStatusData.value?.code)
        assertTrue(errors.isEmpty())
    }

    @Test
    fun offlineTheFaqReportsAFailedLoadAndPostsEvent99() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        val seen = mutableListOf<String>()
        val faq = QuestionViewModelImpl().apply { contextRef = WeakReference(app) }
        faq.model = faq.createModel()
        faq.view = object : QuestionView {
            override fun showQuestionTypes(bean: Bean<List<QuestionType>>) { seen += "types" }
            override fun showSubmitResult(bean: Bean<Any>) { seen += "submit" }
            override fun showState(state: Int) { seen += "state $state" }
            override fun onError(e: Throwable) { seen += "error" }
        }

        faq.loadQuestionTypes()

        assertEquals(listOf("error", "state -1"), seen)
        assertEquals(listOf(99), events)
    }

    private fun runMainLooperUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }
}
