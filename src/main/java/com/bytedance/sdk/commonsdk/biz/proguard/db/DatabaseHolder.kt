package com.bytedance.sdk.commonsdk.biz.proguard.db

import com.lorvera.comicman.mvvm.model.bean.dto.DaoSession
import org.greenrobot.greendao.AbstractDao

/** The app's one greenDAO session, opened by App. */
object DatabaseHolder {
    @JvmField
    var session: DaoSession? = null

    /** Writes a changed row back; nothing happens without a DAO or a row. */
    @JvmStatic
    fun <T : Any> update(dao: AbstractDao<T, *>?, entity: T?) {
        if (dao != null && entity != null) dao.update(entity)
    }
}
