/*
 * Lets a seek bar set the reading screen's brightness. Dragging only records the progress on the
 * activity, and releasing the thumb applies it to the window and saves it. On release, a
 * brightness mode of 0 is first switched to 1 and saved, and at the end the night-mode icon is
 * refreshed.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.app.Activity
import android.content.Context
import android.widget.SeekBar
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity

class BrightnessSeekListener2(val activity: ComicReadActivity) : SeekBar.OnSeekBarChangeListener {

    /**
     * Only stores the value; the window is not changed until the touch ends.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        activity.pageIndex2 = progress
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (activity.brightnessMode == 0) {
            activity.brightnessMode = 1
            val context: Context = activity.getActivity()
            val brightnessMode = activity.brightnessMode
            val edit = context.getSharedPreferences("brightnessMode", Context.MODE_PRIVATE).edit()
            edit.putInt("brightnessMode", brightnessMode)
            edit.apply()
        }
        val activity2: Activity = activity.getActivity()
        val pageIndex2 = activity.pageIndex2
        val window = activity2.getWindow()
        val attributes = window.getAttributes()
        // Window brightness takes a fraction, so progress is divided by 255: progress 128 gives
        // about 0.50.
        attributes.screenBrightness = pageIndex2.toFloat() / 255.0f
        window.setAttributes(attributes)
        val activity3: Context = activity.getActivity()
        val pageIndex22 = activity.pageIndex2
        val edit2 = activity3.getSharedPreferences("brightness", Context.MODE_PRIVATE).edit()
        edit2.putInt("brightness", pageIndex22)
        edit2.apply()
        activity.updateNightModeIcon()
    }
}
