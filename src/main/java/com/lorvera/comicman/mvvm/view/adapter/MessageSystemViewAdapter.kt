/*
 * Binds each SystemMessage to one item_message_system row for BaseRecyclerViewAdapter: the base
 * obtains an ItemMessageSystemBinding from inflateBinding or createBinding, then calls bindItem
 * for each position. bindItem loads the round avatar and the small icon by building Coil
 * ImageRequest builders and handing them to MiscUtils helpers. It then fills the title, the
 * relative time and the unread dot, and colours each highlight phrase inside the content. Taps on
 * the row go to a SystemMessageClickListener that receives this adapter, the message and the
 * binding.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.util2.DateUtils
import com.bytedance.sdk.commonsdk.biz.proguard.api.v
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemMessageSystemBinding
import com.lorvera.comicman.mvvm.model.bean.message.SystemMessage
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import android.content.Context

class MessageSystemViewAdapter(context: Context) :
    BaseRecyclerViewAdapter<ViewBinding, SystemMessage>(context) {

    var itemClickListener: OnItemClickListener? = null
    val helper = v()

    // 条目点击回调
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Inflates with attachToRoot false and adds the row by hand when asked, because inflate with
     * true returns the parent rather than the row, and bind needs the row's own root view.
     */
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ViewBinding {
        val view = inflater.inflate(R.layout.item_message_system, parent, false)
        if (attachToRoot) parent.addView(view)
        return ItemMessageSystemBinding.bind(view)
    }

    override fun createBinding(view: View): ViewBinding {
        return ItemMessageSystemBinding.bind(view)
    }

    override fun bindItem(binding: ViewBinding, item: SystemMessage, position: Int) {
        // The base hands over a plain ViewBinding, so a binding from any other layout fails here
        // with ClassCastException.
        val binding = binding as ItemMessageSystemBinding
        val systemMessage = item as SystemMessage

        // 设置头像
        val riv = binding.riv
        val avatar = systemMessage.avatar
        val avatarLoader = com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils.getRoundImageLoader(riv, "context")
        val avatarRequest = coil.request.ImageRequest.Builder(riv.context)
        avatarRequest.data(avatar)
        com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils.loadRoundImage(avatarRequest, riv, 2131493136, 2131493136, avatarLoader)
        // 设置标题
        binding.tvName.text = systemMessage.title
        // 设置图标
        val ivOfficial = binding.ivOfficial
        val icon = systemMessage.icon
        val iconLoader = com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils.getImageLoader(ivOfficial, "context")
        val iconRequest = coil.request.ImageRequest.Builder(ivOfficial.context)
        iconRequest.data(icon)
        com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils.loadImage(iconRequest, ivOfficial, iconLoader)
        // 设置时间
        binding.tvTime.text = DateUtils.formatRelativeTime(systemMessage.time)
        // 设置未读状态
        val showUnread = systemMessage.isRead == 1
        // The dot is hidden only when isRead equals 1; any other value, including 0, leaves it
        // visible.
        binding.vUnread.visibility = if (showUnread) View.GONE else View.VISIBLE
        // 设置内容，并将高亮部分处理为另一种颜色
        val content = systemMessage.content
        val spannableString = SpannableString(content)

        // Each highlight colours only its first occurrence, found with indexOf. For example, with
        // content "Your order A1 shipped" and highlight "A1", the start is 11 and the end is 13,
        // so characters 11 and 12 take the highlight colour. A phrase that does not occur gives -1
        // and is skipped.
        if (!systemMessage.highlights.isNullOrEmpty()) {
            systemMessage.highlights!!.forEach { highlight ->
                systemMessage.content?.let { text ->
                    val startIndex = text.indexOf(highlight)
                    // 内容中找不到高亮文字时跳过
                    if (startIndex >= 0) {
                        val endIndex = startIndex + highlight.length
                        // The colour is resolved against the adapter's context on every match.
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge
                        // outside the span.
                        val highlightColor = ContextCompat.getColor(context, R.color.color_F54A45)
                        spannableString.setSpan(ForegroundColorSpan(highlightColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
        binding.tvContent.text = spannableString

        // 处理点击事件：未读的标记为已读，并打开详情
        binding.root.setOnClickListener(com.bytedance.sdk.commonsdk.biz.proguard.comicview.SystemMessageClickListener(this, systemMessage, binding))
    }
}
