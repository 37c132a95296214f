/*
 * Frame layout that passes each touch event to the disTouchEvent callback first and then
 * dispatches it normally, so the callback observes without consuming.
 */
package com.lorvera.comicman.mvvm.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class MyFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var disTouchEvent: ((MotionEvent) -> Unit)? = null
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        disTouchEvent?.invoke(ev)
        return super.dispatchTouchEvent(ev)
    }
}
