package com.lorvera.comicman.mvvm.model.bean

/**
 * An entry of the home banners, recommend rows, rankings and hot searches. dumpType says where a
 * tap goes: 1 comic, 2 a chapter, 3 an H5 page, 4 the wallet, 5 vouchers.
 */
class BannerInfo {
    var id: String? = null
    var bookId: String? = null
    var chapterId: String? = null
    var title: String? = null
    var thumb: String? = null
    var desc: String? = null
    var author: String? = null
    var categories: MutableList<String>? = null
    var heat: Int = 0
    var is_new: Int = 0
    var isShowVipIc: Boolean = false
    var position: Int = 0
    var titleImg: String? = null
    var h5Url: String? = null
    var icon: String? = null
    var dumpType: Int = 0
    /** The list it was asked for: search_recommend answers 3 (hot) or 6 (nothing found). */
    var plat: Int = 0
}
