package com.lorvera.comicman.mvvm.model.bean

/** A row of the home page (home/recommend): its title and style and the comics in it. */
class Recommend {
    var id: String? = null
    var title: String? = null
    var styleType: Int = 0
    var titleType: Int = 0
    var titleImg: String? = null
    var icon: String? = null
    var abTest: String? = null
    var list: MutableList<BannerInfo>? = null
}
