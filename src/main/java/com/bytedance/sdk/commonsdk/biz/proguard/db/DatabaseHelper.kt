package com.bytedance.sdk.commonsdk.biz.proguard.db

import android.content.Context
import com.lorvera.comicman.mvvm.model.bean.dto.DaoMaster
import org.greenrobot.greendao.database.Database

/** Opens the app's database; an older schema is dropped and created anew. */
class DatabaseHelper(context: Context, name: String) : DaoMaster.OpenHelper(context, name) {
    override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
        DaoMaster.dropAllTables(db, true)
        onCreate(db)
    }
}
