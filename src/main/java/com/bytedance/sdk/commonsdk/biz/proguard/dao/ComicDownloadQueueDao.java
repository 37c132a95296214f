package com.bytedance.sdk.commonsdk.biz.proguard.dao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * greenDAO's base DAO as the query copies in query/ use it: the same, with the cursor loaders they
 * call made public.
 */
public abstract class ComicDownloadQueueDao<T, K> extends AbstractDao<T, K> {

    public ComicDownloadQueueDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public List<T> loadAllAndCloseCursor(Cursor cursor) {
        return super.loadAllAndCloseCursor(cursor);
    }

    @Override
    public T loadUniqueAndCloseCursor(Cursor cursor) {
        return super.loadUniqueAndCloseCursor(cursor);
    }
}
