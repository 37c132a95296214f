package com.melvitix.tools.widget.nestedscrolling

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * NestedScrollView that hands every scroll change to all of its change listeners, and the new and
 * old scrollY to all of [scrollListeners] (the joint membership page's).
 */
class SpringScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {

    private val changeListeners: MutableList<OnScrollChangeListener> = ArrayList()

    val scrollListeners: MutableList<(Int, Int) -> Unit> = ArrayList()

    init {
        setOnScrollChangeListener(OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            for (listener in changeListeners) {
                listener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY)
            }
            for (listener in scrollListeners) {
                listener(scrollY, oldScrollY)
            }
        })
    }

    fun addOnScrollChangeListener(listener: OnScrollChangeListener) {
        changeListeners.add(listener)
    }

    /** addOnScrollChangeListener under the name the VIP page calls. */
    fun addScrollChangeListener(listener: OnScrollChangeListener) = addOnScrollChangeListener(listener)
}
