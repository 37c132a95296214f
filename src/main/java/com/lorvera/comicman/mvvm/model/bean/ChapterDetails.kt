package com.lorvera.comicman.mvvm.model.bean

/** A chapter's pages (v/comic/chapter_detail); the reader sets id, title, position, count and type on each page. */
class ChapterDetails {
    var chapter_id: String? = null
    var title: String? = null
    var status: Int = 0
    var vipComic: Int = 0
    var taskId: String? = null
    var content: MutableList<Content>? = null

    class Content {
        var id: String? = null
        var title: String? = null
        var position: Int = 0
        var count: Int = 0
        var type: Int = 0
        var url: String? = null
        var width: Int = 0
        var height: Int = 0
    }
}
