/*
 * Maps UnReadMessage objects to rows of the UN_READ_MESSAGE table for greenDAO's AbstractDao, with
 * TYPE as the integer primary key and NO_READ_NUM as the count. The base class drives the calls:
 * bindValues fills its insert and update statements, readKey and readEntity turn cursor columns at
 * a given offset back into a key or an entity, and updateKeyAfterInsert writes the new row id into
 * type. Ordinals 0 and 1 in Properties must match bind positions 1 and 2 and cursor offsets +0 and
 * +1 below.
 */
package com.solbedor.xgs.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solbedor.xgs.data.db.entity.UnReadMessage;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "UN_READ_MESSAGE" (UnReadMessage entities, key type).
 */
public class UnReadMessageDao extends AbstractDao<UnReadMessage, Long> {

    public static final String TABLENAME = "UN_READ_MESSAGE";

    /**
     * Properties of entity UnReadMessage; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Type = new Property(0, Long.class, "type", true, "TYPE");
        public final static Property NoReadNum = new Property(1, Integer.class, "noReadNum", false, "NO_READ_NUM");
    }

    public UnReadMessageDao(DaoConfig config) {
        super(config);
    }

    public UnReadMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; without it, creating over an
        // existing table makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"UN_READ_MESSAGE\" (" +
                "\"TYPE\" INTEGER PRIMARY KEY ," +
                "\"NO_READ_NUM\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UN_READ_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UnReadMessage entity) {
        // The statement is reused for every entity, so old bindings are cleared first; a field
        // that is null below then stays unbound and is written as SQL NULL.
        stmt.clearBindings();

        Long type = entity.getType();
        if (type != null) {
            // When type is null, TYPE stays NULL and SQLite, treating an INTEGER PRIMARY KEY as
            // the row id, assigns the next free id on insert.
            stmt.bindLong(1, type);
        }

        Integer noReadNum = entity.getNoReadNum();
        if (noReadNum != null) {
            stmt.bindLong(2, noReadNum);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UnReadMessage readEntity(Cursor cursor, int offset) {
        UnReadMessage entity = new UnReadMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UnReadMessage entity, int offset) {
        entity.setType(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNoReadNum(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(UnReadMessage entity, long rowId) {
        // The row id here is the TYPE value itself, so it becomes the entity's type: an entity
        // inserted with null type that gets row id 9 then has type 9.
        entity.setType(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UnReadMessage entity) {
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
