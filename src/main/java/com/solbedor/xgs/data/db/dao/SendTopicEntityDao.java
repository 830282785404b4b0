/*
 * Maps SendTopicEntity objects to SEND_TOPIC_ENTITY rows for greenDAO, keyed by the text GROUP_ID,
 * so the table holds at most one row per group id. bindValues writes groupId, title, content,
 * sPhotos and useLocation as parameters 1 to 5. readEntity reads them from cursor columns offset
 * to offset + 4 in the same order. Text fields may be null and are stored as NULL, while
 * useLocation is a primitive int and always has a value.
 */
package com.solbedor.xgs.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solbedor.xgs.data.db.entity.SendTopicEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SEND_TOPIC_ENTITY" (SendTopicEntity entities, key groupId).
 */
public class SendTopicEntityDao extends AbstractDao<SendTopicEntity, String> {

    public static final String TABLENAME = "SEND_TOPIC_ENTITY";

    /**
     * Properties of entity SendTopicEntity; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property GroupId = new Property(0, String.class, "groupId", true, "GROUP_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        /**
         * SPhotos is stored in a single text column, so whatever the entity holds there must
         * already be one string.
         */
        public final static Property SPhotos = new Property(3, String.class, "sPhotos", false, "S_PHOTOS");
        public final static Property UseLocation = new Property(4, int.class, "useLocation", false, "USE_LOCATION");
    }

    public SendTopicEntityDao(DaoConfig config) {
        super(config);
    }

    public SendTopicEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because GROUP_ID is the primary key, a second plain insert for the same group fails;
        // AbstractDao's insertOrReplace replaces the row instead.
        db.execSQL("CREATE TABLE " + constraint + "\"SEND_TOPIC_ENTITY\" (" +
                "\"GROUP_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"TITLE\" TEXT ," +
                "\"CONTENT\" TEXT ," +
                "\"S_PHOTOS\" TEXT ," +
                "\"USE_LOCATION\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEND_TOPIC_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SendTopicEntity entity) {
        // Clearing first keeps any skipped null text field as NULL instead of the previous
        // entity's value on a reused statement.
        stmt.clearBindings();

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String sPhotos = entity.getSPhotos();
        if (sPhotos != null) {
            stmt.bindString(4, sPhotos);
        }
        // useLocation is an int widened to long for the INTEGER column.
        stmt.bindLong(5, entity.getUseLocation());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SendTopicEntity readEntity(Cursor cursor, int offset) {
        SendTopicEntity entity = new SendTopicEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SendTopicEntity entity, int offset) {
        // offset lets this table's five columns start at any position in the cursor.
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSPhotos(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUseLocation(cursor.getInt(offset + 4));
    }

    @Override
    protected String updateKeyAfterInsert(SendTopicEntity entity, long rowId) {
        // groupId is set by the caller, so the SQLite row id passed here is not the key and is
        // ignored.
        return entity.getGroupId();
    }

    @Override
    public String getKey(SendTopicEntity entity) {
        if (entity != null) {
            // A null entity gives a null key instead of an exception.
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
