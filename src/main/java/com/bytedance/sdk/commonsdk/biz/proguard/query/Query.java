/*
 * Runs a built SELECT against the DAO's database and turns the cursor into entities. Each Query
 * belongs to the thread that created it; list and unique refuse calls from other threads.
 * forCurrentThread lets another thread obtain its own copy through the shared ThreadQueryPool. The
 * pool keeps the original argument strings and refreshes a query's parameters from them whenever
 * it is handed out again.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.query;

import android.database.Cursor;

import com.bytedance.sdk.commonsdk.biz.proguard.dao.ComicDownloadQueueDao;
import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * Represents a query that can be executed later on. Use {@link QueryBuilder} to create queries.
 *
 * @param <T>
 *            The entity class this query is focused on.
 */
public class Query<T> extends BaseQuery<T> {
    /**
     * The limit and offset stored here are passed to every Query this pool creates.
     */
    public static final class ThreadQueryPool<T2> extends QueryPool<T2, Query<T2>> {
        public final int limit;
        public final int offset;
        public ThreadQueryPool(ComicDownloadQueueDao<T2, ?> dao, String tablename, String[] sqlArgs, int limit, int offset) {
            super(dao, tablename, sqlArgs);
            this.limit = limit;
            this.offset = offset;
        }

    }
    public final ThreadQueryPool<T> pool;
    /**
     * BaseQuery receives the positions but passes on only dao, sql and the values, so the pool is
     * where limit and offset are kept.
     */
    public Query(ThreadQueryPool<T> pool, ComicDownloadQueueDao<T, ?> dao, String sql, String[] initialValues, int limitPosition, int offsetPosition) {
        super(dao, sql, initialValues, limitPosition, offsetPosition);
        this.pool = pool;
    }

    public static <T2> Query<T2> create(ComicDownloadQueueDao<T2, ?> dao, String sql, Object[] initialValues, int limitPosition, int offsetPosition) {
        // Each value becomes its toString form and null stays null; for example, [5L, null]
        // becomes ["5", null].
        int length = initialValues.length;
        String[] sqlArgs = new String[length];
        for (int i = 0; i < length; i++) {
            Object value = initialValues[i];
            if (value != null) {
                sqlArgs[i] = value.toString();
            } else {
                sqlArgs[i] = null;
            }
        }
        ThreadQueryPool<T2> pool = new ThreadQueryPool<T2>(dao, sql, sqlArgs, limitPosition, offsetPosition);
        // The pool creates and registers the calling thread's instance, so the returned query
        // belongs to this thread.
        return pool.forCurrentThread();
    }

    /**
     * Returns the instance of this query for the current thread, with the pool's parameter values.
     */
    public Query<T> forCurrentThread() {
        // On the owner thread, parameters are reset to the pool's original arguments and this
        // instance is reused; any other thread gets its own instance from the pool.
        if (Thread.currentThread() == ownerThread) {
            String[] sqlArgs = pool.sqlArgs;
            System.arraycopy(sqlArgs, 0, parameters, 0, sqlArgs.length);
            return this;
        }
        return pool.forCurrentThread();
    }

    /**
     * Executes the query and returns all results.
     */
    public List<T> list() {
        // The thread check comes first, so a query shared across threads fails with a DaoException
        // before touching the database.
        if (Thread.currentThread() != ownerThread) {
            throw new DaoException("Method may be called only in owner thread, use forCurrentThread to get an instance for this thread");
        }
        Cursor cursor = dao.getDatabase().rawQuery(sql, parameters);
        // Loading goes through the DAO held by identityScope, which reads every row and closes the
        // cursor.
        return identityScope.dao.loadAllAndCloseCursor(cursor);

    }

    /**
     * Executes the query and returns its unique result.
     */
    public T unique() {
        // Has the same owner-thread rule as list.
        if (Thread.currentThread() != ownerThread) {
            throw new DaoException("Method may be called only in owner thread, use forCurrentThread to get an instance for this thread");
        }
        Cursor cursor = dao.getDatabase().rawQuery(sql, parameters);
        // The DAO reads at most one entity from the cursor and closes it.
        return identityScope.dao.loadUniqueAndCloseCursor(cursor);

    }
    
}
