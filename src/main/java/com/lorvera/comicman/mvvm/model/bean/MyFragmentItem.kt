package com.lorvera.comicman.mvvm.model.bean

/**
 * One row of the "mine" page list: icon and title are fixed; subtitle, its background and the
 * unread dot are set later by position and applied only when non-null.
 */
data class MyFragmentItem(
    var title: String = "",
    var startIcon: Int = 0,
    var subTitle: String? = null,
    var subBg: Int? = null,
    var dotVisibility: Int? = null
)
