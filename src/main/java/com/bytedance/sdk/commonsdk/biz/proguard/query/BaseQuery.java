package com.bytedance.sdk.commonsdk.biz.proguard.query;

import com.bytedance.sdk.commonsdk.biz.proguard.dao.ComicDownloadQueueDao;

/**
 * Base class for queries created with limit and offset positions.
 *
 * @param <T>
 *            The entity class this query is focused on.
 */
public abstract class BaseQuery<T> extends AbstractQuery<T> {

    /**
     * The array is stored as given, not copied, so later writes to it show in the query.
     */
    public BaseQuery(ComicDownloadQueueDao<T, ?> dao, String sql, String[] initialValues, int limitPosition, int offsetPosition) {
        super(dao, sql, initialValues);
    }

}
