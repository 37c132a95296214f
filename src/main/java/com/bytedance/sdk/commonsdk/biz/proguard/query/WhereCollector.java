/*
 * Collects where conditions for one DAO, checking that every property-based condition uses a
 * property of that DAO. appendWhere joins them with AND into a SQL builder and gathers their bind
 * values in the same order as the placeholders. QueryBuilder uses it for both build and or.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.query;

import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.dao.ComicDownloadQueueDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Collects a list of where conditions. Used to get the SQL string for the criteria and to collect the selection arguments (values) for the
 * ? place holders in the SQL string.
 *
 */
public class WhereCollector<T> {

    public final List<WhereCondition> conditions;

    public final ComicDownloadQueueDao<T, ?> dao;
    public final String tablePrefix;

    public WhereCollector(ComicDownloadQueueDao<T, ?> dao, String tablePrefix) {
        this.dao = dao;
        this.tablePrefix = tablePrefix;
        conditions = new ArrayList<WhereCondition>();
    }

    /**
     * Each condition is checked just before it is added, so where(a, bad) keeps a and then throws
     * a DaoException for bad.
     */
    public void where(WhereCondition cond, WhereCondition... condMore) {
        checkCondition(cond);
        conditions.add(cond);
        for (WhereCondition c : condMore) {
            checkCondition(c);
            conditions.add(c);
        }
    }

    public void appendWhere(StringBuilder builder, String tableAlias, List<Object> values) {
        ListIterator<WhereCondition> iter = conditions.listIterator();
        while (iter.hasNext()) {
            // hasPrevious is false only before the first element, so AND falls between conditions:
            // [a, b, c] becomes "a AND b AND c".
            if (iter.hasPrevious()) {
                builder.append(" AND ");
            }
            WhereCondition condition = iter.next();
            condition.appendTo(builder, tableAlias);
            // Values are added right after their condition's text, keeping them aligned with the
            // placeholders.
            condition.appendValuesTo(values);
        }
    }

    public void checkCondition(WhereCondition whereCondition) {
        // Only PropertyCondition is checked; other kinds, such as the StringCondition returned by
        // or, pass through unchecked.
        if (whereCondition instanceof WhereCondition.PropertyCondition) {
            WhereCondition.PropertyCondition propertyCondition = (WhereCondition.PropertyCondition) whereCondition;
            Property property = propertyCondition.property;
            verifyProperty(property);
        }
    }

    /**
     * Matching uses reference identity against the DAO's own Property objects, so an equal but
     * separate Property instance is rejected. A null DAO skips the check entirely.
     */
    public void verifyProperty(Property property) {
        if (dao == null) {
            return;
        }
        Property[] properties = dao.getProperties();
        boolean found = false;
        for (Property property2 : properties) {
            if (property == property2) {
                found = true;
                break;
            }
        }
        if (!found) {
            throw new DaoException(MiscUtils.newBuilder("Property '")
                    .append(property.name).append("' is not part of ").append(dao).toString());
        }
    }

}
