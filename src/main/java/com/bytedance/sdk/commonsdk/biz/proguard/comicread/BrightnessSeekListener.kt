/*
 * Keeps the reading activity's brightness in step with a seek bar and applies it when the drag
 * ends. Each progress change only updates the brightness field. On release, a brightnessMode of 0
 * is first switched to 1 and saved. The window's screenBrightness is then set from the stored
 * value, the value is saved in the "brightness" preferences, and the icon is refreshed last.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.app.Activity
import android.content.Context
import android.view.Window
import android.view.WindowManager
import android.widget.SeekBar
import com.lorvera.comicman.mvvm.view.activity.DownloadComicReadActivity

class BrightnessSeekListener(private val readActivity: DownloadComicReadActivity) :
    SeekBar.OnSeekBarChangeListener {
    /**
     * The value is stored on every change, but the window is not touched until onStopTrackingTouch
     * runs.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        readActivity.brightness = progress
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Only a mode of 0 is rewritten, so any other stored mode is left as it is and is not
        // saved again.
        if (readActivity.brightnessMode == 0) {
            readActivity.brightnessMode = 1
            val context: Context = readActivity.activity
            val editor = context.getSharedPreferences("brightnessMode", Context.MODE_PRIVATE).edit()
            editor.putInt("brightnessMode", readActivity.brightnessMode)
            editor.apply()
        }
        // Apply the chosen brightness (0..255) to the current window
        val activity: Activity = readActivity.activity
        val window: Window = activity.window
        val attributes: WindowManager.LayoutParams = window.attributes
        // The window expects a fraction, so a progress of 128 becomes 128 / 255 ≈ 0.502, and 255
        // becomes 1.0.
        attributes.screenBrightness = readActivity.brightness / 255.0f
        window.attributes = attributes
        val brightnessEditor =
            readActivity.activity.getSharedPreferences("brightness", Context.MODE_PRIVATE).edit()
        // This is saved after the window is updated, so the persisted value matches what the
        // screen is showing.
        brightnessEditor.putInt("brightness", readActivity.brightness)
        brightnessEditor.apply()
        readActivity.updateBrightnessIcon()
    }
}
