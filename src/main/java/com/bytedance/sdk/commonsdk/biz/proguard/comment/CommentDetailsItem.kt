/*
 * Renders one comment-details list row and handles taps on it. bindData reads the bound
 * CommentDetails in two independent blocks. The comment block fills the avatar, name, VIP badge,
 * time, clickable chapter source and text. The book block fills the cover, title, like icon,
 * category tags and description, and attaches both listeners. BookLikeListener toggles the book's
 * favorite through the holder's repository, only after clickInterceptor approves, and reports the
 * result by toast and EventBus message, while BookClickListener opens ComicDetailsActivity with
 * the book id.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comment

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.commonsdk.biz.proguard.api.CommentRepository
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ContextHolder
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.util2.DateUtils
import com.bytedance.sdk.commonsdk.biz.proguard.util.VibratorHolder
import com.bytedance.sdk.commonsdk.biz.proguard.span.SpanUtils
import com.bytedance.sdk.commonsdk.biz.proguard.request.ImageRequest
import com.bytedance.sdk.commonsdk.biz.proguard.tag.TagItem
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.djx.djxsdk_core.R
import com.lorvera.comicman.databinding.ItemComicCommentDetailsContentBinding
import com.lorvera.comicman.mvvm.model.bean.comment.Book
import com.lorvera.comicman.mvvm.model.bean.comment.CommentDetails
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.melvitix.tools.bean.Bean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The layout defaults to the comment details content layout and can be swapped through the
 * constructor, but bind always goes through ItemComicCommentDetailsContentBinding, so any other
 * layout must carry the same view ids.
 */
open class CommentDetailsItem(details: CommentDetails, @LayoutRes layoutId: Int = R.layout.item_comic_comment_details_content) : BaseBindingHolder<ViewBinding, CommentDetails>(details) {

    /**
     * Final, so subclasses cannot override it; it is set once in init from the constructor
     * argument.
     */
    final override val layoutId: Int
    /**
     * Each row holder builds its own repository, and BookLikeListener reaches its api through the
     * holder to send favorite requests.
     */
    private val repository: CommentRepository = CommentRepository()
    /**
     * Gate for the like button: when it is null or returns false, a tap on the like icon does
     * nothing.
     */
    var clickInterceptor: ClickInterceptor? = null

    init {
        this.layoutId = layoutId
    }

    override fun bind(view: View): ViewBinding {
        return ItemComicCommentDetailsContentBinding.bind(view)
    }

    /**
     * Both blocks are skipped when data is null, and each one is skipped on its own when comment
     * or book is null, leaving those views as they were.
     */
    override fun bindData() {
        val binding = this.binding as ItemComicCommentDetailsContentBinding
        (data as CommentDetails?)?.comment?.let {comment ->
            //头像
            val avatarLoader = MiscUtils.imageLoaderFor(binding.rivHead, "context")
            val avatarRequest = ImageRequest.Builder(binding.rivHead.context)
            avatarRequest.data = comment.userAvatar
            MiscUtils.loadInto(avatarRequest, binding.rivHead, 2131493136, 2131493136, avatarLoader)

            //昵称
            binding.tvNickName.text = comment.userName
            //VIP
            if(comment.level > 1) {
                // The badge shows only above level 1. Level 5 gets the VIP icon, and any other
                // level above 1, such as 3, gets the SVIP icon, while level 0 or 1 hides it.
                if(comment.level == 5){
                    binding.ivVip.setImageResource(R.drawable.icon_vip_comic)
                }else{
                    binding.ivVip.setImageResource(R.drawable.icon_svip_comic)
                }
                binding.ivVip.visibility = View.VISIBLE
            } else {
                binding.ivVip.visibility = View.GONE
            }
            //回复时间
            binding.tvTime.text = DateUtils.formatTime(comment.commentTime)
            //来自
            if(!comment.chapterId.isNullOrEmpty()) {
                // Built only when the comment names a chapter; the text is the "来自：" prefix
                // followed by the chapter title.
                val showWholeText = MiscUtils.newBuilder("来自：").append(comment.chapterTitle).toString()
                val spanned = SpannableString(showWholeText)
                val appContext = ContextHolder.appContext.get()
                // Styles the chapter-title part of that text, colored qh_blue while the
                // application context is still held, otherwise with color 0.
                SpanUtils.click(spanned, comment.chapterTitle.toString(),
                    color = if (appContext != null) ContextCompat.getColor(appContext, R.color.qh_blue) else 0)
                // Links only need a movement method when the text holds clickable spans
                if (spanned.getSpans(0, spanned.length, ClickableSpan::class.java).isNotEmpty()) {
                    // A zero highlight color keeps the TextView from painting a background over
                    // the span while it is pressed.
                    binding.tvFrom.highlightColor = 0
                    binding.tvFrom.movementMethod = LinkMovementMethod.getInstance()
                }
                binding.tvFrom.text = spanned
            }
            //回复内容
            binding.tvContent.text = comment.content
        }
        (data as CommentDetails?)?.book?.let {book ->
            //封面
            val coverLoader = MiscUtils.imageLoaderOf(binding.ivCover, "context")
            val coverRequest = ImageRequest.Builder(binding.ivCover.context)
            coverRequest.data = book.vThumb
            coverRequest.target(binding.ivCover)
            coverLoader.enqueue(coverRequest.build())
            //标题
            binding.tvBookName.text = book.title
            //点赞
            if (book.isLike == 1) {
                // isLike equal to 1 marks the book as favorited, and any other value shows the
                // normal icon.
                binding.ivLike.setImageResource(R.drawable.icon_like)
            } else {
                binding.ivLike.setImageResource(R.drawable.icon_like_normal)
            }
            // A new listener is made on every bind and captures the current book and this holder,
            // so a recycled row acts on the book it now shows.
            binding.ivLike.setOnClickListener(BookLikeListener(book,this))
            //tag
            book.categories?.let { categories ->
                val tags = mutableListOf<TagItem>()
                // Each category becomes a TagItem with the explore tag color, and the finished
                // list is handed to the tag view in one call.
                categories.forEach {
                    tags.add(TagItem(it).apply {
                        textSize = 2131165331
                        textColor = ContextCompat.getColor(getContext(), R.color.explore_tag_color)
                    })
                }
                binding.tagView.setTags(tags)
            }
            //描述
            binding.tvDesc.text = book.describe
            //点击事件
            binding.bookCard.setOnClickListener(BookClickListener(book))
        }
    }

    /**
     * Toggles a book's favorite state through the repository api. A book with isLike 1 is removed
     * from favorites, and any other is added.
     */
    class BookLikeListener(private val book: Book, private val viewHolder: CommentDetailsItem) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Goes ahead only when the interceptor exists and returns true; otherwise there is no
            // vibration and no request.
            if (viewHolder.clickInterceptor?.intercept() == true) {
                //振动
                if (VibratorHolder.vibrator.hasVibrator()) {
                    // Vibrates for 20 ms, using VibrationEffect on API 26 and up and the older
                    // vibrate(long) call below it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        VibratorHolder.vibrator.vibrate(VibrationEffect.createOneShot(20L, VibrationEffect.DEFAULT_AMPLITUDE))
                    }else{
                        VibratorHolder.vibrator.vibrate(20L)
                    }
                }
                // Records the direction before the request, so the success callback knows which
                // toast and event to produce. book.id must be non-null here, or !! throws.
                var liking = true
                val observable: Observable<Bean<String>> = if (book.isLike == 1) {
                    liking = false
                    viewHolder.repository.api.removeFavorite(book.id!!)
                } else {
                    viewHolder.repository.api.addFavorite(book.id!!)
                }
                val context = viewHolder.getContext()
                val callback = object : ResultCallback<Bean<String>>() {
                    override fun onSuccess(bean: Bean<String>) {
                        // Only a bean code of 200 leads to a toast and an event.
                        if (bean.code == 200) {
                            if (liking) {
                                // The holder's context is cast to Activity for this toast, so it
                                // must be one.
                                ToastHelper.showInfoToast(
                                    viewHolder.getContext() as Activity,
                                    viewHolder.getContext().getString(R.string.favorite_success_prompt)
                                        .let { if (it != null) StringCodec.decodeWithSalt(it, "lf") else "" }
                                )
                                // A successful add posts event code 108 with the book id, and a
                                // successful removal posts 109.
                                EventBus.getDefault().post(EventMessage<String>(108,book.id))
                            } else {
                                ToastHelper.showGlobalSuccessToast(
                                    viewHolder.getContext().getString(R.string.favorite_cancel_prompt)
                                        .let { if (it != null) StringCodec.decodeWithSalt(it, "lf") else "" }
                                )
                                EventBus.getDefault().post(EventMessage<String>(109,book.id))
                            }
                        }
                    }

                    override fun onError(e: Throwable) {}
                }
                // Only send the request when a network is available
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // The request is sent only when an active network exists and reports available.
                // The observable is built above in both cases, but it is subscribed only here.
                val networkInfo = connectivityManager.activeNetworkInfo
                if (networkInfo != null && networkInfo.isAvailable) {
                    // Work is subscribed on the io scheduler and results are delivered on the main
                    // thread, where the callback shows toasts.
                    observable.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(CallbackObserver<Bean<String>>(callback))
                } else {
                    // Without a network, the callback receives an error directly, and event code
                    // 99 is posted with a null payload.
                    callback.onError(Throwable())
                    EventBus.getDefault().post(EventMessage<Any?>(99, null))
                }
            }
        }
    }

    /**
     * Opens the comic details screen, passing the book id under the "id" key.
     */
    class BookClickListener(private val book: Book) : View.OnClickListener {

        override fun onClick(v: View?) {
            val bundle = Bundle()
            bundle.putString("id", book.id)
            ActivityStack.startActivity(ComicDetailsActivity::class.java,bundle,true)
        }
    }
    /**
     * Implemented by the row's owner to decide whether a like tap may go ahead; returning true
     * allows it.
     */
    interface ClickInterceptor {
        fun intercept():Boolean
    }

    /** The same gate as the reply rows check it. */
    interface ClickGuard {
        fun canClick(): Boolean
    }
}
