/*
 * Shows a countdown of whole seconds as two-digit hour, minute and second fields, using views
 * inflated from a binding. The caller sets baseTime to the seconds remaining and then calls start.
 * Start renders once, then runs a loop in the activity's lifecycle scope that lowers baseTime and
 * re-renders about once per second. Each colour property pushes its new value to the bound views
 * as soon as it is assigned.
 */
package com.lorvera.comicman.mvvm.view.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.WidgetCounttDownBinding
import com.melvitix.tools.base.BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CountDownLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var binding: WidgetCounttDownBinding = WidgetCounttDownBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Remaining time in seconds; start lowers it in place, so reading it later gives the time
     * left.
     */
    var baseTime: Long = 0


    /**
     * Holds a drawable resource id, which is set as the background of the three digit fields on
     * assignment.
     */
    var backColor: Int = R.drawable.icon_count_down_bg
        set(value) {
            field = value
            binding.apply {
                hour.setBackgroundResource(backColor)
                minute.setBackgroundResource(backColor)
                second.setBackgroundResource(backColor)
            }
        }

    var textColor: Int = Color.parseColor("#FFFFFF")
        set(value) {
            field = value
            binding.apply {
                hour.setTextColor(textColor)
                minute.setTextColor(textColor)
                second.setTextColor(textColor)
            }
        }

    /**
     * Applies only to the two colon separators, independent of textColor.
     */
    var colonColor: Int = Color.parseColor("#FFE97A")
        set(value) {
            field = value
            binding.apply {
                colon1.setTextColor(value)
                colon2.setTextColor(value)
            }
        }


    // Shows the remaining seconds as two-digit hours, minutes and seconds.
    private fun refreshDisplay() {
        // Example: baseTime 3725 gives hour 1, minute 2, second 5, shown as 01 02 05; hours are
        // not wrapped at 24.
        val hour: Long = baseTime / 3600
        val minute: Long = baseTime % 3600 / 60
        val second: Long = baseTime % 60
        // Values 0 to 9 get a leading zero; larger values keep all their digits.
        val hourText: String = if (hour > 9) {
            hour.toString().toString() + ""
        } else {
            "0".toString() + ""+hour
        }
        val minuteText: String = if (minute > 9) {
            minute.toString().toString() + ""
        } else {
            "0".toString() + ""+minute
        }
        val secondText: String = if (second > 9) {
            second.toString().toString() + ""
        } else {
            "0".toString() + ""+second
        }
        binding.apply {
            this.hour.text = hourText
            this.minute.text = minuteText
            this.second.text = secondText
        }
    }


    // Counts down once per second until the time runs out or the activity finishes.
    fun start(activity: Activity) {
        refreshDisplay()
        (activity as BaseActivity<*>).lifecycleScope.launch {
            while (baseTime > 0) {
                // Checked on every tick, before the count is lowered.
                if (activity.isFinishing) {
                    break
                }
                baseTime--
                refreshDisplay()
                delay(1000L)
            }
        }
    }


}
