/*
 * Binds each PayItem into an item_vip row and keeps a single selection through two pieces of
 * shared state: checkedStates, with one flag per item, and selectedPosition. setItems must run
 * before rows are bound or selected, because bindItem and selectPosition index checkedStates by
 * adapter position. selectPosition and clearSelection change that state and then ask RecyclerView
 * to rebind, so bindItem can redraw the checked look. showDeliveryStroke, offerType and the shared
 * AppStore setting are read only during binding, so a change shows up on a row's next rebind.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.VipItemClickListener
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemVipBinding
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class SVipViewAdapter(
    context: Context
) : BaseRecyclerViewAdapter<ViewBinding, PayItem>(context) {
    /**
     * Holds the last list given to setItems, so that clearSelection can rebuild checkedStates at
     * the same size.
     */
    private var items3: List<PayItem>? = null
    /**
     * Indexed by adapter position. Starting from all false, selectPosition clears the old flag
     * before it sets the new one, so at most one entry is true.
     */
    private val checkedStates: MutableList<Boolean> = mutableListOf()
    var selectedPosition = -1  // 初始为 -1（无选中）
    var showDeliveryStroke = true
    var offerType = 0
    /**
     * Rebuilds checkedStates as one false per item, so no row draws as checked until
     * selectPosition runs.
     */
    override fun setItems(items: List<PayItem>) {
        super.setItems(items)
        this.items3 = items
        checkedStates.clear()
        items.forEach { _ ->
            checkedStates.add(false)  // 每个项初始为未选中
        }
    }
    /**
     * Refers to the row bound most recently, because each bindItem call overwrites it. The click
     * listeners receive their own binding and item when the row is bound, so they do not read this
     * field.
     */
    lateinit var binding:ItemVipBinding
    var currentItem:PayItem?=null
    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attach: Boolean
    ): ViewBinding {
        // The view is inflated with attachToRoot false and added to parent by hand only when
        // attach is true, so that the returned binding always wraps the inflated item view.
        val itemView = inflater.inflate(R.layout.item_vip, parent, false)
        if (attach) {
            parent.addView(itemView)
        }
        return ItemVipBinding.bind(itemView)
    }

    override fun createBinding(itemView: View): ViewBinding {
        return ItemVipBinding.bind(itemView)
    }

    override fun bindItem(
        mViewBinding: ViewBinding, item: PayItem, position: Int
    ) {
        // Works only for bindings made by inflateBinding or createBinding, which both produce
        // ItemVipBinding.
        binding = mViewBinding as ItemVipBinding
        currentItem = item
        binding.svipItemBg.setImageResource(R.drawable.vip_item_selected_bg)
        // Depends on whether any row is selected, not on whether this row is. For example, with
        // selectedPosition 2, every row that has story_ext shows freeGroup.
        if (item.story_ext!=null&&selectedPosition!=-1) {
            binding.freeGroup.visibility = View.VISIBLE
        }else { binding.freeGroup.visibility = View.GONE}
        if (item.story_ext!=null){
            binding.tvFreeTitle.text = item.story_ext?.name// 故事主标题
            // The yen sign is removed, so a story price of "￥19.9" is shown as "19.9".
            binding.tvFreePrice.text = item.story_ext?.price?.replace("￥","",true)// 故事价格（带￥符号）
            // 添加删除线效果
            val spannable = SpannableString(item.story_ext?.old_price ?: "")
            spannable.setSpan(StrikethroughSpan(), 0, spannable.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            binding.tvFreeOriginal.text=spannable// 原价
            binding.tvFreeSubTitle.text = item.story_ext?.des // 故事描述
            if (showDeliveryStroke)   binding.bgFreeDeliveryStroke.visibility = View.VISIBLE
            else  binding.bgFreeDeliveryStroke.visibility= View.GONE
        }
        // The discounted price is shown only when all four hold: offerType is 0, the id is
        // VIP_365, the preOfferCoupon setting is on, and discountedPrice is non-empty. In every
        // other case the plain price is shown.
        binding.tvPrice.text = (
            if (offerType==0&&item.id=="VIP_365"&&AppStore.appSetting.preOfferCoupon&&!item.discountedPrice.isNullOrEmpty()) {
                item.discountedPrice
            }
            else {
                item.price // 价格
            }
        ).toString()

        binding.tvSvipSuggestions.setBackgroundResource(
            if (item.id == "special_vip" ) {
                R.drawable.item_special_vip_bg
            } else {
                R.drawable.item_common_coupon_bg
            }
        )

        binding.tvSvipSuggestions.text = item.center_info
        binding.tvTenTip.text = item.center_info1
        binding.tvTenTip.visibility = if (item.center_info1.isNullOrEmpty()) View.GONE else View.VISIBLE

        binding.svipItemTitle.text = item.title // 标题
        binding.svipItemSubtitle.text = item.sub_title_c // 副标题

        // The whole sub_title_b text is struck through and shown as the original price.
        val spannable = SpannableString(item.sub_title_b)
        spannable.setSpan(StrikethroughSpan(), 0, spannable.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        binding.originalPrice.text = spannable// 原价


        // Both branches set the background, the margins and the colour, because row views are
        // recycled. Without the else branch, an unchecked row could keep the look of the row that
        // was checked before it.
        if (checkedStates[position]) {
            binding.svipItemBg.setImageResource(R.drawable.vip_item_selected)
            val params = binding.svipItemSubtitle.layoutParams as ConstraintLayout.LayoutParams
            // The 2dp are converted with the system display metrics; at a density of 3 this gives
            // 6px on the left, right and bottom.
            val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt()
            params.setMargins(margin, 0, margin, margin) // 选中态边距
            binding.svipItemSubtitle.layoutParams = params
            binding.svipItemSubtitle.setTextColor(context.resources.getColor(R.color.vip_second_selected_text))
        }else{
            binding.svipItemBg.setImageResource(R.drawable.vip_item_selected_bg)
            val params = binding.svipItemSubtitle.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(0, 0, 0,0) // 未选中态边距
            binding.svipItemSubtitle.layoutParams = params
            binding.svipItemSubtitle.setTextColor(context.resources.getColor(R.color.vip_second_text))
        }


        // The three listeners differ only in the first argument (0, 1, 2). Each one keeps the
        // position and item from this bind. currentItem was set to a non-null item above.
        binding.svipItemBg.setOnClickListener(VipItemClickListener(0,position,this,binding,currentItem!!))
        binding.bgFreeDelivery.setOnClickListener(VipItemClickListener(1,position,this,binding,currentItem!!))
        binding.tvMore.setOnClickListener(VipItemClickListener(2,position,this,binding,currentItem!!))
    }
    fun selectPosition(position: Int) {
        // Positions at or past itemCount, and the already selected position, are ignored. Only the
        // old row and the new row are refreshed, or every row when nothing was selected before.
        if (position < itemCount && position != selectedPosition) {
            // 取消之前的选中状态
            if (selectedPosition in checkedStates.indices) {
                checkedStates[selectedPosition] = false
                notifyItemChanged(selectedPosition)
            }
            // 设置新的选中状态
            checkedStates[position] = true
            val wasNone = selectedPosition == -1
            selectedPosition = position
            // Going from no selection to a selection changes freeGroup visibility on every row
            // that has story_ext, so the full refresh is needed.
            if (wasNone) notifyDataSetChanged() else notifyItemChanged(position)
        }
    }

    /**
     * 取消当前选中的项
     */
    fun clearSelection() {
        // The flags are rebuilt from items3. If setItems was never called, checkedStates stays
        // empty. The full refresh hides freeGroup on every row.
        selectedPosition = -1
        checkedStates.clear()
        items3?.forEach { _ ->
            checkedStates.add(false)  // 每个项初始为未选中
        }
        notifyDataSetChanged()
    }
}
