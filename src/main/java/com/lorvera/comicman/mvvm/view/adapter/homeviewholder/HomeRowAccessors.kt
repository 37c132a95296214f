package com.lorvera.comicman.mvvm.view.adapter.homeviewholder

import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.melvitix.tools.widget.banner.Banner
import com.melvitix.tools.widget.banner.BannerBackdropView

/* The names the recommend rows call the banner entry and the banner by. */

fun BannerInfo.getThumb(): String? = thumb

fun BannerInfo.getTitle(): String? = title

fun BannerInfo.getDesc(): String? = desc

fun BannerInfo.getCategories(): MutableList<String>? = categories

fun BannerInfo.isShowVipIc(): Boolean = isShowVipIc

fun BannerInfo.is_new(): Int = is_new

/** The backdrop that follows the banner's page. */
var Banner.w: BannerBackdropView?
    get() = backdropView
    set(value) {
        backdropView = value
    }

/** Starts turning the pages. */
fun Banner.d() = start()
