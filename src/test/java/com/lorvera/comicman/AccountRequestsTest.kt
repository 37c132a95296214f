/*
 * Runs the help page's question-type load with no active network, using a hand-wired viewmodel and
 * a view that records its callbacks. It checks that the view gets `onError` and then
 * `showState(-1)`, with no question types. It also checks that exactly one event with code 99 is
 * posted on the default EventBus. The test object subscribes itself to that bus around each test
 * to collect event codes.
 */
package com.lorvera.comicman

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.contract.QuestionView
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.lorvera.comicman.mvvm.model.bean.QuestionType
import com.lorvera.comicman.mvvm.viewmode.QuestionViewModelImpl
import com.melvitix.tools.bean.Bean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference

/** A request of the help page's viewmodel when there is no network. */
@RunWith(RobolectricTestRunner::class)
class AccountRequestsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Collects the code of every `EventMessage` posted while this test is registered, in posting
     * order.
     */
    private val events = mutableListOf<Int>()

    /**
     * With the default posting thread mode, the handler runs on the poster's thread, so codes are
     * in the list by the time the load returns.
     */
    @Subscribe
    fun onEvent(event: EventMessage<Any>) {
        events += event.code
    }

    @Before
    fun setUp() {
        // The default bus lives for the whole process, so registering here and unregistering after
        // each test keeps one test from collecting another's events.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    @Test
    fun offlineTheFaqReportsAFailedLoadAndPostsEvent99() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Makes the shadowed ConnectivityManager report no active network for this test.
        shadowOf(cm).setActiveNetworkInfo(null)
        val seen = mutableListOf<String>()
        // Without an activity, the viewmodel's context, model and view are set by hand in this
        // order before any load.
        val faq = QuestionViewModelImpl().apply { contextRef = WeakReference(app) }
        faq.model = faq.createModel()
        faq.view = object : QuestionView {
            override fun showQuestionTypes(bean: Bean<List<QuestionType>>) { seen += "types" }
            override fun showSubmitResult(bean: Bean<Any>) { seen += "submit" }
            override fun showState(state: Int) { seen += "state $state" }
            override fun onError(e: Throwable) { seen += "error" }
        }

        faq.loadQuestionTypes()

        // The order is checked too: the error callback first, then the state -1 callback.
        assertEquals(listOf("error", "state -1"), seen)
        assertEquals(listOf(99), events)
    }
}
