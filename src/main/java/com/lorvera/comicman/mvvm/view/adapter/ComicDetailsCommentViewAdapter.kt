/*
 * Binds each entry of a comic's comment list: avatar, nickname, a VIP badge by level, relative
 * time, the source chapter with its title colored, like icon and a count capped at 9999, and
 * content limited to three lines with a "全文" suffix. Entries with replies get a nested
 * RecyclerView backed by a new ComicCommentReplyViewAdapter, plus a "view N replies" link when the
 * comment count exceeds 1. The comment fields are bound only when comment is non-null, while the
 * reply section is handled whatever its value. findPositionById maps a comment id back to its
 * position in items.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.c
import com.bytedance.sdk.commonsdk.biz.proguard.util2.DateUtils
import com.bytedance.sdk.commonsdk.biz.proguard.api.p
import com.bytedance.sdk.commonsdk.biz.proguard.h1.g
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.e
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemComicCommentReplyBinding
import com.lorvera.comicman.databinding.ItemComicDetailsCommentBinding
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.comment.CommentList
import com.lorvera.comicman.mvvm.model.bean.comment.Reply
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import kotlin.math.min

class ComicDetailsCommentViewAdapter(
    val activity: Activity
) : BaseRecyclerViewAdapter<ViewBinding, CommentList>(activity) {
    val helper = p()

    var userInfo: UserInfo? = null

    override fun inflateBinding(
        inflater: LayoutInflater, parent: ViewGroup, addToParent: Boolean
    ): ViewBinding {
        return ItemComicDetailsCommentBinding.inflate(inflater, parent, addToParent)
    }

    override fun createBinding(itemView: View): ViewBinding {
        return ItemComicDetailsCommentBinding.bind(itemView)
    }

    override fun bindItem(binding: ViewBinding, item: CommentList, position: Int) {
        val commentBinding = binding as ItemComicDetailsCommentBinding

        val commentList = item
        val comment = commentList.comment

        // A null comment leaves the avatar, name, badge, time, like and click views untouched;
        // only the reply section below is updated.
        if (comment != null) {
            // 加载头像
            val imageLoader = a.p0(commentBinding.rivHead, "context")
            val builder = g.a(commentBinding.rivHead.context)
            builder.c_3 = comment.userAvatar
            a.W(builder, commentBinding.rivHead, 2131493136, 2131493136, imageLoader)

            // 设置昵称
            commentBinding.tvNickName.setText(comment.userName)

            // 设置VIP标识
            if (comment.level > 1) {
                // Level 5 gets comicl__txt_vip, and any other level above 1 gets comicl__txt_svip.
                // Level 1 or lower hides the badge.
                commentBinding.ivVip.setImageResource(
                    if (comment.level == 5)
                        R.mipmap.comicl__txt_vip
                    else
                        R.mipmap.comicl__txt_svip
                )
                commentBinding.ivVip.setVisibility(View.VISIBLE)
            } else {
                commentBinding.ivVip.setVisibility(View.GONE)
            }

            // 设置时间
            commentBinding.tvTime.setText(
                DateUtils.formatRelativeTime(
                    comment.commentTime
                )
            )

            // 设置来源章节
            if (comment.chapterId != "") {
                // Any chapterId other than the empty string, including null, leads here, so
                // chapterTitle must be non-null in that case or the !! below throws.
                val chapterTitle =
                    a.D("来自：").append(comment.chapterTitle).toString()
                val sb = SpannableString(chapterTitle)
                // The title is located inside the prefixed text so that only the title part gets
                // default_fg. With the three-character prefix "来自：", a four-character title spans
                // indices 3 to 7.
                val red_index = chapterTitle.indexOf(comment.chapterTitle!!)
                if (red_index >= 0) {
                    sb.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                getContext(), R.color.default_fg
                            )
                        ), red_index,
                        red_index + comment.chapterTitle!!.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                commentBinding.tvFrom.setText(sb)
                commentBinding.tvFrom.setVisibility(View.VISIBLE)
            } else {
                commentBinding.tvFrom.setVisibility(View.GONE)
            }

            // 设置点赞状态和数量
            if (comment.isLike == 1) {
                commentBinding.ivLike.setImageResource(R.mipmap.ic_comment_like_1)
            } else {
                commentBinding.ivLike.setImageResource(R.mipmap.ic_comment_like)
            }
            // Counts above 9999 are clipped: 12000 shows "9999", while 42 shows "42".
            commentBinding.tvLikeCount.setText(min(comment.likeCount, 9999).toString())
            commentBinding.llLike.setOnClickListener(
                e(
                    comment, this, commentBinding
                )
            )

            // 设置评论内容
            commentBinding.stvContent.setMax(3)
            commentBinding.stvContent.setSuffix("全文")
            commentBinding.stvContent.setSuffixColor(R.color.default_xx)
            // content must be non-null here, or the !! throws.
            commentBinding.stvContent.setContent(comment.content!!)

            // 设置评论点击监听器
            commentBinding.stvContent.setOnClickListener(
                c(
                    0, comment
                )
            )
            // The same comment is passed to all three listeners; only the first argument differs:
            // 0 for the content, 1 for the comment area and 2 for the reply link.
            commentBinding.llComment.setOnClickListener(
                c(
                    1, comment
                )
            )
            commentBinding.tvReplyMore.setOnClickListener(
                c(
                    2, comment
                )
            )
        }

        // 处理回复列表
        if (commentList.replies != null && !commentList.replies!!.isEmpty()) {
            // A fresh reply adapter and layout manager are set on every bind, replacing whatever
            // the recycled row held before.
            val replyAdapter: BaseRecyclerViewAdapter<ViewBinding, Reply> =
                ComicCommentReplyViewAdapter(getContext())
            commentBinding.rvReply.setLayoutManager(
                LinearLayoutManager(getContext())
            )
            commentBinding.rvReply.setAdapter(replyAdapter)
            // Turning off nested scrolling keeps the reply list from joining the outer list's
            // nested scrolling.
            commentBinding.rvReply.setNestedScrollingEnabled(false)
            val replies = commentList.replies
            if (replies != null) {
                replyAdapter.setItems(replies)
            }

            // The link uses comment.count, not the number of replies loaded. Example: a count of 5
            // gives "查看5条回复 > ", while a count of 1 or a null comment hides the link.
            if (commentList.comment != null && commentList.comment!!.count > 1) {
                val tip = a.D("查看").append(commentList.comment!!.count)
                    .append("条回复 > ").toString()
                commentBinding.tvReplyMore.setText(tip)
                commentBinding.tvReplyMore.setVisibility(View.VISIBLE)
            } else {
                commentBinding.tvReplyMore.setVisibility(View.GONE)
            }

            commentBinding.flReply.setVisibility(View.VISIBLE)
        } else {
            // A null or empty reply list hides the whole reply frame, including the more link.
            commentBinding.flReply.setVisibility(View.GONE)
        }
    }

    /**
     * Scans items in order and returns the first index whose comment id equals id, or -1 if none
     * does. Kotlin's nullable String equals treats null as equal to null, so a null id matches the
     * first entry whose comment or comment id is null.
     */
    fun findPositionById(id: String?): Int {
        for (i in 0 until items.size) {
            if (items.get(i).comment?.id.equals(id)) {
                return i
            }
        }
        return -1
    }
}
