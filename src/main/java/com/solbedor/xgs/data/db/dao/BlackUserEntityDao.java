/*
 * Maps BlackUserEntity objects to rows of a three-column text table keyed by user_id, on top of
 * greenDAO's AbstractDao. createTable and dropTable issue the table DDL, bindValues fills insert
 * and update statements in column order, and readKey and readEntity turn cursor rows back into
 * keys and objects. The column positions in Properties, the CREATE TABLE order, the bind indexes
 * and the cursor offsets must all agree, so adding a column means changing all four together.
 */
package com.solbedor.xgs.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solbedor.xgs.data.db.entity.BlackUserEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BLACK_USER_ENTITY" (BlackUserEntity entities, key user_id).
 */
public class BlackUserEntityDao extends AbstractDao<BlackUserEntity, String> {

    public static final String TABLENAME = "BLACK_USER_ENTITY";

    /**
     * Properties of entity BlackUserEntity; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make this the primary key; its statement parameter index is
         * the ordinal plus one.
         */
        public final static Property User_id = new Property(0, String.class, "user_id", true, "USER_ID");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property User_head = new Property(2, String.class, "user_head", false, "USER_HEAD");
    }

    public BlackUserEntityDao(DaoConfig config) {
        super(config);
    }

    public BlackUserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLACK_USER_ENTITY\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"NICKNAME\" TEXT ," +
                "\"USER_HEAD\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLACK_USER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BlackUserEntity entity) {
        // The statement is reused from row to row, so clearing it first makes each null field
        // skipped below store NULL instead of the previous row's value; a null user_id therefore
        // meets the NOT NULL primary key and the write fails.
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
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so the key is read at
        // offset + 0; a NULL column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BlackUserEntity readEntity(Cursor cursor, int offset) {
        BlackUserEntity entity = new BlackUserEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BlackUserEntity entity, int offset) {
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_head(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * The text key is already set on the entity, so rowId is ignored and user_id is returned
     * unchanged.
     */
    @Override
    protected String updateKeyAfterInsert(BlackUserEntity entity, long rowId) {
        return entity.getUser_id();
    }

    @Override
    public String getKey(BlackUserEntity entity) {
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
