/*
 * setUp fetches the config from the server and stores it in AppStore.config, from which the
 * version tested here is read. The first test shows UpdateDialog on a bare FragmentActivity,
 * checks its title and "later" button, taps download and waits for the install intent. It then
 * checks the progress text, the downloaded file's size and that the dialog has closed. The second
 * test points the version's URL at a path the server lacks and expects the offer group for the
 * version's type to reappear once the updating group hides.
 */
package com.lorvera.comicman

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.api.ConfigRepository
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.mvvm.view.widget.dialog.UpdateDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** App update: the update dialog offers the config's newer version and downloads its APK with progress. */
@RunWith(RobolectricTestRunner::class)
class UpdateDialogTest {
    private val driver = AppDriver().startServer()

    @Before
    fun setUp() {
        // what the launcher caches: the config the server sends
        AppStore.config = ConfigRepository().getConfig().blockingFirst().data!!
    }

    @After
    fun tearDown() = driver.stop()

    @Test
    fun newerVersionIsOfferedAndItsApkDownloadedToTheInstaller() {
        val version = AppStore.config.version!!
        assertTrue(version.versionCode > 410)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = UpdateDialog()
        dialog.showIfNotAdded(activity.supportFragmentManager)
        idleMainLooper(300)
        assertEquals(version.title, dialog.binding.tvTitle.text.toString())
        assertEquals(View.VISIBLE, dialog.binding.tvLater.visibility)

        dialog.binding.tvDownload.performClick()
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        // peek leaves the intent queued, so nextStartedActivity below returns the same one.
        waitFor { app.peekNextStartedActivity() != null }
        val install = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // downloaded / apkSize as a percentage: the whole file reads 100%, not 0%
        assertEquals("100%", dialog.binding.tvProgress.text.toString())
        // A file length equal to apkSize shows the whole APK was written to the app's external
        // Downloads folder under the dialog's file name.
        val apk = java.io.File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), dialog.apkFileName)
        assertEquals(version.apkSize, apk.length())
        // a prompt (type 1) closes once the installer is started
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }

    @Test
    fun aFailedDownloadOffersTheUpdateAgain() {
        val version = AppStore.config.version!!
        // The URL is changed on the version object read from AppStore.config before the dialog is
        // created, so the download request fails.
        version.url = driver.server.baseUrl() + "missing.apk"
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = UpdateDialog()
        dialog.showIfNotAdded(activity.supportFragmentManager)
        idleMainLooper(300)
        dialog.binding.tvDownload.performClick()
        waitFor { dialog.binding.gUpdating.visibility == View.GONE }
        // Type 2 expects the forced-update group back; any other type expects the prompt group.
        val offer = if (version.type == 2) dialog.binding.gForceUpdate else dialog.binding.gPromptUpdate
        assertEquals(View.VISIBLE, offer.visibility)
    }
}
