package com.lorvera.comicman.mvvm.model.bean

/** A category of comics (comic/category). */
class Category {
    var id: Int = 0
    var name: String? = null
}
