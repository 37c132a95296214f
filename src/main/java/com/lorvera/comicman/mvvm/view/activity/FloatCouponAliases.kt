package com.lorvera.comicman.mvvm.view.activity

import com.lorvera.comicman.mvvm.view.widget.CouponFloatView

/** The floating coupon's countdown stop under the short name the reader's coupon click calls. */
fun CouponFloatView.b() = cancelCountdown()
