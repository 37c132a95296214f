package com.lorvera.comicman.mvvm.view.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvera.comicman.R

/**
 * MainActivity's bottom bar. The activity fills in the icons, selected icons, titles, colours and
 * one [Item] per tab (inflated from item_bottom_navigation); [selectTab] shows a tab as selected and
 * a tap on a tab selects it and tells the [OnSelectListener].
 */
class BottomNavigationBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnSelectListener {
        fun onSelect(view: View, position: Int)
    }

    inner class Item(val view: View, val index: Int)

    var resIds: MutableList<Int>? = null
    var selectedResIds: MutableList<Int>? = null
    var texts: MutableList<String>? = null
    var selectedColor: Int = 0
    var normalColor: Int = 0
    var itemLayoutParams: LayoutParams? = null
    var items: ArrayList<Item>? = null
    var selectedIndex = -1
        private set
    private var onSelectListener: OnSelectListener? = null

    val activity: Activity
        get() {
            var c = context
            while (c is ContextWrapper && c !is Activity) c = c.baseContext
            return c as Activity
        }

    fun setOnSelectListener(listener: OnSelectListener?) {
        onSelectListener = listener
    }

    /** Shows tab [index] as selected and the others as not. */
    fun selectTab(index: Int) {
        selectedIndex = index
        items?.forEach { item ->
            val selected = item.index == index
            val icons = if (selected) selectedResIds else resIds
            icons?.getOrNull(item.index)?.let { item.view.findViewById<ImageView>(R.id.iv_tab_icon)?.setImageResource(it) }
            item.view.findViewById<TextView>(R.id.tv_tab_title)?.apply {
                text = texts?.getOrNull(item.index)
                setTextColor(if (selected) selectedColor else normalColor)
            }
        }
    }

    /** A tap on [item]: selects it and tells the listener. */
    fun select(item: Item) {
        selectTab(item.index)
        onSelectListener?.onSelect(item.view, item.index)
    }
}
