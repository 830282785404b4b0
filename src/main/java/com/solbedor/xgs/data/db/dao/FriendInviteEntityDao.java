/*
 * Maps FriendInviteEntity objects to rows of the FRIEND_INVITE_ENTITY SQLite table for greenDAO,
 * keyed by the text column USER_ID. The static createTable and dropTable manage the schema.
 * AbstractDao calls bindValues to fill insert and update statements, and calls readKey and
 * readEntity to turn cursor rows back into objects. Every method follows the column order fixed in
 * Properties: ordinal n is cursor column offset + n and statement parameter n + 1. Because the key
 * is a string the caller supplies, the row id SQLite returns after an insert is never used as the
 * key.
 */
package com.solbedor.xgs.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solbedor.xgs.data.db.entity.FriendInviteEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FRIEND_INVITE_ENTITY" (FriendInviteEntity entities, key user_id).
 */
public class FriendInviteEntityDao extends AbstractDao<FriendInviteEntity, String> {

    public static final String TABLENAME = "FRIEND_INVITE_ENTITY";

    /**
     * Properties of entity FriendInviteEntity; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 must match the CREATE TABLE column order, the bind indices 1 to 7 and
         * the cursor offsets 0 to 6; reordering one without the others puts values into the wrong
         * columns.
         */
        public final static Property User_id = new Property(0, String.class, "user_id", true, "USER_ID");
        public final static Property Fid = new Property(1, String.class, "fid", false, "FID");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property User_head = new Property(3, String.class, "user_head", false, "USER_HEAD");
        public final static Property Con = new Property(4, String.class, "con", false, "CON");
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
    }

    public FriendInviteEntityDao(DaoConfig config) {
        super(config);
    }

    public FriendInviteEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TIME and STATUS are NOT NULL because they come from primitive fields that always have a
        // value, while the text columns accept NULL so that null entity fields can be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_INVITE_ENTITY\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"FID\" TEXT ," +
                "\"NICKNAME\" TEXT ," +
                "\"USER_HEAD\" TEXT ," +
                "\"CON\" TEXT ," +
                "\"TIME\" INTEGER NOT NULL ," +
                "\"STATUS\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_INVITE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FriendInviteEntity entity) {
        // The statement can be reused across entities, and a null field below binds nothing, so
        // clearing first leaves every skipped slot NULL instead of a value left from the previous
        // entity.
        stmt.clearBindings();

        String user_id = entity.getUser_id();
        // A null user_id leaves parameter 1 NULL, which the NOT NULL primary key rejects, so every
        // stored invite needs a user_id.
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }

        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(2, fid);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }

        String user_head = entity.getUser_head();
        if (user_head != null) {
            stmt.bindString(4, user_head);
        }

        String con = entity.getCon();
        if (con != null) {
            stmt.bindString(5, con);
        }
        // Primitive values are always bound; status is an int widened to long.
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getStatus());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public FriendInviteEntity readEntity(Cursor cursor, int offset) {
        FriendInviteEntity entity = new FriendInviteEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FriendInviteEntity entity, int offset) {
        // Reads from offset so that this table's columns can start anywhere in the cursor: user_id
        // is at offset + 0 and status at offset + 6.
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_head(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
    }

    @Override
    protected String updateKeyAfterInsert(FriendInviteEntity entity, long rowId) {
        // The key is the caller's user_id, so the SQLite row id passed in is ignored and the
        // entity's own key is returned.
        return entity.getUser_id();
    }

    @Override
    public String getKey(FriendInviteEntity entity) {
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
