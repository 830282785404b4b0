/*
 * Maps CacheEntity objects to a table whose integer TYPE column is the key, next to a text payload
 * and a refresh timestamp. Unlike the text-keyed tables, an entity inserted without a type gets
 * one from SQLite, and updateKeyAfterInsert writes that value back so the object and greenDAO's
 * cache of loaded entities use the same key.
 */
package com.solbedor.xgs.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solbedor.xgs.data.db.entity.CacheEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CACHE_ENTITY" (CacheEntity entities, key type).
 */
public class CacheEntityDao extends AbstractDao<CacheEntity, Long> {

    public static final String TABLENAME = "CACHE_ENTITY";

    /**
     * Properties of entity CacheEntity; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Type = new Property(0, Long.class, "type", true, "TYPE");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
        public final static Property RefreshTime = new Property(2, long.class, "refreshTime", false, "REFRESH_TIME");
    }

    public CacheEntityDao(DaoConfig config) {
        super(config);
    }

    public CacheEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TYPE INTEGER PRIMARY KEY makes the column SQLite's rowid, so a NULL type is replaced by
        // a generated value and the row id returned by the insert equals the type.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_ENTITY\" (" +
                "\"TYPE\" INTEGER PRIMARY KEY ," +
                "\"DATA\" TEXT ," +
                "\"REFRESH_TIME\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CacheEntity entity) {
        stmt.clearBindings();

        Long type = entity.getType();
        if (type != null) {
            // bindLong unboxes the Long; a null type is skipped and stays NULL, leaving SQLite to
            // pick the key.
            stmt.bindLong(1, type);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
        // refreshTime is a primitive long, so it is always bound; an unset value goes in as 0,
        // which the NOT NULL column accepts.
        stmt.bindLong(3, entity.getRefreshTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CacheEntity readEntity(Cursor cursor, int offset) {
        CacheEntity entity = new CacheEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CacheEntity entity, int offset) {
        entity.setType(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No isNull check is needed here because REFRESH_TIME is NOT NULL and was always bound.
        entity.setRefreshTime(cursor.getLong(offset + 2));
    }

    /**
     * Example: an entity inserted with type null that SQLite gives row id 8 leaves getType()
     * returning 8, and 8 is returned as its key.
     */
    @Override
    protected Long updateKeyAfterInsert(CacheEntity entity, long rowId) {
        entity.setType(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CacheEntity entity) {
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
