package com.melvitix.tools.widget.nestedscrolling

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * NestedScrollView that hands every scroll change to all of [scrollListeners].
 */
class SpringScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {

    val scrollListeners: MutableList<OnScrollChangeListener> = ArrayList()

    init {
        setOnScrollChangeListener(OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            for (listener in scrollListeners) {
                listener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        })
    }

    fun addOnScrollChangeListener(listener: OnScrollChangeListener) {
        scrollListeners.add(listener)
    }

    /** addOnScrollChangeListener under the name the VIP page calls. */
    fun addScrollChangeListener(listener: OnScrollChangeListener) = addOnScrollChangeListener(listener)
}
