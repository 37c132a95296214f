/*
 * Builds one DAO per table for a single session and registers each DAO under its entity class.
 * Generic session calls on a DtoComicHistory or a ComicDownloadQueueBean therefore reach the
 * matching DAO. Each config is cloned from the master's map before its identity scope is set, so
 * sessions opened with different scope types do not share caches.
 */
package com.lorvera.comicman.mvvm.model.bean.dto;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** The greenDAO session of "qhmh.db": reading history and download queue. */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig dtoComicHistoryDaoConfig;
    private final DaoConfig comicDownloadQueueBeanDaoConfig;
    private final DtoComicHistoryDao dtoComicHistoryDao;
    private final ComicDownloadQueueBeanDao comicDownloadQueueBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // get returns null for a DAO class that DaoMaster's constructor did not register, and then
        // this line throws.
        dtoComicHistoryDaoConfig = daoConfigMap.get(DtoComicHistoryDao.class).clone();
        dtoComicHistoryDaoConfig.initIdentityScope(type);
        comicDownloadQueueBeanDaoConfig = daoConfigMap.get(ComicDownloadQueueBeanDao.class).clone();
        comicDownloadQueueBeanDaoConfig.initIdentityScope(type);
        // The DAOs are built only after their configs have an identity scope, since each DAO takes
        // its config in its constructor.
        dtoComicHistoryDao = new DtoComicHistoryDao(dtoComicHistoryDaoConfig, this);
        comicDownloadQueueBeanDao = new ComicDownloadQueueBeanDao(comicDownloadQueueBeanDaoConfig, this);
        registerDao(DtoComicHistory.class, dtoComicHistoryDao);
        registerDao(ComicDownloadQueueBean.class, comicDownloadQueueBeanDao);
    }

    public DtoComicHistoryDao getDtoComicHistoryDao() {
        return dtoComicHistoryDao;
    }

    public ComicDownloadQueueBeanDao getComicDownloadQueueBeanDao() {
        return comicDownloadQueueBeanDao;
    }
}
