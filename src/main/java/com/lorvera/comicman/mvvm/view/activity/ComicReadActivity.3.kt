package com.lorvera.comicman.mvvm.view.activity

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.f6.a2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.d3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.h3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k
import com.bytedance.sdk.commonsdk.biz.proguard.f6.l
import com.bytedance.sdk.commonsdk.biz.proguard.f6.m1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.q1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.t
import com.bytedance.sdk.commonsdk.biz.proguard.f6.x0
import com.lorvera.comicman.databinding.ActivityComicReadBinding
import com.lorvera.comicman.mvvm.view.widget.ComicReadRecyclerView
import com.lorvera.comicman.mvvm.view.widget.CouponFloatView
import com.lorvera.comicman.mvvm.view.widget.DragFloatActionView
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.widget.nestedscrolling.SpringLayout

class ComicReadActivity :
    BaseActivity(),
    f,
    k,
    q1,
    t,
    x0,
    j2,
    b1,
    j1,
    b,
    m1,
    d3,
    g3,
    a2 {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var readViewModel: l
    /**
     * Exposed as a plain field with no accessors for Java callers; null until something assigns
     * it.
     */
    @JvmField
    var chapterId: String? = null
    /**
     * Each read of this getter inflates a new view tree and builds a new binding, so callers must
     * read it once and keep that instance, or later reads point at views that are not on screen.
     */
    override val binding: ViewBinding
        get() {
            // Inflated with no parent and not attached, so the root's layout params are not
            // resolved here; whoever shows the view must attach it. The root must be a FrameLayout
            // or the cast below throws ClassCastException.
            val view = layoutInflater.inflate(2131427363, null, false)

            // Looks up a required child view, failing with its resource name when it is missing.
            fun <T : View> requireView(id: Int): T =
                view.findViewById<T>(id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // Arguments must follow the binding constructor's parameter order. Any missing id
            // throws NullPointerException naming the resource, and the two ids taken from the
            // SDK's R class must also exist in this layout.
            return ActivityComicReadBinding(
                view as FrameLayout,
                requireView<LinearLayout>(2131230846),
                requireView<LinearLayout>(2131230847),
                requireView<LinearLayout>(2131230848),
                requireView<LinearLayout>(2131230849),
                requireView<LinearLayout>(2131230850),
                requireView<ConstraintLayout>(2131230886),
                requireView<ComicReadRecyclerView>(2131230926),
                requireView<DragFloatActionView>(2131231201),
                requireView<EditText>(2131231214),
                requireView<FrameLayout>(2131231235),
                requireView<CouponFloatView>(2131231249),
                requireView<ImageView>(2131231324),
                requireView<ImageView>(2131231325),
                requireView<ImageView>(2131231326),
                requireView<ImageView>(2131231327),
                requireView<ImageView>(2131231337),
                requireView<ImageView>(2131231338),
                requireView<ImageView>(2131231345),
                requireView<ImageView>(2131231364),
                requireView<ImageView>(com.bytedance.sdk.djx.djxsdk_core.R.id.iv_share),
                requireView<CardView>(2131232053),
                requireView<FrameLayout>(2131232075),
                requireView<FrameLayout>(2131232082),
                requireView<RelativeLayout>(2131232193),
                requireView<SeekBar>(2131232218),
                requireView<SeekBar>(2131232219),
                requireView<SpringLayout>(2131232274),
                requireView<LinearLayout>(2131232377),
                requireView<FrameLayout>(2131232378),
                requireView<ImageView>(2131232379),
                requireView<TextView>(2131232380),
                requireView<TextView>(2131232438),
                requireView<TextView>(com.bytedance.sdk.djx.djxsdk_core.R.id.tv_progress),
                requireView<TextView>(2131232541),
                requireView<View>(2131232595),
                requireView<View>(2131232596)
            )
        }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var chapterListener: h3


}
