package com.lorvera.comicman.mvvm.model.bean

/**
 * An ad slot's entry from `ad`; dumpType routes a tap (AdNavigator), loginType asks for a login first.
 */
class AD {
    var id: String? = null
    var adId: Int = 0
    var name: String? = null
    var icon: String? = null
    var h5: String? = null
    var bookId: String? = null
    var chapterId: String? = null
    var dumpType: Int = 0
    var loginType: Int = 0
}
