/*
 * Maps PiPeiData objects to the PI_PEI_DATA table for greenDAO, one row per text USER_ID key.
 * bindValues writes the id, the matchData text and the float level as parameters 1 to 3.
 * readEntity reads them back in the same order starting at the cursor offset. The level is stored
 * in a REAL column, which holds a double, and is narrowed back to float when read.
 */
package com.solbedor.xgs.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solbedor.xgs.data.db.entity.PiPeiData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PI_PEI_DATA" (PiPeiData entities, key userId).
 */
public class PiPeiDataDao extends AbstractDao<PiPeiData, String> {

    public static final String TABLENAME = "PI_PEI_DATA";

    /**
     * Properties of entity PiPeiData; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property MatchData = new Property(1, String.class, "matchData", false, "MATCH_DATA");
        /**
         * Declared with float.class while the column is REAL; the conversion happens in bindValues
         * and readEntity.
         */
        public final static Property Level = new Property(2, float.class, "level", false, "LEVEL");
    }

    public PiPeiDataDao(DaoConfig config) {
        super(config);
    }

    public PiPeiDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PI_PEI_DATA\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"MATCH_DATA\" TEXT ," +
                "\"LEVEL\" REAL NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PI_PEI_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PiPeiData entity) {
        // Clearing keeps a skipped null matchData as NULL instead of text left from an earlier
        // bind on a reused statement.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String matchData = entity.getMatchData();
        if (matchData != null) {
            stmt.bindString(2, matchData);
        }
        // A float widens to double exactly, so narrowing on read returns the same float; for
        // example, 0.1f is stored as 0.10000000149011612 and reads back as 0.1f.
        stmt.bindDouble(3, entity.getLevel());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public PiPeiData readEntity(Cursor cursor, int offset) {
        PiPeiData entity = new PiPeiData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PiPeiData entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMatchData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // level has no NULL check because its column is NOT NULL.
        entity.setLevel(cursor.getFloat(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(PiPeiData entity, long rowId) {
        // The key is the entity's own userId; the row id is not used.
        return entity.getUserId();
    }

    @Override
    public String getKey(PiPeiData entity) {
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
