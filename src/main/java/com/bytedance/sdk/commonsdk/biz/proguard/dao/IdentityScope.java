package com.bytedance.sdk.commonsdk.biz.proguard.dao;

/**
 * The scope a query loads its entities through: the dao whose cursor loaders it calls.
 */
public class IdentityScope<T> {
    public final ComicDownloadQueueDao<T, ?> dao;

    public IdentityScope(ComicDownloadQueueDao<T, ?> dao) {
        this.dao = dao;
    }
}
