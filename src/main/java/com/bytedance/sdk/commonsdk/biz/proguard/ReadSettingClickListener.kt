/*
 * Toggles two reader settings on DownloadComicReadActivity, selected by type: 0 switches
 * brightnessMode between 0 and 1 and applies a window brightness, and 1 flips nightMode. Each new
 * value is saved to SharedPreferences under a file and key of the same name. The matching icon
 * update runs afterwards, so the stored value and the icon both follow the new state. Any other
 * type throws NullPointerException.
 */
package com.bytedance.sdk.commonsdk.biz.proguard

import android.provider.Settings
import android.view.View
import com.lorvera.comicman.mvvm.view.activity.DownloadComicReadActivity

class ReadSettingClickListener(
    private val type: Int,
    private val target: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val readActivity = target as DownloadComicReadActivity
                // Mode 0 switches to 1 and applies the activity's own brightness, scaled from
                // 0–255 to 0–1, so a stored 204 gives 0.8.
                if (readActivity.brightnessMode == 0) {
                    readActivity.brightnessMode = 1
                    val activity = readActivity.getActivity()
                    val brightness = (target as DownloadComicReadActivity).brightness
                    val window = activity.getWindow()
                    val attributes = window.getAttributes()
                    attributes.screenBrightness = brightness / 255.0f
                    window.setAttributes(attributes)
                } else {
                    // Leaving mode 1 reads the system setting rather than the activity's stored
                    // brightness.
                    readActivity.brightnessMode = 0
                    val activity = readActivity.getActivity()
                    // Fall back to the system brightness setting
                    val systemBrightness = Settings.System.getInt(
                        (target as DownloadComicReadActivity).getActivity()
                            .getContentResolver(),
                        "screen_brightness",
                        127
                    )
                    val window = activity.getWindow()
                    val attributes = window.getAttributes()
                    // The system value uses the same 0–255 scale, so the default of 127 maps to
                    // about 0.498 and 255 maps to full brightness, 1.0.
                    attributes.screenBrightness = systemBrightness / 255.0f
                    window.setAttributes(attributes)
                }
                (target as DownloadComicReadActivity).getActivity()
                    .getSharedPreferences("brightnessMode", 0)
                    .edit()
                    .putInt("brightnessMode", (target as DownloadComicReadActivity).brightnessMode)
                    .apply()
                (target as DownloadComicReadActivity).updateBrightnessIcon()
            }
            1 -> {
                val readActivity2 = target as DownloadComicReadActivity
                // The flipped value is written first, so the preference and updateNightIcon both
                // see the new state.
                readActivity2.nightMode = !readActivity2.nightMode
                (target as DownloadComicReadActivity).getActivity()
                    .getSharedPreferences("night", 0)
                    .edit()
                    .putBoolean("night", (target as DownloadComicReadActivity).nightMode)
                    .apply()
                (target as DownloadComicReadActivity).updateNightIcon()
            }
            else -> throw NullPointerException()
        }
    }
}
