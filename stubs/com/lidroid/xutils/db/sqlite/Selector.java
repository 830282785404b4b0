// Stand-in for xUtils 2 (com.lidroid.xutils): which rows of an entity's table DbUtils finds, and in which order.
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private final StringBuilder orderBy = new StringBuilder();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName) {
        return orderBy(columnName, false);
    }

    public Selector orderBy(String columnName, boolean desc) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append('"').append(WhereBuilder.checkName(columnName)).append('"').append(desc ? " DESC" : " ASC");
        return this;
    }

    public DbModelSelector select(String... columnExpressions) {
        return new DbModelSelector(this, columnExpressions);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The condition, or null for all rows. */
    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    /** The ORDER BY list, or null for none. */
    public String getOrderBy() {
        return orderBy.length() == 0 ? null : orderBy.toString();
    }
}
