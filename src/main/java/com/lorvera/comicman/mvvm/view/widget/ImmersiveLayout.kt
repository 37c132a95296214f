/*
 * Pads only the top of the layout, once at construction, by the system's status bar height; the
 * other three sides are set to zero.
 */
package com.lorvera.comicman.mvvm.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 沉浸式布局：顶部预留状态栏高度的内边距
 */
class ImmersiveLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

	init {
		val resources = context.resources
		// Looked up by name because this dimension is not a public resource constant.
		val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")

		val barHeight = if (statusBarHeightId > 0) resources.getDimensionPixelSize(statusBarHeightId) else -1

		setPadding(0, barHeight, 0, 0)
	}

}
