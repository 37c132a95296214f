/*
 * Holds the version 1 schema with its two tables, reading history and download queue, and hands
 * out DaoSessions that share its per-DAO configurations. createAllTables and dropAllTables handle
 * both tables in the same order. The constructor registers both DAO classes so that newSession can
 * find their configs in daoConfigMap. OpenHelper builds the tables when a new database file is
 * created.
 */
package com.lorvera.comicman.mvvm.model.bean.dto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** greenDAO master of the app's database: the schema and its sessions. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both the master and OpenHelper use this number; OpenHelper here overrides only onCreate.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        DtoComicHistoryDao.createTable(db, ifNotExists);
        ComicDownloadQueueBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        DtoComicHistoryDao.dropTable(db, ifExists);
        ComicDownloadQueueBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface, so both constructors run
        // through one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DtoComicHistoryDao.class);
        registerDaoClass(ComicDownloadQueueBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With the Session identity scope, entities are cached by key, so loading the same key
        // twice in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first open. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough here, because on a fresh file no table exists yet.
            createAllTables(db, false);
        }
    }
}
