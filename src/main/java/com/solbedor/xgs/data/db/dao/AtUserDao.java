/*
 * Maps AtUser entities to the "AT_USER" SQLite table through greenDAO, keyed by the string userId.
 * The Properties ordinals, the column order in createTable, the bind indexes and the cursor
 * offsets all follow the same order. Adding or reordering a column means changing all four
 * together. The key is the userId itself, not a row id, so inserts do not assign a key.
 */
package com.solbedor.xgs.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solbedor.xgs.data.db.entity.AtUser;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AT_USER" (AtUser entities, key userId).
 */
public class AtUserDao extends AbstractDao<AtUser, String> {

    public static final String TABLENAME = "AT_USER";

    /**
     * Properties of entity AtUser; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal 0 matches cursor offset 0 and bind index 1, and true marks this column as
         * the primary key.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property UserHead = new Property(2, String.class, "userHead", false, "USER_HEAD");
        public final static Property ShowName = new Property(3, String.class, "showName", false, "SHOW_NAME");
        /**
         * A primitive long, matching the NOT NULL INTEGER column, so time is always written and is
         * never null.
         */
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
    }

    public AtUserDao(DaoConfig config) {
        super(config);
    }

    public AtUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the create is skipped when the table already exists, instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AT_USER\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"USER_NAME\" TEXT ," +
                "\"USER_HEAD\" TEXT ," +
                "\"SHOW_NAME\" TEXT ," +
                "\"TIME\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AT_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AtUser entity) {
        // Cleared first because statements are reused. A null field then leaves its parameter NULL
        // instead of the previous entity's value.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            // SQLite bind indexes start at 1, so each one is the property ordinal plus 1. A null
            // userId leaves the key NULL, which the NOT NULL constraint rejects.
            stmt.bindString(1, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String userHead = entity.getUserHead();
        if (userHead != null) {
            stmt.bindString(3, userHead);
        }

        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(4, showName);
        }
        // Always bound, because the column is NOT NULL and the value is a primitive.
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 after the offset. A NULL key is returned as null rather than as an
        // empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public AtUser readEntity(Cursor cursor, int offset) {
        AtUser entity = new AtUser();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AtUser entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserHead(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShowName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // No null check is needed, since the column is NOT NULL and getLong maps a value to a
        // long.
        entity.setTime(cursor.getLong(offset + 4));
    }

    @Override
    protected String updateKeyAfterInsert(AtUser entity, long rowId) {
        // The SQLite rowId is ignored because the key is the entity's own userId.
        return entity.getUserId();
    }

    @Override
    public String getKey(AtUser entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls, which match rows by userId.
        return true;
    }
}
