/*
 * Maps RecommendEntity objects to RECOMMEND_ENTITY rows for greenDAO, with a Long key in ID, an
 * INTEGER PRIMARY KEY. In SQLite that column is the row id itself. An entity inserted with a null
 * id therefore gets a number chosen by the database, which updateKeyAfterInsert copies back onto
 * the object. Writes go through bindValues and reads through readKey and readEntity, all using the
 * column order from Properties.
 */
package com.solbedor.xgs.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solbedor.xgs.data.db.entity.RecommendEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RECOMMEND_ENTITY" (RecommendEntity entities, key id).
 */
public class RecommendEntityDao extends AbstractDao<RecommendEntity, Long> {

    public static final String TABLENAME = "RECOMMEND_ENTITY";

    /**
     * Properties of entity RecommendEntity; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Long rather than long, so the id can be null before the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
        public final static Property Info = new Property(2, String.class, "info", false, "INFO");
        public final static Property Index = new Property(3, int.class, "index", false, "INDEX");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
    }

    public RecommendEntityDao(DaoConfig config) {
        super(config);
    }

    public RecommendEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID has no NOT NULL, so an insert with a NULL ID lets SQLite assign the next row id;
        // INDEX works as a column name because it is double-quoted.
        db.execSQL("CREATE TABLE " + constraint + "\"RECOMMEND_ENTITY\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," +
                "\"DATA\" TEXT ," +
                "\"INFO\" TEXT ," +
                "\"INDEX\" INTEGER NOT NULL ," +
                "\"TIME\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECOMMEND_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RecommendEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so after clearBindings the ID parameter is NULL and the
            // database picks the key.
            stmt.bindLong(1, id);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }

        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(3, info);
        }
        // index and time are primitives and are always bound; index is widened from int.
        stmt.bindLong(4, entity.getIndex());
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // An INTEGER PRIMARY KEY column cannot hold NULL in a stored row, so for rows read from
        // this table the key is non-null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecommendEntity readEntity(Cursor cursor, int offset) {
        RecommendEntity entity = new RecommendEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecommendEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIndex(cursor.getInt(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(RecommendEntity entity, long rowId) {
        // Writes the assigned key back so the object matches its row; for example, inserting with
        // a null id into a table whose largest id is 4 usually yields rowId 5, after which getId
        // returns 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecommendEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
