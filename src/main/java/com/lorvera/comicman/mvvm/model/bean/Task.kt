package com.lorvera.comicman.mvvm.model.bean

/** The welfare tasks (task/list): the daily ones and the ones for new users. */
class Task {
    var normal: MutableList<Item>? = null
    var novice: MutableList<Item>? = null

    class Item {
        var task_id: String? = null
        var title: String? = null
        var desc: String? = null
        var highlight: String? = null
        var icon: String? = null
        var gold: Int = 0
        var complete_num: Int = 0
        var max_num: Int = 0
        var complete_status: Int = 0
        /** The button text for the status (go, claim, done). */
        var msg: String? = null
        /** Where a follow task leads: the account to open in the other app. */
        var action: Action? = null
    }

    class Action {
        var dyUid: String? = null
    }
}
