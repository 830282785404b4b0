/*
 * Persists MyPhoto objects in the MY_PHOTO table for greenDAO, whose three text columns are keyed
 * by the string ID the caller gives. bindValues binds id, image_path and small_image_path as
 * parameters 1 to 3, and readEntity reads them back from cursor columns offset to offset + 2.
 * Because of this, the order in Properties, the CREATE TABLE and both methods must stay aligned.
 * Only ID is NOT NULL; either path may be absent.
 */
package com.solbedor.xgs.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solbedor.xgs.data.db.entity.MyPhoto;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MY_PHOTO" (MyPhoto entities, key id).
 */
public class MyPhotoDao extends AbstractDao<MyPhoto, String> {

    public static final String TABLENAME = "MY_PHOTO";

    /**
     * Properties of entity MyPhoto; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Image_path = new Property(1, String.class, "image_path", false, "IMAGE_PATH");
        public final static Property Small_image_path = new Property(2, String.class, "small_image_path", false, "SMALL_IMAGE_PATH");
    }

    public MyPhotoDao(DaoConfig config) {
        super(config);
    }

    public MyPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IMAGE_PATH and SMALL_IMAGE_PATH have no NOT NULL constraint, so a photo row can exist
        // with either path empty.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_PHOTO\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"IMAGE_PATH\" TEXT ," +
                "\"SMALL_IMAGE_PATH\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MyPhoto entity) {
        // Needed because a null path skips its bind; without clearing, a reused statement would
        // keep the previous photo's path in that slot.
        stmt.clearBindings();

        String id = entity.getId();
        // A null id binds nothing, and the insert then fails on the NOT NULL primary key.
        if (id != null) {
            stmt.bindString(1, id);
        }

        String image_path = entity.getImage_path();
        if (image_path != null) {
            stmt.bindString(2, image_path);
        }

        String small_image_path = entity.getSmall_image_path();
        if (small_image_path != null) {
            stmt.bindString(3, small_image_path);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MyPhoto readEntity(Cursor cursor, int offset) {
        MyPhoto entity = new MyPhoto();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyPhoto entity, int offset) {
        // Each text column is checked for NULL first, so a stored NULL path comes back as a null
        // field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImage_path(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSmall_image_path(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(MyPhoto entity, long rowId) {
        // Keys are strings the caller chooses, so the SQLite row id passed in is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(MyPhoto entity) {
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
