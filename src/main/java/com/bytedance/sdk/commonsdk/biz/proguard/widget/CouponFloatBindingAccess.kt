package com.bytedance.sdk.commonsdk.biz.proguard.widget

import android.widget.ImageView
import com.lorvera.comicman.databinding.ViewCouponFloatBinding
import com.lorvera.comicman.mvvm.view.widget.CouponFloatView

/** The floating coupon's views, bound over the layout it inflated as its only child. */
val CouponFloatView.binding: ViewCouponFloatBinding
    get() = ViewCouponFloatBinding.bind(getChildAt(0))

/** The coupon icon under the name the gesture listener reads. */
val ViewCouponFloatBinding.ivIcon: ImageView
    get() = iv
