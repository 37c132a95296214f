/*
 * Keeps at most one query per thread for one SQL string and its argument values, so queries are
 * never shared between threads. forCurrentThread looks up the calling thread's query by thread id
 * and reuses it with fresh arguments, or creates a new one. Entries are held weakly and stale ones
 * are pruned under the same lock.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.query;

import com.bytedance.sdk.commonsdk.biz.proguard.dao.ComicDownloadQueueDao;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Internal class for managing queries per thread. Queries should never be shared between threads.
 *
 */
public abstract class QueryPool<T, Q extends AbstractQuery<T>> {

    public final ComicDownloadQueueDao<T, ?> dao;

    /**
     * Despite its name, this holds the full SQL statement that each created query runs.
     */
    public final String tablename;

    /**
     * The original argument values; they are never modified and are copied into each query's
     * parameters.
     */
    public final String[] sqlArgs;

    /**
     * Maps each thread id to a weak reference, so a query nobody else still holds can be collected
     * and then replaced on that thread's next call.
     */
    public final Map<Long, WeakReference<Q>> queriesByThread;

    public QueryPool(ComicDownloadQueueDao<T, ?> dao, String tablename, String[] sqlArgs) {
        this.dao = dao;
        this.tablename = tablename;
        this.sqlArgs = sqlArgs;
        queriesByThread = new HashMap<Long, WeakReference<Q>>();
    }

    public Q forCurrentThread() {
        long threadId = Thread.currentThread().getId();
        // All map access is locked on the map itself, because several threads may call this method
        // at once.
        synchronized (queriesByThread) {
            WeakReference<Q> queryRef = queriesByThread.get(threadId);
            Q query = null;
            if (queryRef != null) {
                query = queryRef.get();
            }
            if (query == null) {
                // Pruning happens only when a new query is created, which limits the cost of
                // scanning the map.
                cleanupStaleReferences();
                // the only pool implementation is Query.ThreadQueryPool
                Query.ThreadQueryPool pool = (Query.ThreadQueryPool) this;
                // Cloning sqlArgs gives each query its own parameter array, so changes made on one
                // thread never reach the pool or other threads.
                query = (Q) new Query(pool, dao, tablename, sqlArgs.clone(), pool.limit, pool.offset);
                queriesByThread.put(threadId, new WeakReference<Q>(query));
            } else {
                // A reused query is reset to the pool's original arguments before it is handed
                // out.
                System.arraycopy(sqlArgs, 0, query.parameters, 0, sqlArgs.length);
            }
            return query;
        }
    }

    /**
     * Removes entries whose query has been collected; the lock is reentrant, so calling this from
     * forCurrentThread does not block.
     */
    public void cleanupStaleReferences() {
        synchronized (queriesByThread) {
            Iterator<Map.Entry<Long, WeakReference<Q>>> iterator = queriesByThread.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, WeakReference<Q>> entry = iterator.next();
                WeakReference<Q> queryRef = entry.getValue();
                Q query = queryRef.get();
                if (query == null) {
                    iterator.remove();
                }
            }
        }
    }

}
