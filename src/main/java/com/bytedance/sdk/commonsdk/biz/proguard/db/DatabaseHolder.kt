package com.bytedance.sdk.commonsdk.biz.proguard.db

import com.lorvera.comicman.mvvm.model.bean.dto.DaoSession

/** The app's one greenDAO session, opened by App. */
object DatabaseHolder {
    @JvmField
    var session: DaoSession? = null
}
