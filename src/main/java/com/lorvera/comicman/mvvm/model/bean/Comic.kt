package com.lorvera.comicman.mvvm.model.bean

import com.google.gson.annotations.SerializedName

/**
 * A comic as the server sends it (comic/detail, comic/like and the pages of lists and search);
 * free 1 is a comic whose chapters are all free, isFollow 1 is on the user's shelf.
 */
class Comic {
    var id: String? = null
    var title: String? = null
    var author: String? = null
    var describe: String? = null
    var categories: MutableList<String>? = null
    var vThumb: String? = null
    var hThumb: String? = null
    var heat: Int = 0
    var free: Int = 0
    var isNew: Int = 0
    var isFollow: Int = 0

    /** 1 when the comic has ended (server field finished). */
    @SerializedName("finished")
    var isEnd: Int = 0

    fun getvThumb(): String? = vThumb

    fun gethThumb(): String? = hThumb
}
