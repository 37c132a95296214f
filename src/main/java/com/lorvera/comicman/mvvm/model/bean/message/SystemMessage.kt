package com.lorvera.comicman.mvvm.model.bean.message

/** A system notice; highlights are the parts of content shown in colour. */
class SystemMessage {
    var id: String? = null
    var title: String? = null
    var content: String? = null
    var icon: String? = null
    var avatar: String? = null
    var time: Long = 0
    var isRead: Int = 0
    var highlights: MutableList<String>? = null
}
