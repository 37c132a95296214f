/*
 * Handles the brightness-mode and night-mode toggles of ComicReadActivity. Each mode flips a flag
 * on the activity, applies or saves it in its own private SharedPreferences file, then calls the
 * activity's update method so the screen reflects the new state. Other modes throw.
 */
package com.bytedance.sdk.commonsdk.biz.proguard

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.view.View
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity

class ReadSettingsClickListener(
    val mode: Int,
    val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val readActivity = target as ComicReadActivity
                // Mode 0 toggles brightnessMode between 0 and 1. Switching to 1 applies the
                // activity's own brightness to the window; switching to 0 applies the system
                // brightness setting, falling back to 127 when it is missing.
                if (readActivity.brightnessMode == 0) {
                    readActivity.brightnessMode = 1
                    val activity: Activity = readActivity.activity
                    val i = (target as ComicReadActivity).brightness
                    val window = activity.window
                    val attributes = window.attributes
                    // Brightness is held on a 0–255 scale while the window expects 0–1, so 255
                    // maps to 1.0 and 127 to about 0.498.
                    attributes.screenBrightness = i / 255.0f
                    window.attributes = attributes
                } else {
                    readActivity.brightnessMode = 0
                    val activity: Activity = readActivity.activity
                    val context: Context = (target as ComicReadActivity).activity
                    val i = Settings.System.getInt(context.contentResolver, "screen_brightness", 127)
                    val window = activity.window
                    val attributes = window.attributes
                    attributes.screenBrightness = i / 255.0f
                    window.attributes = attributes
                }
                val activity: Context = (target as ComicReadActivity).activity
                val i = (target as ComicReadActivity).brightnessMode
                // The new mode is written to the brightnessMode file under the same key with
                // apply(), which saves asynchronously.
                val editor = activity.getSharedPreferences("brightnessMode", 0).edit()
                editor.putInt("brightnessMode", i)
                editor.apply()
                (target as ComicReadActivity).updateBrightnessMode()
            }

            1 -> {
                val readActivity = target as ComicReadActivity
                readActivity.isNightMode = !readActivity.isNightMode
                val activity: Context = readActivity.activity
                val nightMode = (target as ComicReadActivity).isNightMode
                val editor = activity.getSharedPreferences("night", 0).edit()
                editor.putBoolean("night", nightMode)
                editor.apply()
                (target as ComicReadActivity).updateNightMode()
            }

            else -> throw NullPointerException()
        }
    }
}
