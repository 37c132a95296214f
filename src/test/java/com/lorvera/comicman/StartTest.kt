/*
 * Checks the cold start through the launcher intent. startToMain expects LauncherActivity,
 * SplashRotationV2Activity and MainActivity in that order, then waits until a tourist login has
 * stored an access token. The first test checks the preferences that App.onCreate and the launch
 * write, and that each bottom tab shows only its own fragment. The second test has the server
 * expire, then revoke, its tokens, posts event 114 each time and expects a different token after
 * each. tearDown clears the token, uid and userInfo.
 */
package com.lorvera.comicman

import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.app.App
import com.lorvera.comicman.mvvm.view.activity.LauncherActivity
import com.lorvera.comicman.mvvm.view.activity.MainActivity
import com.lorvera.comicman.mvvm.view.activity.SplashRotationV2Activity
import com.lorvera.comicman.mvvm.view.fragment.HomeFragment
import com.lorvera.comicman.mvvm.view.fragment.HomeVipFragment
import com.lorvera.comicman.mvvm.view.fragment.MyFragment
import com.lorvera.comicman.mvvm.view.fragment.ShelfFragment
import com.lorvera.comicman.mvvm.view.fragment.VideoFragment
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Start: the cold start from the launcher intent, the tourist login and the token's refresh (401) and loss (402). */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val driver = AppDriver().startServer()
    private val app = ApplicationProvider.getApplicationContext<App>()

    @After
    fun tearDown() {
        driver.stop()
        // the logged-in user would outlive this test in the shared store
        AppStore.accessToken = ""
        AppStore.uid = ""
        AppStore.userInfo = null
    }

    private fun startToMain(): MainActivity {
        // Each next() must yield exactly the class asserted, so a skipped or extra screen fails
        // here.
        assertTrue(driver.launch() is LauncherActivity)
        assertTrue(driver.next() is SplashRotationV2Activity)
        val main = driver.next() as MainActivity
        // The tourist login finishes after MainActivity opens, so callers get main only once a
        // token is stored, or fail after 15_000.
        waitFor(15_000) { !AppStore.accessToken.isNullOrEmpty() }
        return main
    }

    @Test
    fun aColdStartOpensTheDatabaseCachesTheConfigLogsInAsTouristAndShowsTheFiveTabs() {
        // App.onCreate ran before the launcher activity
        assertNotNull(DatabaseHolder.session)
        // getLong defaults to 0, so a value above 0 proves App.onCreate wrote it.
        assertTrue(app.getSharedPreferences("firstData", 0).getLong("firstData", 0) > 0)
        val main = startToMain()
        assertNotNull(app.getSharedPreferences("config", 0).getString("config", null))
        assertTrue(app.getSharedPreferences("splashImg", 0).getString("splashImg", "")!!.isNotEmpty())
        // The stored user info is written after the login returns, so it is polled rather than
        // read once.
        waitFor(15_000) { !app.getSharedPreferences("userInfo", 0).getString("userInfo", "").isNullOrEmpty() }

        val tabs = listOf(HomeFragment::class, ShelfFragment::class, HomeVipFragment::class, VideoFragment::class, MyFragment::class)
        tabs.forEachIndexed { index, tab ->
            main.binding.bottomNavigationBar.items!![index].view.performClick()
            idleMainLooper(300)
            // Only fragments in R.id.fl that are not hidden count; comparing with listOf(tab)
            // demands exactly one, so a tab left visible alongside another also fails.
            val shown = main.supportFragmentManager.fragments.filter { it.id == R.id.fl && !it.isHidden }
            assertEquals(listOf(tab), shown.map { it::class })
        }
    }

    @Test
    fun anExpiredTokenIsRefreshedAndARevokedOneLogsInAsTouristAgain() {
        startToMain()
        val first = AppStore.accessToken
        driver.server.expireTokens()
        // The token change awaited below follows this post of code 114 on the default EventBus.
        EventBus.getDefault().post(EventMessage<Any>(114, null))
        waitFor(15_000) { AppStore.accessToken != first }
        assertTrue(!AppStore.accessToken.isNullOrEmpty())

        val refreshed = AppStore.accessToken
        driver.server.revokeTokens()
        EventBus.getDefault().post(EventMessage<Any>(114, null))
        // After revocation the new token must differ from the refreshed one, and the next line
        // also rules out a return to the first token.
        waitFor(15_000) { !AppStore.accessToken.isNullOrEmpty() && AppStore.accessToken != refreshed }
        assertNotEquals(first, AppStore.accessToken)
    }
}
