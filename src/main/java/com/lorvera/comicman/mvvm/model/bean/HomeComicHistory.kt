package com.lorvera.comicman.mvvm.model.bean

import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistory

/**
 * A comic of the home page's recent-reading row. isLast marks the row's closing "see more" entry,
 * which has no comic.
 */
class HomeComicHistory {
    var id: String? = null
    var name: String? = null
    var cover: String? = null
    var chapterId: String? = null
    var chapterName: String? = null
    var isLast: Boolean = false
}

/** The local history row as the home page shows it (the comic id as text). */
fun DtoComicHistory.toHomeComicHistory(): HomeComicHistory = HomeComicHistory().also {
    it.id = id?.toString()
    it.name = name
    it.cover = cover
    it.chapterId = chapterId
    it.chapterName = chapterName
}
