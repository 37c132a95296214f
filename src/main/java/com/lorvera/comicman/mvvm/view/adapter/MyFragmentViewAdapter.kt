/*
 * Binds MyFragmentItem entries to item_my_fragment rows for BaseRecyclerViewAdapter: the base gets
 * an ItemMyFragmentBinding from inflateBinding or createBinding, then calls bindItem for each
 * position. bindItem sets the icon, title and subtitle, and picks the subtitle colour from the
 * exact subtitle text. It applies the optional background and dot visibility, then passes the cl
 * view, the binding, the item and the position to the base's bindClickListener.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ContextHolder
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemMyFragmentBinding
import com.lorvera.comicman.mvvm.model.bean.MyFragmentItem
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class MyFragmentViewAdapter(context: Context) :
    BaseRecyclerViewAdapter<ItemMyFragmentBinding, MyFragmentItem>(context) {

    /**
     * Adds the row to the parent by hand so that bind always receives the row itself, not the
     * parent that inflate with true would return.
     */
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ItemMyFragmentBinding {
        val view = inflater.inflate(R.layout.item_my_fragment, parent, false)
        if (attachToRoot) parent.addView(view)
        return ItemMyFragmentBinding.bind(view)
    }

    override fun createBinding(view: View): ItemMyFragmentBinding {
        return ItemMyFragmentBinding.bind(view)
    }

    override fun bindItem(binding: ItemMyFragmentBinding, item: MyFragmentItem, position: Int) {
        val itemBinding = binding as ItemMyFragmentBinding
        val data = item as MyFragmentItem
        itemBinding.let { binding ->

            binding.ivIcon.setImageResource(data.startIcon)
            binding.tvName.text = data.title
            binding.tvSubTitle.text = data.subTitle
                    // A null subBg leaves the subtitle's current background as it is.
                    data.subBg?.let {
                        binding.tvSubTitle.setBackgroundResource(it)
                    }
                    // The colour follows the literal subtitle string: "新版本提醒" gets white, "暂无新版本"
                    // gets color_e0c0ba, and any other text gets color_e62e2e. Colours are
                    // resolved against the app context held by ContextHolder. If get() returns
                    // null, the colour is 0, which is fully transparent.
                    when (data.subTitle) {
                        "新版本提醒" -> {
                            binding.tvSubTitle.setTextColor(ContextHolder.appContext.get()?.let { ContextCompat.getColor(it, com.kwad.sdk.R.color.white) } ?: 0)
                        }

                        "暂无新版本" -> {
                            binding.tvSubTitle.setTextColor(ContextHolder.appContext.get()?.let { ContextCompat.getColor(it, R.color.color_e0c0ba) } ?: 0)
                        }

                        else -> {
                            binding.tvSubTitle.setTextColor(ContextHolder.appContext.get()?.let { ContextCompat.getColor(it, R.color.color_e62e2e) } ?: 0)
                        }
                    }
                    // dotVisibility holds a View visibility constant and is copied as it is; null
                    // keeps the dot's current state.
                    data.dotVisibility?.let {
                        binding.vDot.visibility = it
                    }
            bindClickListener(binding.cl, binding, data, position)
        }
    }

}
