/*
 * Renders one reply row in a comment details list and handles its two kinds of tap. bindData fills
 * the avatar, name, level badge, relative time, like state and content from the Reply, then
 * installs a like listener and a row listener that both capture that reply. The like listener
 * toggles the like through repository, then updates the Reply model and, only if this item is
 * still the one on screen, the views. The row listener forwards taps to the externally set
 * OnReplyActionListener.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comment

import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.VibrationEffect
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ContextHolder
import com.bytedance.sdk.commonsdk.biz.proguard.api.CommentRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.util2.DateUtils
import com.bytedance.sdk.commonsdk.biz.proguard.util.VibratorHolder
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.commonsdk.biz.proguard.span.SpanUtils
import com.bytedance.sdk.commonsdk.biz.proguard.request.ImageRequest
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.databinding.ItemComicCommentDetailsReplyBinding
import com.lorvera.comicman.mvvm.model.bean.comment.Reply
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class CommentReplyItem(
    data: Reply,
    override val layoutId: Int = 2131427559
) : BaseBindingHolder<ItemComicCommentDetailsReplyBinding, Reply>(data) {

    /**
     * Each item builds its own repository; its api supplies the likeReply call used by the like
     * listener.
     */
    val repository: CommentRepository = CommentRepository()

    /**
     * Set by the owner; while it is null, row taps are ignored.
     */
    var listener: OnReplyActionListener? = null
    /**
     * Gates like taps; while it is null the like handler does nothing at all.
     */
    var clickGuard: CommentDetailsItem.ClickGuard? = null

    override fun bind(view: View): ItemComicCommentDetailsReplyBinding {
        return ItemComicCommentDetailsReplyBinding.bind(view)
    }

    override fun bindData() {
        // Listeners are cleared first because the view is reused: if data is null the block below
        // is skipped, and listeners bound to an earlier reply would otherwise remain.
        binding.llLike.setOnClickListener(null)
        binding.llItem.setOnClickListener(null)

        data?.let { reply ->
            val rivHead = binding.rivHead
            val fromAvatar = reply.fromAvatar
            val imageLoader = MiscUtils.getRoundImageLoader(rivHead, "context")
            val requestBuilder = ImageRequest.ImageRequestBuilder(rivHead.context)
            requestBuilder.data = fromAvatar
            MiscUtils.loadRoundImage(requestBuilder, rivHead, 2131493136, 2131493136, imageLoader)

            binding.tvNickName.text = reply.fromName

            // A badge appears only above level 1: level 5 gets its own image, and any other level
            // from 2 up, such as 3, shares the second one.
            if (reply.level > 1) {
                binding.ivVip.setImageResource(
                    if (reply.level == 5) 2131493106 else 2131493107
                )
                binding.ivVip.visibility = View.VISIBLE
            } else {
                binding.ivVip.visibility = View.GONE
            }

            binding.tvTime.text = DateUtils.formatRelativeTime(reply.getReplyTime())

            // Only a value of exactly 1 counts as liked; any other value shows the not-liked icon.
            if (reply.isLike() == 1) {
                binding.ivLike.setImageResource(2131493018)
            } else {
                binding.ivLike.setImageResource(2131493022)
            }

            binding.tvLikeCount.text = reply.getLikeCount().toString()
            binding.llLike.setOnClickListener(LikeClickListener(reply, this@CommentReplyItem))

            // Built even when unused, since ContentSpanAction needs the same text to find and
            // color.
            val mention = " @" + reply.getToId() + " "
            // Replies addressed to someone are prefixed with the mention
            val s2 = if (reply.getToId() != "") {
                // The reply text is a fixed prefix, the mention and a colon joined by joinThree,
                // with the content appended.
                MiscUtils.joinThree("回复", mention, "：").append(reply.getContent()).toString()
            } else {
                // Without a target the content is shown as is; a null content throws here.
                reply.getContent()!!
            }

            val style: (SpannableString) -> Unit = ContentSpanAction(mention)
            val spanString = SpannableString(s2)
            style(spanString)

            val tv = binding.tvContent
            // Link handling is switched on only when the styled text holds clickable spans; the
            // transparent highlight keeps a tap from painting a selection color over them.
            val spans = spanString.getSpans(0, spanString.length, ClickableSpan::class.java)
            if (spans.isNotEmpty()) {
                tv.highlightColor = Color.TRANSPARENT
                tv.movementMethod = LinkMovementMethod.getInstance()
            }
            tv.text = spanString

            binding.llItem.setOnClickListener(ReplyClickListener(reply, this@CommentReplyItem))
        }
    }

    interface OnReplyActionListener {
        fun onItemAction(v: View, binding: ItemComicCommentDetailsReplyBinding, reply: Reply, position: Int)
    }

    /**
     * Colors the mention inside the text through SpanUtils.applyColorSpan; if the application
     * context has already been released, the color falls back to 0.
     */
    private class ContentSpanAction(
        private val mention: String,
    ) : (SpannableString) -> Unit {

        override fun invoke(spannableString: SpannableString) {
            val c = ContextHolder.appContext.get()
            with(SpanUtils) {
                spannableString.applyColorSpan(
                    text = mention,
                    color = if (c != null) ContextCompat.getColor(c, 2131034234) else 0
                )
            }
        }
    }

    private class LikeClickListener(
        private val reply: Reply,
        private val item: CommentReplyItem
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // The guard's canClick decides whether this tap proceeds; a rejected tap gets no
            // vibration and no request.
            item.clickGuard?.let { guard ->
                if (!guard.canClick()) return

                // A 20 ms haptic pulse on devices with a vibrator, using VibrationEffect from API
                // 26 and the older call below it.
                if (VibratorHolder.vibrator.hasVibrator()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        VibratorHolder.vibrator.vibrate(VibrationEffect.createOneShot(20, -1))
                    } else {
                        @Suppress("DEPRECATION")
                        VibratorHolder.vibrator.vibrate(20)
                    }
                }

                val orgLikeStatus = reply.isLike()
                // The request asks for the opposite state: a current 1 becomes unlike, and
                // anything else becomes like.
                val isLike = !(orgLikeStatus == 1)
                val c = item.context

                val replyId: String = reply.getId()!!
                val observable = item.repository.api.likeReply(replyId, isLike)

                val callback = object : ResultCallback<Any>() {
                    override fun onSuccess(bean: Any) {
                        val result = bean as Bean<*>
                        // The row's view may show another reply by now.
                        val shown = item.holder?.let { item.ownerAdapter?.items?.getOrNull(it.adapterPosition) } === item
                        // Only code 200 changes anything; the Reply model is updated even when the
                        // row is not shown, so a later bindData reflects the new state.
                        if (result.code == 200) {
                            if (isLike) {
                                reply.setLike(1)
                                if (shown) item.binding.ivLike.setImageResource(2131493018)
                                reply.setLikeCount(reply.getLikeCount() + 1)
                                // The displayed count is capped at 9999, so a stored 10000 shows
                                // as 9999.
                                if (shown) item.binding.tvLikeCount.text = minOf(reply.getLikeCount(), 9999).toString()
                            } else {
                                reply.setLike(0)
                                if (shown) item.binding.ivLike.setImageResource(2131493022)
                                // Clamped so that unliking at a count of 0 stays at 0.
                                reply.setLikeCount((reply.getLikeCount() - 1).coerceAtLeast(0))
                                if (shown) item.binding.tvLikeCount.text = reply.getLikeCount().toString()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Intentionally empty
                    }
                }

                // Connectivity is checked before subscribing: with no active or available network,
                // an EventMessage with code 99 and no payload is posted and the request is never
                // made.
                val manager = c.getSystemService("connectivity") as ConnectivityManager
                val info = manager.activeNetworkInfo
                if (info == null || !info.isAvailable) {
                    // No network: report it through the event bus instead of requesting
                    val eventMessage = EventMessage<Any>(99, null)
                    EventBus.getDefault().post(eventMessage)
                } else {
                    // The request runs on the io scheduler and the callback on the main thread,
                    // where the views are updated.
                    observable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(CallbackObserver(callback))
                }
            }
        }
    }

    private class ReplyClickListener(
        private val reply: Reply,
        private val item: CommentReplyItem
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val listener = item.listener
            if (listener != null) {
                val binding = item.binding
                // The position is read at tap time, not at bind time, so it follows any moves in
                // the adapter.
                val position = item.viewHolder.adapterPosition
                listener.onItemAction(v, binding, reply, position)
            }
        }
    }
}
