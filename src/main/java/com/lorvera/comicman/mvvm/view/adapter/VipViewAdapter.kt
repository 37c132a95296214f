/*
 * Binds membership purchase cards. Each PayItem fills an SVIP block and, when story_ext is
 * present, an extra gift block. Selection state lives in selected, one flag per item, and in
 * selectedPosition. setItems and resetSelection rebuild selected with every flag false, and
 * resetSelection also sets selectedPosition back to -1. bindItem reads selected[position] to pick
 * the card background, subtitle margins and subtitle color, so setItems must run before any bind.
 * Clicks on the background, the gift area and the open button go to listener objects built from
 * the position, this adapter, the binding and the item.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.b0
import com.bytedance.sdk.commonsdk.biz.proguard.o
import com.lorvera.comicman.databinding.ItemVipBinding
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class VipViewAdapter(context: Context) :
    BaseRecyclerViewAdapter<ItemVipBinding, PayItem>(context) {

    /**
     * Keeps the last list given to setItems so that resetSelection can rebuild one flag per item.
     * It stays null until setItems runs.
     */
    var payItems: List<PayItem>? = null

    // 记录当前选中的项位置
    var selectedPosition = -1

    // 记录每个项的选中状态
    val selected = ArrayList<Boolean>()

    /**
     * Read on each bind of a card that has story_ext. A change only shows once those cards are
     * bound again, for example after notifyDataSetChanged.
     */
    var showDeliveryStroke = true


    override fun setItems(lists: List<PayItem>) {
        // The base list is stored first, then selected is rebuilt with one false per item. Its
        // size then matches the positions bindItem will index.
        super.setItems(lists)
        payItems = lists
        selected.clear()
        for (item in lists) {
            selected.add(false)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ItemVipBinding {
        return ItemVipBinding.inflate(inflater, parent, attachToParent)
    }

    override fun createBinding(itemView: View): ItemVipBinding {
        return ItemVipBinding.bind(itemView)
    }

    override fun bindItem(binding: ItemVipBinding, item: PayItem, position: Int) {
        binding.svipItemBg.setImageResource(2131165777)
        // 检查并显示/隐藏免费赠送模块
        if (item.story_ext != null) {
            // The gift group's visibility is set in both branches so that a recycled card never
            // keeps the gift block of another item.
            binding.freeGroup.visibility = View.VISIBLE
            item.story_ext?.let { freeInfo ->
                binding.tvFreeTitle.text = freeInfo.name

                // 价格去掉￥符号
                binding.tvFreePrice.text = freeInfo.price?.replace("￥", "", ignoreCase = true)

                // 处理原价文本
                freeInfo.old_price?.let { oldPrice ->
                    val spannableString = SpannableString(oldPrice)
                    b0(0, freeInfo).apply {
                        invoke(spannableString)
                    }
                    // 含可点击span时启用链接点击
                    binding.tvFreeOriginal.apply {
                        // Link movement is switched on only when the spannable carries a
                        // ClickableSpan. The transparent highlight stops a tap from tinting the
                        // text.
                        if (spannableString.getSpans(0, spannableString.length, ClickableSpan::class.java).isNotEmpty()) {
                            highlightColor = Color.TRANSPARENT
                            movementMethod = LinkMovementMethod.getInstance()
                        }
                        text = spannableString
                    }
                }

                binding.tvFreeSubTitle.text = freeInfo.des
                // 根据showDeliveryStroke设置赠送描边的可见性和图标
                if (showDeliveryStroke) {
                    // The check icon follows the same flag as the stroke, so the two always change
                    // together.
                    binding.bgFreeDeliveryStroke.visibility = View.VISIBLE
                    binding.ivFreeCheck.setImageResource(2131493070)
                } else {
                    binding.bgFreeDeliveryStroke.visibility = View.GONE
                    binding.ivFreeCheck.setImageResource(2131493072)
                }
            }
        } else {
            binding.freeGroup.visibility = View.GONE
        }

        // 设置SVIP模块内容
        binding.tvSvipSuggestions.text = item.center_info
        binding.svipItemTitle.text = item.title
        binding.tvPrice.text = item.price
        binding.svipItemSubtitle.text = item.sub_title_c

        // 处理原价文本
        item.sub_title_b?.let {
            // Handled the same way as the gift block's old price. Nothing is changed here when
            // sub_title_b is null.
            val spannableString = SpannableString(it)
            b0(1, it).apply {
                invoke(spannableString)
            }
            // 含可点击span时启用链接点击
            binding.originalPrice.apply {
                if (spannableString.getSpans(0, spannableString.length, ClickableSpan::class.java).isNotEmpty()) {
                    highlightColor = Color.TRANSPARENT
                    movementMethod = LinkMovementMethod.getInstance()
                }
                text = spannableString
            }
        }

        val svipBackgroundRes = 2131165778
        val normalBackgroundRes = 2131165777
        
        // 更新选中状态的UI
        val isSelected = selected[position]
        // selected must hold at least position + 1 entries, which setItems ensures for its list. A
        // selected card gets the second background and any other card the first.
        binding.svipItemBg.setImageResource(
            if (isSelected) svipBackgroundRes else normalBackgroundRes
        )
        
        // 缓存点击状态的UI设置值
        val marginTop = a.b("Resources.getSystem()", 1, 2.0f).toInt()
        val marginBottom = a.b("Resources.getSystem()", 1, 2.0f).toInt()
        // Both colors are resolved before the branch, so each case only has to apply one of them.
        val selectedTextColor = context.resources.getColor(2131034174)
        val normalTextColor = context.resources.getColor(2131034117)
        
        binding.svipItemSubtitle.apply {
            if (isSelected) {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.setMargins(marginTop, 0, marginBottom, marginTop)
                layoutParams = params
                setTextColor(selectedTextColor)
            } else {
                // Unselected rows reset their margins to zero because a recycled view may still
                // carry the margins from a selected binding.
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.setMargins(0, 0, 0, 0)
                layoutParams = params
                setTextColor(normalTextColor)
            }
        }

        // 设置点击监听器
        with(binding) {
            // The listeners are replaced on every bind, so each one holds the position, binding
            // and item from this row's latest binding.
            svipItemBg.setOnClickListener(o(0, position, this@VipViewAdapter, binding, item))
            bgFreeDelivery.setOnClickListener(o(1, position, this@VipViewAdapter, binding, item))
            tvOpen.setOnClickListener(o(2, position, this@VipViewAdapter, binding, item))
        }
    }

    /**
     * Clears every choice. It sets selectedPosition to -1, adds one false per entry in payItems
     * (none if setItems never ran), then rebinds every row so that each card redraws as
     * unselected.
     */
    fun resetSelection() {
        selectedPosition = -1
        selected.clear()
        payItems?.forEach { selected.add(false) }
        notifyDataSetChanged()
    }
}
