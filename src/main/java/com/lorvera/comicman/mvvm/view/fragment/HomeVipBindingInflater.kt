/*
 * Inflates fragment_home_vip without a parent and builds its view binding. Each required child is
 * looked up in a fixed order: bottom_shadow, banner, fl, ic_title, indicator, rv, refresh, scroll.
 * Every lookup is nested inside the success of the one before it, so the binding is built only
 * when all eight views exist. Otherwise the first missing view is named in a NullPointerException.
 */
package com.lorvera.comicman.mvvm.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.commonsdk.biz.proguard.a8.f
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.FragmentHomeVipBinding
import com.melvitix.tools.widget.banner.BannerVip
import com.melvitix.tools.widget.banner.IndicatorView
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import com.melvitix.tools.widget.nestedscrolling.SpringScrollView

/**
 * HomeVipFragment returns this object from createBindingInflater and calls it with a
 * LayoutInflater.
 */
object HomeVipBindingInflator : f(1, FragmentHomeVipBinding::class.java, "inflate", "inflate(Landroid/view/LayoutInflater;)Lcom/lorvera/comicman/databinding/FragmentHomeVipBinding;", 0), Function1<LayoutInflater, FragmentHomeVipBinding> {
    override fun invoke(inflater: LayoutInflater): FragmentHomeVipBinding {
        // With a null parent and attachToRoot false, the root's own XML layout params are not
        // applied. The root is later cast to FrameLayout, so the layout's root element must be
        // one.
        val root = inflater.inflate(R.layout.fragment_home_vip, null, false)
        // rid is set just before each lookup, so when a lookup returns null it still holds that
        // view's ID for the error message.
        var rid = R.id.bottom_shadow
        val bottomShadow = root.findViewById<View>(R.id.bottom_shadow)
        if (bottomShadow != null) {
            rid = R.id.banner
            val bann = root.findViewById<BannerVip>(R.id.banner)
            if (bann != null) {
                rid = R.id.fl
                val fl = root.findViewById<ConstraintLayout>(R.id.fl)
                if (fl != null) {
                    rid = R.id.ic_title
                    val it = root.findViewById<ImageView>(R.id.ic_title)
                    if (it != null) {
                        rid = R.id.indicator
                        val ind = root.findViewById<IndicatorView>(R.id.indicator)
                        if (ind != null) {
                            rid = R.id.rv
                            val rv = root.findViewById<RecyclerView>(R.id.rv)
                            if (rv != null) {
                                rid = R.id.refresh
                                val sly = root.findViewById<SpringLayout>(R.id.refresh)
                                if (sly != null) {
                                    rid = R.id.scroll
                                    val scr = root.findViewById<SpringScrollView>(R.id.scroll)
                                    if (scr != null) {
                                        // The arguments follow the binding constructor's order,
                                        // not the lookup order: root, refresh, scroll, fl,
                                        // ic_title, banner, indicator, rv, bottom shadow.
                                        return FragmentHomeVipBinding(root as FrameLayout, sly, scr, fl, it, bann, ind, rv, bottomShadow)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:id/name form. For example, if only rv is missing, the
        // message names the rv ID.
        var missingId = root.resources.getResourceName(rid)
        throw java.lang.NullPointerException("Missing required view with ID: $missingId")
    }
}
