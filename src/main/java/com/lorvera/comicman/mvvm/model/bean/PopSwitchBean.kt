package com.lorvera.comicman.mvvm.model.bean

/** Whether home popups are on (status 1) and the seconds to wait before one (popup/index). */
class PopSwitchBean {
    var status: Int? = null
    var intervalTime: Long? = null
}
