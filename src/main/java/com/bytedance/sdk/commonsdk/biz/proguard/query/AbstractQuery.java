package com.bytedance.sdk.commonsdk.biz.proguard.query;

import com.bytedance.sdk.commonsdk.biz.proguard.dao.ComicDownloadQueueDao;
import com.bytedance.sdk.commonsdk.biz.proguard.dao.IdentityScope;

/**
 * Base class for all type-specific queries.
 *
 * @param <T>
 *            The entity class this query is focused on.
 */
public abstract class AbstractQuery<T> {
    public final IdentityScope<T> identityScope;
    public final ComicDownloadQueueDao<T, ?> dao;
    public final String sql;
    public final String[] parameters;
    /**
     * The thread that built this query; Query rejects execution from any other thread.
     */
    public final Thread ownerThread;

    public AbstractQuery(ComicDownloadQueueDao<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        // Each query gets its own identity scope over the dao.
        identityScope = new IdentityScope<T>(dao);
        this.sql = sql;
        this.parameters = parameters;
        ownerThread = Thread.currentThread();
    }

}
