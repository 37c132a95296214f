package com.lorvera.comicman

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.google.gson.JsonObject
import com.lorvera.comicman.databinding.DialogLogoutBinding
import com.lorvera.comicman.mvvm.view.activity.MainActivity
import com.lorvera.comicman.mvvm.view.activity.SetUpActivity
import com.lorvera.comicman.mvvm.view.fragment.MyFragment
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.lorvera.comicman.mvvm.viewmode.ToursLoginViewModel
import com.melvitix.tools.base.AbstractDialogFragment
import comicman.server.BackendServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.lang.ref.WeakReference

/**
 * Runs the app as Android would under Robolectric: the backend replacement on the port of the
 * setting, the launcher intent, and each activity that the app starts in turn.
 */
class AppDriver {
    val server = BackendServer(System.getProperty("server.port", "18080").toInt())
    val reached = mutableListOf<Activity>()
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    fun startServer(): AppDriver = apply { server.start() }

    fun stop() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    /** Starts the activity that the launcher intent names. */
    fun launch(): Activity {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers += controller
        reached += controller.get()
        return controller.get()
    }

    /**
     * Runs the main looper (with the app's network answers arriving from other threads) until an
     * activity is started, and starts it; null when none is started within the time.
     */
    fun next(timeoutMs: Long = 15_000): Activity? {
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val intent = app.nextStartedActivity
            if (intent?.component != null) return start(intent)
            Thread.sleep(50)
        }
        return null
    }

    /** Starts the app from the launcher and follows it to the main screen, which then settles. */
    fun launchToMain(): MainActivity {
        var activity: Activity? = launch()
        while (activity != null && activity !is MainActivity) activity = next()
        settle(3_000)
        return activity as MainActivity
    }

    /** Logs out as the user does: the settings' log-out and its dialog's confirm. */
    fun logOut() {
        val setUp = start(Intent(ApplicationProvider.getApplicationContext(), SetUpActivity::class.java)) as SetUpActivity
        setUp.binding.l.performClick()
        idleMainLooper(200)
        @Suppress("UNCHECKED_CAST")
        (setUp.supportFragmentManager.fragments.last() as AbstractDialogFragment<DialogLogoutBinding>).binding.d.performClick()
        settle()
    }

    /**
     * The signed-out user taps the mine tab's avatar: the one-click login page opens, once the
     * pre-login has succeeded and the SDK's guard against too frequent pages (2 s) has passed.
     */
    fun loginPage(main: MainActivity): ShanYanOneKeyActivity {
        main.binding.bottomNavigationBar.items!![4].view.performClick()
        settle(2_000)
        waitFor(15_000) { ShanYanUtils.preLoginAvailable }
        main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().single().binding.ivAvatar.performClick()
        return next() as ShanYanOneKeyActivity
    }

    /** Runs the main looper for a while, so that answers of the network reach the screen. */
    fun settle(ms: Long = 1_500) = idleMainLooper(ms)

    /** MainActivity with [user] cached as the app caches the user of its last login. */
    fun mainAs(user: JsonObject): MainActivity {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        app.getSharedPreferences("userInfo", 0).edit().putString("userInfo", user.toString()).commit()
        return (start(Intent(app, MainActivity::class.java)) as MainActivity).also { settle() }
    }

    /** Logs in as a tourist through the app's tourist login, as the first start does. */
    fun touristLogin(ssid: String) {
        val login = ToursLoginViewModel().apply { contextRef = WeakReference(ApplicationProvider.getApplicationContext()) }
        login.model = login.createModel()
        login.login(ssid)
        waitFor { AppStore.userInfo != null }
    }

    fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** Runs the main looper for ms milliseconds, so that answers arriving from other threads reach the screen. */
fun idleMainLooper(ms: Long) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(30)
    }
}

/** Runs the main looper until done() holds, for at most timeoutMs, and asserts that it holds. */
fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done() && System.currentTimeMillis() < end) idleMainLooper(20)
    assertTrue("timed out", done())
}

/** Where [v] lies on the screen. */
fun screenRect(v: View): Rect = IntArray(2).also { v.getLocationOnScreen(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }

/** A finger's tap at the middle of [v], given to its window: it reaches whatever view lies on top there. */
fun tapOnScreen(v: View) {
    val root = v.rootView
    val at = screenRect(v)
    val rootAt = screenRect(root)
    val x = at.exactCenterX() - rootAt.left
    val y = at.exactCenterY() - rootAt.top
    val t = SystemClock.uptimeMillis()
    root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    idleMainLooper(100)
}
