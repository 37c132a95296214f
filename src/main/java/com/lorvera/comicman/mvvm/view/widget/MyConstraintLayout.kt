/*
 * Constraint layout that hands every touch event to the disTouchEvent callback and returns true
 * without calling super, so its children never receive touches.
 */
package com.lorvera.comicman.mvvm.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class MyConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    var disTouchEvent: ((MotionEvent?) -> Unit)? = null
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        disTouchEvent?.invoke(ev)
        return true
    }
}
