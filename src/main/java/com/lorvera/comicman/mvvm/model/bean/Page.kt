package com.lorvera.comicman.mvvm.model.bean

/** One page of comics (search, free/book, comic/category_detail, comic/my_comic). */
class Page {
    var list: MutableList<Comic>? = null
}
