package com.lorvera.comicman.mvvm.model.bean.message

/** One page of messages (message/system_list, message/interact_list). */
class MessageList<T> {
    var list: MutableList<T>? = null
}
