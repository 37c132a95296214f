package com.lorvera.comicman.mvvm.model.bean

/**
 * A loaded ad (splash, feed, full-screen or reward) and how to release it.
 */
class AdGroup<T> {
    var adObject: Any? = null
    var destroy: (() -> Unit)? = null
}
