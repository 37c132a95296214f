/*
 * Renders one comment reply as a single colored line in tvReply. bindItem builds "sender回复 @target
 * ：content" when the reply has a toId, and "sender：content" otherwise. It then colors the sender
 * name and the @target part with colorCommentsReply, and hands taps to a ReplyClickListener built
 * for that reply.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.ReplyClickListener
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemComicCommentReplyBinding
import com.lorvera.comicman.mvvm.model.bean.comment.Reply
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class ComicCommentReplyViewAdapter(context: Context) : BaseRecyclerViewAdapter<ViewBinding, Reply>(context) {
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, shouldAttach: Boolean): ViewBinding {
        return ItemComicCommentReplyBinding.inflate(inflater, parent, shouldAttach)
    }

    override fun createBinding(view: View): ViewBinding {
        return ItemComicCommentReplyBinding.bind(view)
    }

    override fun bindItem(viewBinding: ViewBinding, item: Reply, position: Int) {
        val binding = viewBinding as ItemComicCommentReplyBinding
        val reply = item as Reply
        val twoName = reply.fromName
        val replyNick = StringBuilder(" @").append(reply.toName).append(" ").toString()
        // Example: fromName "Ann", toName "Bo" and content "hi" give "Ann回复 @Bo ：hi". The sender
        // span covers 0..3, and replyNick " @Bo " is found at 5, so its span covers 5..10, both
        // spaces included.
        val showMsg = if (!reply.toId.isNullOrEmpty()) {
            "${twoName}回复$replyNick：${reply.content}"
        } else {
            "$twoName：${reply.content}"
        }
        val spannableString = SpannableString(showMsg)
        // A null fromName shows as the text "null" in showMsg but gets no span. indexOf colors
        // only the first match of the name.
        val start = reply.fromName?.let { showMsg.indexOf(it) }
        val replyStart = showMsg.indexOf(replyNick)
        if (null != start && start >= 0) {
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorCommentsReply)), start, start + reply.fromName!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (replyStart >= 0) {
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorCommentsReply)), replyStart, replyStart + replyNick.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.run {
            tvReply.text = spannableString
            tvReply.setOnClickListener(ReplyClickListener(reply))
        }
    }
}
