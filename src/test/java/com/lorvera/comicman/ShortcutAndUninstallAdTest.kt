/*
 * Two flows. ShortcutLauncher, started with the extra "shortcut" = "2", stores that value in
 * AppStore, finishes and hands over to LauncherActivity. ExternalAdActivity, once settled, has
 * started an uninstall request for the app's own package and is finishing. tearDown resets
 * AppStore.shortcut so later tests start without it.
 */
package com.lorvera.comicman

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.mvvm.view.activity.ExternalAdActivity
import com.lorvera.comicman.mvvm.view.activity.LauncherActivity
import com.lorvera.comicman.mvvm.view.activity.ShortcutLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher shortcut and the uninstall page's ads (on the Pangle stand-ins). */
@RunWith(RobolectricTestRunner::class)
class ShortcutAndUninstallAdTest {
    private val driver = AppDriver().startServer()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        driver.stop()
        AppStore.shortcut = ""
    }

    @Test
    fun shortcutIsStoredAndStartsTheLauncher() {
        val shortcut = driver.start(Intent(app, ShortcutLauncher::class.java).putExtra("shortcut", "2"))
        assertEquals("2", AppStore.shortcut)
        assertTrue(shortcut.isFinishing)
        assertTrue(driver.next(3_000) is LauncherActivity)
    }

    @Test
    fun afterTheRewardVideoAndTheInterstitialBackOpensTheUninstallScreen() {
        val page = driver.start(Intent(app, ExternalAdActivity::class.java)) as ExternalAdActivity
        driver.settle(500)
        val started = shadowOf(app).nextStartedActivity
        // The safe call keeps a missing intent as a failed assertion here rather than an
        // exception.
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, started?.action)
        // ACTION_UNINSTALL_PACKAGE takes the package as a "package:" URI of the app's own package
        // name.
        assertEquals("package:com.lorvera.comicman", started.dataString)
        assertTrue(page.isFinishing)
    }
}
