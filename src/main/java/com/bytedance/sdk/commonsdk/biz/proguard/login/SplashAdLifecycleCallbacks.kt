/*
 * Counts started activities in App.activityCount and uses that count to notice when the app
 * returns to the foreground. On such a return it may launch SplashRotationV2Activity with adType
 * 36. onActivityStopped stores the time at which the count drops to zero, and onActivityStarted
 * compares the current time against that stored value.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.login

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.lorvera.comicman.app.App
import com.lorvera.comicman.mvvm.view.activity.MainActivity
import com.lorvera.comicman.mvvm.view.activity.SpecialEventActivity
import com.lorvera.comicman.mvvm.view.activity.SplashRotationV2Activity
class SplashAdLifecycleCallbacks(@JvmField val application: App) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Even when the splash check is skipped, the counter is still incremented, so the
        // decrement in onActivityStopped stays balanced.
        if (ActivityStack.hasActivityOfClass(SpecialEventActivity::class.java) ||
            application.context.getSharedPreferences("user_is_vip", Context.MODE_PRIVATE).getBoolean("user_is_vip", false)
        ) {
            App.activityCount++
            return
        }

        // Coming back to the foreground after more than 5 seconds shows the splash ad again
        if (App.activityCount == 0) {
            val lastSplashTime = application.context.getSharedPreferences("SplashActivity", Context.MODE_PRIVATE)
                .getLong("SplashActivity", 0)
            // Example: a stop at t=10000 and a start at t=16000 gives 6000 > 5000, so the splash
            // can show. It shows only if MainActivity is on the stack and the starting activity is
            // not the splash itself. A 4000 ms gap would not show it.
            if (ActivityStack.hasActivityOfClass(MainActivity::class.java)
                && activity !is SplashRotationV2Activity
                && System.currentTimeMillis() - lastSplashTime > 5000
            ) {
                if (!AppStore.isLoggedIn) {
                    // Every interstitial-shown flag is reset, so each interstitial can appear
                    // again after the splash.
                    for (key in AppStore.interstitialShown.keys) {
                        AppStore.interstitialShown[key] = false
                    }
                    if (AppStore.lastPageTag.isEmpty()) {
                        val bundle = Bundle()
                        bundle.putInt("adType", 36)
                        ActivityStack.startActivity(SplashRotationV2Activity::class.java, bundle)
                    }
                } else {
                    // A set isLoggedIn flag suppresses exactly one foreground splash and is then
                    // cleared, so the next qualifying return shows it.
                    AppStore.isLoggedIn = false
                }
            }
        }
        App.activityCount++
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // Zero means no started activity remains. The timestamp written here is the one
        // onActivityStarted subtracts from.
        App.activityCount--
        if (App.activityCount == 0) {
            val time = System.currentTimeMillis()
            val prefs = activity.getSharedPreferences("SplashActivity", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putLong("SplashActivity", time)
            editor.apply()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
