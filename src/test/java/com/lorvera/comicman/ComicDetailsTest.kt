/*
 * Checks that ComicDetailsActivity shows a comic's title, chapter count, catalog and follow state
 * as the local test server serves them. A tourist login comes first; then the page is built and
 * polled until it has loaded. A follow is sent directly through ShelfFollowViewModel, and a second
 * page built afterwards must show the new state.
 */
package com.lorvera.comicman

import android.app.Application
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.contract.FollowView
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.lorvera.comicman.mvvm.viewmode.ShelfFollowViewModel
import com.melvitix.tools.bean.Bean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

/** Comic details: the comic's page shows what the server holds for the comic and for the logged-in user. */
@RunWith(RobolectricTestRunner::class)
class ComicDetailsTest {
    /**
     * The server is started as the test instance is built, before any login or page.
     */
    private val driver = AppDriver().startServer()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = driver.stop()

    /**
     * Sends a follow through the viewmodel on its own resumed lifecycle owner, and fails the test
     * unless the answer's code is 200. Unfollow answers are ignored and errors are rethrown.
     */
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
        waitFor { answer != null }
        assertEquals(200, answer!!.code)
    }

    private fun open(comicId: String): ComicDetailsActivity {
        val intent = Intent(app, ComicDetailsActivity::class.java).putExtra("id", comicId)
        val activity = Robolectric.buildActivity(ComicDetailsActivity::class.java, intent).setup().get()
        // The page fills in its title and catalog count asynchronously, so both must be non-empty
        // before any assertion reads them.
        waitFor { activity.binding.tvCatalogCount.text.isNotEmpty() && activity.binding.tvTitle.text.isNotEmpty() }
        return activity
    }

    @Test
    fun showsTitleCatalogAndFollowStateFromTheServer() {
        driver.touristLogin("ssid-details")
        val before = open("101")
        assertEquals("星海拾光", before.binding.tvTitle.text.toString())
        assertEquals("共6话", before.binding.tvCatalogCount.text.toString())
        assertEquals(6, before.catalogAdapter.items.size)
        assertEquals("关注", before.binding.tvFollow.text.toString())

        follow("101")
        // A fresh page is opened so the follow state is loaded again after the follow; the first
        // page is left as it was.
        assertEquals("已关注", open("101").binding.tvFollow.text.toString())
    }
}
