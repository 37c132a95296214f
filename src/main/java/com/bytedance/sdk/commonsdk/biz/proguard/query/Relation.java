package com.bytedance.sdk.commonsdk.biz.proguard.query;

/**
 * A join between the entity types SRC and DST.
 *
 * @param <SRC>
 *            Base type of this relation.
 * @param <DST>
 *            Type this relation links to.
 */
public class Relation<SRC, DST> {
}
