package com.lorvera.comicman

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.contract.FollowView
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.lorvera.comicman.mvvm.viewmode.ShelfFollowViewModel
import com.lorvera.comicman.mvvm.viewmode.ToursLoginViewModel
import com.melvitix.tools.bean.Bean
import comicman.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/** J9: the comic's page shows what the server holds for the comic and for the logged-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ServiceFactory::class)
class ComicDetailsTest {
    private val server = BackendServer(System.getProperty("server.port", "18080").toInt())
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        server.start()
        AppStore.accessToken = null
    }

    @After
    fun tearDown() {
        // the tourist's token and user would stay in the store for the next test class
        AppStore.accessToken = null
        AppStore.userInfo = null
        server.stop()
    }

    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun loginAsTourist() {
        val login = ToursLoginViewModel().apply { contextRef = WeakReference(app) }
        login.model = login.createModel()
        login.login("ssid-details")
        runUntil { AppStore.accessToken != null }
    }

    private fun follow(comicId: String) {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle(): Lifecycle = registry
        }
        var answer: Bean<String>? = null
        val vm = ShelfFollowViewModel().apply { contextRef = WeakReference(app); lifecycleOwner = owner }
        vm.view = object : FollowView {
            override fun onFollowResult(bean: Bean<String>) { answer = bean }
            override fun onUnfollowResult(bean: Bean<String>) {}
            override fun onError(e: Throwable) = throw e
        }
        vm.model = vm.createModel()
        vm.follow(comicId)
        runUntil { answer != null }
        assertEquals(200, answer!!.code)
    }

    private fun open(comicId: String): ComicDetailsActivity {
        val intent = Intent(app, ComicDetailsActivity::class.java).putExtra("id", comicId)
        val activity = Robolectric.buildActivity(ComicDetailsActivity::class.java, intent).setup().get()
        runUntil { activity.binding.tvCatalogCount.text.isNotEmpty() && activity.binding.tvTitle.text.isNotEmpty() }
        return activity
    }

    @Test
    fun showsTitleCatalogAndFollowStateFromTheServer() {
        loginAsTourist()
        val before = open("101")
        assertEquals("星海拾光", before.binding.tvTitle.text.toString())
        assertEquals("共6话", before.binding.tvCatalogCount.text.toString())
        assertEquals(6, before.binding.llCatalog.childCount)
        assertEquals("关注", before.binding.tvFollow.text.toString())

        follow("101")
        assertEquals("已关注", open("101").binding.tvFollow.text.toString())
    }
}
