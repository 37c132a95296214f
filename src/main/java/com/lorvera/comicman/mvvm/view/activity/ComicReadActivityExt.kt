package com.lorvera.comicman.mvvm.view.activity

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.api.ComicApi
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.JointMemberSuccessDialog
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.CatalogView
import com.lorvera.comicman.databinding.ActivityComicReadBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.lorvera.comicman.mvvm.view.widget.ComicReadRecyclerView
import com.lorvera.comicman.mvvm.view.widget.CouponFloatView
import com.lorvera.comicman.mvvm.view.widget.DragFloatActionView
import com.lorvera.comicman.mvvm.view.widget.dialog.BuyChapterV4Dialog
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.AbstractDialogFragment
import com.melvitix.tools.widget.nestedscrolling.SpringLayout

/*
 * The reader's views and members under the other names its pieces and helper classes use for
 * them. Each name leads to the one thing it stands for; nothing here holds state of its own.
 */

// region the reader layout's views under their other names

/** The page list. */
val ActivityComicReadBinding.h: ComicReadRecyclerView get() = recyclerView


/** The pull-to-refresh / load-more frame around the page list. */
val ActivityComicReadBinding.z: SpringLayout get() = springLayout

/** The brightness slider. */
val ActivityComicReadBinding.x: SeekBar get() = sbBrightness

/** The brightness-mode switch (system / own level). */
val ActivityComicReadBinding.m: ImageView get() = ivNightMode

/** The night-mode switch. */
val ActivityComicReadBinding.n: ImageView get() = ivMore

/** Close the reader (onClick's iv_back). */
val ActivityComicReadBinding.btBack: View get() = ivBack

/** Previous chapter (onClick's previousChapter). */
val ActivityComicReadBinding.llPrevious: View get() = previousChapter

/** Next chapter (onClick's nextChapter). */
val ActivityComicReadBinding.llNext: View get() = nextChapter

/** Next chapter (onClick's nextChapter). */
val ActivityComicReadBinding.btNext: View get() = nextChapter

/** The catalog drawer (onClick's ll_catalog). */
val ActivityComicReadBinding.btCatalog: View get() = llCatalog

/** The catalog drawer (onClick's ll_catalog). */
val ActivityComicReadBinding.tvCatalog: View get() = llCatalog

/** The comment box (onClick's ll_comment). */
val ActivityComicReadBinding.btComment: View get() = llComment

/** The comment box (onClick's ll_comment). */
val ActivityComicReadBinding.tvComment: View get() = llComment

/** Send the comment (onClick's ivSend). */
val ActivityComicReadBinding.tvSend: View get() = ivSend

/** The comic's details page (onClick's rlComic). */
val ActivityComicReadBinding.ivDetails: View get() = rlComic

/** The comic's details page, where it is followed (onClick's rlComic). */
val ActivityComicReadBinding.ivCollect: View get() = rlComic

/** What the page list's scroll states do to the ad bar. */
val ActivityComicReadBinding.pageScrollHelper: ReadPageScrollHelper get() = ReadPageScrollHelper(this)

/**
 * While the pages fling the ad bar is dimmed, so it hides less of them; once they rest it is
 * shown in full again. A bar the feed-ad loop has faded out is left alone.
 */
class ReadPageScrollHelper(private val binding: ActivityComicReadBinding) {
    fun onIdle() {
        if (binding.llAd.alpha == 0.5f) {
            binding.llAd.alpha = 1f
        }
    }

    fun onSettling() {
        if (binding.llAd.alpha == 1f) {
            binding.llAd.alpha = 0.5f
        }
    }
}

// endregion

// region the catalog drawer and dialogs under the names the reader calls

/** The chapter before the selected one. */
fun CatalogView.d(): ChapterList? = previousChapter

/** The chapter after the selected one. */
fun CatalogView.b(): ChapterList? = nextChapter

/** Opens the catalog at the current chapter. */
fun CatalogView.i() = show()

fun <B : ViewBinding> AbstractDialogFragment<B>.setOnBind(onBinding: (B) -> Unit) = setOnBinding(onBinding)

fun <B : ViewBinding> AbstractDialogFragment<B>.applyOnBinding(onBinding: (B) -> Unit) = setOnBinding(onBinding)

fun <B : ViewBinding> AbstractDialogFragment<B>.setListener(onBinding: (B) -> Unit) = setOnBinding(onBinding)

fun AbstractDialogFragment<*>.isShowing(): Boolean = isDialogShowing

fun AbstractDialogFragment<*>.isDialogShowing(): Boolean = isDialogShowing

// endregion

// region what the delayed chapter request (ChapterRunnable) reads

/** The purchase result a delayed chapter request belongs to: the reader and the chapter bought. */
class ChapterCallback(val `this$0`: ComicReadActivity, val `val$chapter`: ChapterList)

// endregion

// region shared helpers under the names the reader calls

/** comic/chapter_buy for one chapter. */
fun ComicApi.a(workId: String, chapterId: String) = buyChapter(workId, chapterId)

/** An event map of [key] to [value]. */
fun a.M(key: String, value: String?): LinkedHashMap<String, String?> = linkedMapOf(key to value)

/** An event map of [secondKey] to [secondValue], which may be missing (a comic not known yet). */
fun a.N(firstKey: String, firstValue: String, secondKey: String, secondValue: String?): LinkedHashMap<String, String?> =
    linkedMapOf(secondKey to secondValue)

/** A map of the two pairs, open for more entries (the reader's visit record). */
fun a.L(firstKey: String, firstValue: Any?, secondKey: String, secondValue: Any?): HashMap<String, Any?> =
    hashMapOf(firstKey to firstValue, secondKey to secondValue)

/** Runs when the joint-member prompt closes. */
var JointMemberSuccessDialog.c_3: (() -> Unit)?
    get() = onDismissCallback
    set(value) {
        onDismissCallback = value
    }

/** Shows the joint-member prompt. */
fun JointMemberSuccessDialog.a() {
    show()
}

/** Hides the floating coupon's countdown. */
fun CouponFloatView.clear() = reset()

/** Shows [voucher] on the floating coupon. */
fun CouponFloatView.bind(activity: BaseActivity<*>, voucher: VoucherDetail) = setCoupon(activity, voucher)

fun CouponFloatView.setClickClose(action: (() -> Unit)?) {
    clickClose = action
}

fun CouponFloatView.setClickIcon(action: (() -> Unit)?) {
    clickIcon = action
}

fun DragFloatActionView.setClickClose(action: (() -> Unit)?) {
    clickClose = action
}

// endregion

// region the change-binding prompt's buttons under the names ChangeMobileHintActivity uses

val com.lorvera.comicman.databinding.DialogChangeBindingBinding.cancel: android.widget.TextView get() = tvUnfavoriteCancel

val com.lorvera.comicman.databinding.DialogChangeBindingBinding.confirm: android.widget.TextView get() = tvUnfavoriteContent

// endregion

// region the floating coupon's click actions (FloatCouponClickLambda)

fun CouponFloatView.setClickClose(action: FloatCouponClickLambda) {
    clickClose = { action.invoke() }
}

fun CouponFloatView.setClickIcon(action: FloatCouponClickLambda) {
    clickIcon = { action.invoke() }
}

// endregion

// region the buy sheet's coin purchase under the name the voucher callback starts it by

/** Buys the buy sheet's chapter with coins. */
val BuyChapterV4Dialog.buyCallback: BuyChapterCallback get() = BuyChapterCallback(this)

/** The coin purchase of [dialog]'s chapter, for the reader the sheet was opened in. */
class BuyChapterCallback(private val dialog: BuyChapterV4Dialog) {
    fun onBuy() {
        val chapter = dialog.chapter ?: return
        val reader = dialog.binding.root.context as ComicReadActivity
        reader.buyChapter(chapter, dialog.selectedIndex, false)
    }
}

// endregion
