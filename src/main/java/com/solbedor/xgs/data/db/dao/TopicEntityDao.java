/*
 * Keeps one TopicEntity per type in the TOPIC_ENTITY table for greenDAO. Each row has type as a
 * Long key in an INTEGER PRIMARY KEY column, plus a text payload and its refresh time. Because
 * that column is SQLite's row id, an insert with a null type gets a number chosen by the database,
 * which updateKeyAfterInsert writes back onto the entity. bindValues and readEntity share the
 * column order from Properties.
 */
package com.solbedor.xgs.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solbedor.xgs.data.db.entity.TopicEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TOPIC_ENTITY" (TopicEntity entities, key type).
 */
public class TopicEntityDao extends AbstractDao<TopicEntity, Long> {

    public static final String TABLENAME = "TOPIC_ENTITY";

    /**
     * Properties of entity TopicEntity; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Long, so a type can be left null and assigned by SQLite on insert.
         */
        public final static Property Type = new Property(0, Long.class, "type", true, "TYPE");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
        public final static Property RefreshTime = new Property(2, long.class, "refreshTime", false, "REFRESH_TIME");
    }

    public TopicEntityDao(DaoConfig config) {
        super(config);
    }

    public TopicEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC_ENTITY\" (" +
                "\"TYPE\" INTEGER PRIMARY KEY ," +
                "\"DATA\" TEXT ," +
                "\"REFRESH_TIME\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TopicEntity entity) {
        stmt.clearBindings();

        Long type = entity.getType();
        if (type != null) {
            // A null type stays unbound, so after clearBindings the key parameter is NULL and
            // SQLite picks one.
            stmt.bindLong(1, type);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
        // refreshTime is a primitive long and is always bound into the NOT NULL column.
        stmt.bindLong(3, entity.getRefreshTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TopicEntity readEntity(Cursor cursor, int offset) {
        TopicEntity entity = new TopicEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TopicEntity entity, int offset) {
        // REFRESH_TIME is NOT NULL, so only the key and data are checked for NULL.
        entity.setType(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRefreshTime(cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(TopicEntity entity, long rowId) {
        // Sets the key to the row id SQLite used; when a type such as 3 was given, rowId is also
        // 3, so the value is unchanged.
        entity.setType(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TopicEntity entity) {
        if (entity != null) {
            return entity.getType();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
