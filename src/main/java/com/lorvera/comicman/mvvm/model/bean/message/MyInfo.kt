package com.lorvera.comicman.mvvm.model.bean.message

/** The "mine" page's counters: unread messages show a dot on the messages row. */
class MyInfo {
    var messageCount: Int = 0
}
