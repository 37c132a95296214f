/*
 * Binds HomeChildButtonBean entries to home category buttons showing a name, an icon and an ivNew
 * marker for one fixed name. Text, icon and marker work sit in a try block whose exceptions are
 * only printed, and the click binding follows outside it.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.lorvera.comicman.databinding.ItemChildHomeButtomBinding
import com.lorvera.comicman.mvvm.model.bean.HomeChildButtonBean
import com.melvitix.tools.base.BaseRecyclerViewAdapter

/**
 * 首页分类列表适配器
 */
class HomeButtonChildViewAdapter(val activity: FragmentActivity) : BaseRecyclerViewAdapter<ItemChildHomeButtomBinding, HomeChildButtonBean>(activity) {
    override fun createBinding(view: View): ItemChildHomeButtomBinding {
        return ItemChildHomeButtomBinding.bind(view)
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ItemChildHomeButtomBinding {
        return ItemChildHomeButtomBinding.inflate(inflater, parent, attachToRoot)
    }

    override fun bindItem(binding: ItemChildHomeButtomBinding, item: HomeChildButtonBean, position: Int) {
        try {
            binding.run {
                tvCategory.text = item.name
                ivCategory.run {
                    val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(context)
                    val builder = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(context)
                    builder.c_3 = item.icon
                    builder.d(this)
                    imageLoader.a(builder.a())
                }
                // Exact string match; any other name hides the marker, which also resets a reused
                // row that last showed the matching item.
                ivNew.visibility = if (item.name == "兑换会员") View.VISIBLE else View.GONE
                // Offsets of -7dp and 2dp use the system display metrics, e.g. -21px and 6px at
                // density 3. They run even while ivNew is hidden, and the targets are absolute, so
                // re-binding moves nothing further.
                ivNew.animate().translationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -7f, Resources.getSystem().getDisplayMetrics())).translationX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().getDisplayMetrics())).start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.run {
            // Runs even when the block above threw, so cl still gets its click handling.
            bindClickListener(binding.cl, binding, item, position)
        }
    }
}
