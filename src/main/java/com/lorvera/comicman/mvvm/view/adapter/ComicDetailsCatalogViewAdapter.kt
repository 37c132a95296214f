/*
 * Shows a comic's chapter catalog in a RecyclerView and adds one extra tail row after the last
 * chapter. getItemCount reports items.size + 1, and getItemViewType marks that last position as
 * type 1. For it, onCreateViewHolder inflates the tail layout and onBindViewHolder skips binding;
 * every other position goes through the base adapter to bindItem. setItems keeps readStates the
 * same length as the chapter list, with every entry set to false, and bindItem reads it by
 * position to pick the title color. Lock icon and tip visibility follow the chapter's status and
 * is_buy flags and the logged-in AppStore.userInfo.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.h1.g
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.d
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemComicDetailsCatalogBinding
import com.lorvera.comicman.databinding.ItemComicDetailsCatalogTailBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import com.melvitix.tools.base.BaseViewHolder

class ComicDetailsCatalogViewAdapter(context: Context) : BaseRecyclerViewAdapter<ViewBinding, ChapterList>(context) {
    /**
     * The host implements this to handle taps on the tail row; it receives the clicked view and
     * that row's tail binding.
     */
    interface OnMoreClickListener {
        fun onMoreClick(view: View, binding: ItemComicDetailsCatalogTailBinding)
    }

    /**
     * One flag per chapter, matched to items by index; true forces the comicl_text3 title color in
     * bindItem. bindItem indexes it by position, so it needs at least as many entries as items,
     * which setItems guarantees.
     */
    val readStates = mutableListOf<Boolean>()
    var selectedPosition = -1
    var listener: OnMoreClickListener? = null

    /**
     * With 5 chapters, positions 0 to 4 return 0, and position 5, the tail, returns 1.
     */
    override fun getItemViewType(position: Int): Int {
        // 最后一项返回特殊类型
        return if (position < items.size) 0 else 1
    }

    /**
     * The tail position has no ChapterList behind it, so passing it to super would index past the
     * end of items.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // 尾部项不绑定数据
        if (position < items.size) {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == 1) {
            val binding = ItemComicDetailsCatalogTailBinding.inflate(
                LayoutInflater.from(getContext()), parent, false
            )
            // The listener is read when the click happens, so a listener assigned after the row is
            // created still receives the tap.
            binding.root.setOnClickListener { view ->
                listener?.onMoreClick(view, binding)
            }
            return BaseViewHolder(binding.root)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun setItems(list: List<ChapterList>) {
        super.setItems(list)
        // Clearing before refilling drops the flags of the previous list, so any earlier true
        // entries are lost on each new list.
        readStates.clear()
        for (item in list) {
            readStates.add(false)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, addToParent: Boolean): ViewBinding {
        return ItemComicDetailsCatalogBinding.inflate(inflater, parent, addToParent)
    }

    override fun createBinding(itemView: View): ViewBinding {
        return ItemComicDetailsCatalogBinding.bind(itemView)
    }

    override fun getItemCount(): Int = items.size + 1  // +1 是添加的查看更多项

    override fun bindItem(binding: ViewBinding, item: ChapterList, position: Int) {
        val catalogBinding = binding as ItemComicDetailsCatalogBinding

        val chapterList = item

        // 加载封面
        val imageLoader = a.o0(catalogBinding.iv, "context")
        val builder = g.a(catalogBinding.iv.context)
        builder.c_3 = chapterList.thumb
        builder.d(catalogBinding.iv)
        imageLoader.a(builder.a())

        // 设置章节状态
        if (chapterList.status == 1) {
            // A status-1 chapter shows the lock only when a user is logged in; with no user, the
            // lock stays hidden.
            if (AppStore.userInfo != null) {
                // 未解锁的章节
                catalogBinding.ivLock.visibility = View.VISIBLE
            } else {
                catalogBinding.ivLock.visibility = View.GONE
            }

        } else {
            catalogBinding.ivLock.visibility = View.GONE
        }
        // This branch runs when the chapter is not bought and the user is not one with isvip above
        // 1. Example: is_buy 0 and isvip 2 goes to the else branch, which hides lock and tip even
        // if the status check above made the lock visible.
        if (chapterList.is_buy != 1 && !(AppStore.userInfo != null && AppStore.userInfo!!.isvip > 1)) {

            // The tip shows only when neverUsedCoupons is 1; a null userInfo makes the comparison
            // false, so the tip is hidden.
            if (AppStore.userInfo?.neverUsedCoupons == 1) {
                catalogBinding.tvAdTip.setVisibility(View.VISIBLE)
            } else {
                catalogBinding.tvAdTip.setVisibility(View.GONE)
            }
            catalogBinding.ivLock.setImageResource(R.mipmap.comic_ic_lock)
        } else {
            catalogBinding.ivLock.setVisibility(View.GONE)
            catalogBinding.tvAdTip.setVisibility(View.GONE)
        }
        // Status 0 hides the tip whatever the branches above decided.
        if (chapterList.status == 0) {
            catalogBinding.tvAdTip.setVisibility(View.GONE)
        }
        catalogBinding.tvCatalogName.setText(chapterList.title)

        // 如果选中则高亮显示，否则正常显示
        if (readStates.get(position) == true) {
            // A true read flag takes priority over all the is_read, VIP and purchase checks below.
            catalogBinding.tvCatalogName.setTextColor(
                ContextCompat.getColor(
                    getContext(), R.color.comicl_text3
                )
            )
        } else {
            // The title gets text5 when is_read is 1 and the user has isvip above 1, or the
            // chapter is bought, or its status is 0; otherwise it gets text4. Example: is_read 1,
            // no user, is_buy 0 and status 1 gives text4.
            if (chapterList.is_read == 1) {
                if (AppStore.userInfo != null && AppStore.userInfo!!.isvip > 1) {
                    catalogBinding.tvCatalogName.setTextColor(ContextCompat.getColor(getContext(), R.color.comicl_text5))
                } else {
                    if (chapterList.is_buy == 1 || chapterList.status == 0) {
                        catalogBinding.tvCatalogName.setTextColor(ContextCompat.getColor(getContext(), R.color.comicl_text5))
                    } else {
                        catalogBinding.tvCatalogName.setTextColor(ContextCompat.getColor(getContext(), R.color.comicl_text4))
                    }
                }
            } else {
                    catalogBinding.tvCatalogName.setTextColor( ContextCompat.getColor(getContext(), R.color.comicl_text4))
            }

        }

        // 添加点击事件
        catalogBinding.llItem.setOnClickListener(
            d(
                this, catalogBinding, chapterList, position
            )
        )
    }

}
