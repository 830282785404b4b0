/*
 * Maps Friend objects to a five-column text table keyed by user_id, with nickname, user_head,
 * show_name and sortLetter as nullable columns. bindValues writes the fields to statement
 * parameters 1 to 5, and readEntity reads them back from cursor columns offset to offset + 4, in
 * the order fixed by Properties and createTable. Every column is text and only the key is NOT
 * NULL, so any other field may round-trip as null.
 */
package com.solbedor.xgs.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solbedor.xgs.data.db.entity.Friend;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FRIEND" (Friend entities, key user_id).
 */
public class FriendDao extends AbstractDao<Friend, String> {

    public static final String TABLENAME = "FRIEND";

    /**
     * Properties of entity Friend; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag; getKey, readKey and updateKeyAfterInsert all go
         * through user_id.
         */
        public final static Property User_id = new Property(0, String.class, "user_id", true, "USER_ID");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property User_head = new Property(2, String.class, "user_head", false, "USER_HEAD");
        public final static Property Show_name = new Property(3, String.class, "show_name", false, "SHOW_NAME");
        /**
         * Stored as text like every other field; nothing in this DAO derives it from the names.
         */
        public final static Property SortLetter = new Property(4, String.class, "sortLetter", false, "SORT_LETTER");
    }

    public FriendDao(DaoConfig config) {
        super(config);
    }

    public FriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true, an existing FRIEND table is left as it is, even if its columns
        // differ from this list.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"NICKNAME\" TEXT ," +
                "\"USER_HEAD\" TEXT ," +
                "\"SHOW_NAME\" TEXT ," +
                "\"SORT_LETTER\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Friend entity) {
        // Resets every parameter to NULL, so a field skipped below because it is null stores NULL
        // rather than a value from the last friend bound.
        stmt.clearBindings();

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }

        String user_head = entity.getUser_head();
        if (user_head != null) {
            stmt.bindString(3, user_head);
        }

        String show_name = entity.getShow_name();
        if (show_name != null) {
            stmt.bindString(4, show_name);
        }

        String sortLetter = entity.getSortLetter();
        if (sortLetter != null) {
            stmt.bindString(5, sortLetter);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column, which rows written through this DAO cannot have,
        // since USER_ID is NOT NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Friend readEntity(Cursor cursor, int offset) {
        // Example: with offset 0 the new Friend takes user_id from column 0 through sortLetter
        // from column 4.
        Friend entity = new Friend();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Friend entity, int offset) {
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_head(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShow_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortLetter(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * rowId is ignored; the friend's user_id is already its key and is returned unchanged.
     */
    @Override
    protected String updateKeyAfterInsert(Friend entity, long rowId) {
        return entity.getUser_id();
    }

    @Override
    public String getKey(Friend entity) {
        if (entity != null) {
            return entity.getUser_id();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
