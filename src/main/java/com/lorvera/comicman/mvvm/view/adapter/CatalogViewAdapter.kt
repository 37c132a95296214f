/*
 * Binds a comic's chapter rows: cover, NEW badge, lock and coupon hint, and title color, all
 * worked out from ChapterList fields and the signed-in user in AppStore. setItems builds one
 * highlight flag per chapter, and bindItem reads the flag for its position to color the
 * highlighted title. selectItem moves the highlight, marks that chapter read and rebinds the old
 * and new rows. A row click selects the row first and then reports it to onItemClickListener.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemViewCatalogBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class CatalogViewAdapter(context: Context) : BaseRecyclerViewAdapter<ViewBinding, Any?>(context) {

    /**
     * Assigning this property directly changes no flags, so use selectItem instead. The property's
     * JVM setter is named setSelectedPosition, which is why the wrapper function below is renamed
     * selectPosition.
     */
    var selectedPosition = -1
    private val checkedStates: MutableList<Boolean> = ArrayList()

    override fun setItems(lists: List<Any?>) {
        super.setItems(lists)
        checkedStates.clear()
        lists.forEach { _ ->
            checkedStates.add(false)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, shouldAttach: Boolean): ViewBinding {
        return ItemViewCatalogBinding.inflate(inflater, parent, shouldAttach)
    }

    override fun createBinding(view: View): ViewBinding {
        return ItemViewCatalogBinding.bind(view)
    }

    override fun bindItem(viewBinding: ViewBinding, item: Any?, position: Int) {
        val catalogBinding = viewBinding as ItemViewCatalogBinding
        val catalogModel = item as ChapterList
        catalogBinding.run {

            // 加载封面
            val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(ivCover.context)
            val requestBuilder = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(ivCover.context)
            requestBuilder.c_3 = catalogModel.thumb
            requestBuilder.d(ivCover)
            imageLoader.a(requestBuilder.a())

            // 设置NEW 角标
            ivNew.visibility = if (catalogModel.is_new == 0) View.GONE else View.VISIBLE

            // 是否收费，收费设置金币标识，否则不显示
            val needCharge = (catalogModel.status == 1 && AppStore.instance.userInfo != null)
            // The lock shows for status 1 chapters only when a user is signed in.
            ivLock.visibility = if (needCharge) View.VISIBLE else View.GONE

            // 是否显示新人赠送
            if (catalogModel.is_buy == 1 || AppStore.instance.userInfo.let { it != null && it.isvip > 1 }) {
                // Bought chapters, and users with isvip above 1, see neither the lock nor the
                // coupon hint. Otherwise the lock keeps the visibility set above.
                ivLock.visibility = View.GONE
                tvAdTip.visibility = View.GONE
            } else {
                ivLock.setImageResource(2131493096)
                tvAdTip.visibility =
                    if (AppStore.instance.userInfo?.neverUsedCoupons == 1) View.VISIBLE else View.GONE
            }

            // Status 0 chapters never show the coupon hint, which overrides the branch above.
            if (catalogModel.status == 0) {
                tvAdTip.visibility = View.GONE
            }
            tvCatalogName.text = catalogModel.title

            // Title color precedence: the highlighted row comes first. Read chapters then use
            // c_fff7743b for VIP users, or for bought chapters and status 0 chapters with a
            // signed-in user, and c_ff2D2D2D otherwise. Unread chapters use c_ff2D2D2D.
            if (checkedStates[position]) {
                tvCatalogName.setTextColor(ContextCompat.getColor(context, R.color.comic_chapter_text_checked_color1))
            } else if (catalogModel.is_read == 1) {
                // VIP 会员全解锁
                val isVip = AppStore.instance.userInfo.let { it != null && it.isvip > 1 }
                if (isVip) {
                    tvCatalogName.setTextColor(ContextCompat.getColor(context, R.color.c_fff7743b))
                } else {
                    // isRead holds a visibility constant, but it only serves as a yes/no flag for
                    // the color choice below.
                    val isRead = if ((catalogModel.is_buy == 1 || (AppStore.instance.userInfo != null && catalogModel.status == 0))) View.VISIBLE else View.GONE
                    if (isRead == View.VISIBLE) {
                        tvCatalogName.setTextColor(ContextCompat.getColor(context, R.color.c_fff7743b))
                    } else {
                        tvCatalogName.setTextColor(ContextCompat.getColor(context, R.color.c_ff2D2D2D))

                    }
                }
            } else {
                tvCatalogName.setTextColor(ContextCompat.getColor(context, R.color.c_ff2D2D2D))
            }
            // 点击事件
            itemLayout.setOnClickListener {
                // Selecting before notifying lets the listener see the updated selectedPosition
                // and is_read.
                selectItem(position)
                onItemClickListener?.onItemClick(it, catalogBinding, catalogModel, position)
            }
        }
    }

    /** Selects the row of the chapter being read. */
    @JvmName("selectPosition")
    fun setSelectedPosition(position: Int) = selectItem(position)

    /**
     * Out-of-range positions are ignored. The old highlight is cleared only when it indexes a
     * flag, so the initial -1 is skipped. Example: with the highlight on 2, selectItem(5) clears
     * flag 2, sets flag 5, sets is_read to 1 on chapter 5 and rebinds rows 2 and 5.
     */
    fun selectItem(position: Int) {
        if (position < 0 || position >= itemCount) {
            return
        }
        if (selectedPosition in checkedStates.indices) {
            checkedStates[selectedPosition] = false
            notifyItemChanged(selectedPosition)
        }
        checkedStates[position] = true
        (items[position] as ChapterList).is_read = 1
        notifyItemChanged(position)
        selectedPosition = position
    }
}
