package com.lorvera.comicman.mvvm.model.bean

/** The splash image from about/up_page. */
class SplashBean {
    var img: String? = null
}
