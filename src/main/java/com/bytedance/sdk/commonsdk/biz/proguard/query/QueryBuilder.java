/*
 * Builds a SELECT over every column of one DAO's table, aliased T, from collected where conditions
 * and descending sort orders. build assembles the SQL string, gathers the bind values in
 * placeholder order and hands both to Query.create. or merges conditions into one parenthesized
 * condition without adding it to the collector. orderDesc adds to a shared order string that every
 * later build reuses.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.query;

import com.bytedance.sdk.commonsdk.biz.proguard.dao.ComicDownloadQueueDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder to construct type safe queries in Java (relieves you from writing SQL/SQLite query strings).
 *
 * @param <T>
 *            The entity class this query is focused on.
 */
public class QueryBuilder<T> {

    public final ComicDownloadQueueDao<T, ?> dao;
    /**
     * Refilled on every build with the bind values of the conditions, in the same order as their
     * placeholders.
     */
    public final List<Object> values;
    /**
     * Stays empty in this class; build throws if it ever holds an entry.
     */
    public final List<Relation<T, ?>> joins;
    /**
     * The "T" prefix must match the alias used in build's SELECT so conditions reference the right
     * table.
     */
    public final WhereCollector<T> conditions;

    /**
     * Stays null until the first orderDesc call; build adds ORDER BY only when it holds text.
     */
    public StringBuilder orderBuilder;
    public String collation;

    public QueryBuilder(ComicDownloadQueueDao<T, ?> dao) {
        this.dao = dao;
        values = new ArrayList<Object>();
        joins = new ArrayList<Relation<T, ?>>();
        conditions = new WhereCollector<T>(dao, "T");
        // Appended to string-typed sort columns, so those sort without regard to case.
        collation = " COLLATE NOCASE";
    }

    /** Builds a reusable query object that can be executed later on. */
    public Query<T> build() {
        ComicDownloadQueueDao<T, ?> dao = this.dao;
        // Every DAO column is selected under the alias T, which conditions and sort entries also
        // use.
        String select = SqlUtils.createSqlSelect(dao.getTablename(), "T", dao.getAllColumns(), false);
        StringBuilder builder = new StringBuilder(select);
        // Clearing first keeps repeated build calls from piling up values from earlier builds.
        values.clear();
        if (joins.iterator()
            .hasNext()) {
            builder.append(" JOIN ").append('"');
            // joins are not supported
            throw new NullPointerException();
        }
        // WHERE is written only when at least one condition exists, so a builder without
        // conditions selects every row.
        if (!conditions.conditions.isEmpty()) {
            builder.append(" WHERE ");
            conditions.appendWhere(builder, "T", values);
        }
        for (Relation<T, ?> join : joins) {
            throw new NullPointerException();
        }
        if (orderBuilder != null && orderBuilder.length() > 0) {
            builder.append(" ORDER BY ");
            builder.append(orderBuilder);
        }
        String sql = builder.toString();
        // Passing -1 for both positions marks that the query has no limit or offset arguments.
        return Query.create(dao, sql, values.toArray(), -1, -1);
    }

    /** Combines the given conditions with OR into a single condition. */
    public WhereCondition or(WhereCondition whereCodition,WhereCondition whereCodition2,WhereCondition... whereCodition3) {
        // Produces "(a OR b OR c)", with bind values collected in that same order; each property
        // is checked against the DAO first. The result is not stored in conditions, so it must be
        // passed on to where.
        WhereCollector<T> whereCollector =
            conditions;
        StringBuilder stringBuilder = new StringBuilder("(");
        ArrayList<Object> arrayList = new ArrayList<Object>();
        whereCollector.checkCondition(whereCodition);
        whereCodition.appendTo(stringBuilder, whereCollector.tablePrefix);
        whereCodition.appendValuesTo(arrayList);
        stringBuilder.append(" OR ");
        whereCollector.checkCondition(whereCodition2);
        whereCodition2.appendTo(stringBuilder, whereCollector.tablePrefix);
        whereCodition2.appendValuesTo(arrayList);
        for (WhereCondition whereCodition5 : whereCodition3) {
            stringBuilder.append(" OR ");
            whereCollector.checkCondition(whereCodition5);
            whereCodition5.appendTo(stringBuilder, whereCollector.tablePrefix);
            whereCodition5.appendValuesTo(arrayList);
        }
        return new WhereCondition.StringCondition(stringBuilder.append(')').toString(), arrayList.toArray());

    }

    /** Specifies the order used in the query results. */
    public QueryBuilder<T> orderDesc(Property... properties){
        // Entries are separated by commas in call order; for example, orderDesc(a, b) yields T.'A'
        // DESC,T.'B' DESC, with the collation inserted before DESC for String columns.
        for (Property property : properties) {
            if (orderBuilder == null) {
                orderBuilder = new StringBuilder();
            } else if (orderBuilder.length() > 0) {
                orderBuilder.append(",");
            }
            // Verification happens before anything is appended, so a foreign property throws
            // without changing the order text.
            conditions.verifyProperty(property);orderBuilder.append('T').append('.').append('\'').append(property.columnName).append('\'');
            if (String.class.equals(property.type) && collation != null) {
                orderBuilder.append(collation);
            }
            orderBuilder.append(" DESC");
        }return this;
    }

}
