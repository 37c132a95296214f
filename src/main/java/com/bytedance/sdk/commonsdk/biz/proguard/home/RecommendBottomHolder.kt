/*
 * Binds a recommendation section footer: the String data becomes the label, and for type 0 or 1 a
 * button is shown that opens CategoryActivity with a "type" extra chosen by the type. Any other
 * type hides the button.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.home

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.lorvera.comicman.databinding.ItemHomeRecommendBottomBinding
import com.lorvera.comicman.mvvm.view.activity.CategoryActivity

class RecommendBottomHolder(data: String?, val type: Int) :
    BaseBindingHolder<ViewBinding, String>(data) {

    // Layout resource inflated for ItemHomeRecommendBottomBinding
    override val layoutId: Int
        get() = 2131427580

    override fun bind(view: View): ViewBinding {
        return ItemHomeRecommendBottomBinding.bind(view)
    }

    override fun bindData() {
        binding<ItemHomeRecommendBottomBinding>().tv.text = data as CharSequence?
        // Only type 0 ("hot") and type 1 ("tanbi") have a category to open
        binding<ItemHomeRecommendBottomBinding>().tvBt.isVisible =
            type == 0 || type == 1
        // The listener is set for every type, but only 0 and 1 start an activity. Other values
        // match no branch of the when and do nothing, and their button is hidden anyway.
        binding<ItemHomeRecommendBottomBinding>().tvBt.setOnClickListener { v: View? ->
            val bundle = Bundle()
            when (type) {
                0 -> {
                    bundle.putString("type", "hot")
                    ActivityStack.startActivity(CategoryActivity::class.java, bundle)
                }

                1 -> {
                    bundle.putString("type", "tanbi")
                    ActivityStack.startActivity(CategoryActivity::class.java, bundle)
                }
            }
        }
    }
}
