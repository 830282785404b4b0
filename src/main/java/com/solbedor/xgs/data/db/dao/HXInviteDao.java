/*
 * Stores HXInvite objects in the single-column HXINVITE table for greenDAO, so each row records
 * only the presence of one user_id. AbstractDao calls bindValues to write that id as parameter 1,
 * and calls readKey or readEntity to read it back from column offset. The key and the only data
 * are the same value.
 */
package com.solbedor.xgs.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solbedor.xgs.data.db.entity.HXInvite;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "HXINVITE" (HXInvite entities, key user_id).
 */
public class HXInviteDao extends AbstractDao<HXInvite, String> {

    public static final String TABLENAME = "HXINVITE";

    /**
     * Properties of entity HXInvite; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property User_id = new Property(0, String.class, "user_id", true, "USER_ID");
    }

    public HXInviteDao(DaoConfig config) {
        super(config);
    }

    public HXInviteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, no IF NOT EXISTS clause is added, so creating the table a second
        // time fails.
        db.execSQL("CREATE TABLE " + constraint + "\"HXINVITE\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HXINVITE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HXInvite entity) {
        // Clearing before the conditional bind means a null user_id reaches the insert as NULL,
        // which the NOT NULL primary key refuses, instead of reusing the previous entity's id.
        stmt.clearBindings();

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public HXInvite readEntity(Cursor cursor, int offset) {
        HXInvite entity = new HXInvite();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HXInvite entity, int offset) {
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected String updateKeyAfterInsert(HXInvite entity, long rowId) {
        // The SQLite row id is not the key here; the text user_id already set on the entity is
        // returned unchanged.
        return entity.getUser_id();
    }

    @Override
    public String getKey(HXInvite entity) {
        // Returns null for a null entity instead of throwing.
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
