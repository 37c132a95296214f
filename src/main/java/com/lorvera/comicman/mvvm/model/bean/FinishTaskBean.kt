package com.lorvera.comicman.mvvm.model.bean

/** The task that task/finishTask marked as done. */
class FinishTaskBean {
    var taskId: String? = null
}
