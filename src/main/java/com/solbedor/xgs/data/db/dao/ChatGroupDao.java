/*
 * Maps ChatGroup objects to a seven-column table whose primary key is loopMsgId, the fourth column
 * rather than the first. cgId, name and avatar are nullable text, while the two user counts and
 * the join flag are primitives stored as NOT NULL integers. Because the key sits at position 3,
 * readKey, getKey and updateKeyAfterInsert all use loopMsgId, and any reordering of columns must
 * move the offsets in readKey and readEntity together.
 */
package com.solbedor.xgs.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solbedor.xgs.data.db.entity.ChatGroup;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT_GROUP" (ChatGroup entities, key loopMsgId, the IM group id).
 */
public class ChatGroupDao extends AbstractDao<ChatGroup, String> {

    public static final String TABLENAME = "CHAT_GROUP";

    /**
     * Properties of entity ChatGroup; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property CgId = new Property(0, String.class, "cgId", false, "CG_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        /**
         * Ordinal 3 with the true flag marks the primary key; CG_ID at ordinal 0 is an ordinary
         * nullable column.
         */
        public final static Property LoopMsgId = new Property(3, String.class, "loopMsgId", true, "LOOP_MSG_ID");
        public final static Property MaxUserNum = new Property(4, int.class, "maxUserNum", false, "MAX_USER_NUM");
        public final static Property NowUserNum = new Property(5, int.class, "nowUserNum", false, "NOW_USER_NUM");
        public final static Property Join = new Property(6, boolean.class, "join", false, "JOIN");
    }

    public ChatGroupDao(DaoConfig config) {
        super(config);
    }

    public ChatGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // JOIN is an SQL keyword, so the double quotes around every column name are what let it be
        // used as a column name.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_GROUP\" (" +
                "\"CG_ID\" TEXT ," +
                "\"NAME\" TEXT ," +
                "\"AVATAR\" TEXT ," +
                "\"LOOP_MSG_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"MAX_USER_NUM\" INTEGER NOT NULL ," +
                "\"NOW_USER_NUM\" INTEGER NOT NULL ," +
                "\"JOIN\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatGroup entity) {
        // Clearing first makes each null string skipped below store NULL; a null loopMsgId then
        // meets the NOT NULL primary key and the write fails.
        stmt.clearBindings();

        String cgId = entity.getCgId();
        if (cgId != null) {
            stmt.bindString(1, cgId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String loopMsgId = entity.getLoopMsgId();
        if (loopMsgId != null) {
            stmt.bindString(4, loopMsgId);
        }
        // The int counts widen to long for bindLong and are always bound, including when they are
        // zero.
        stmt.bindLong(5, entity.getMaxUserNum());
        stmt.bindLong(6, entity.getNowUserNum());
        // The flag is stored as 1 or 0 because SQLite has no boolean type.
        stmt.bindLong(7, entity.hasJoin() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 3 of this entity's block, so with an offset of 2 it is read from
        // cursor column 5.
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    @Override
    public ChatGroup readEntity(Cursor cursor, int offset) {
        ChatGroup entity = new ChatGroup();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatGroup entity, int offset) {
        entity.setCgId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoopMsgId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMaxUserNum(cursor.getInt(offset + 4));
        entity.setNowUserNum(cursor.getInt(offset + 5));
        // Any non-zero stored value reads back as true, so 1 maps to true and 0 to false.
        entity.setJoin(cursor.getShort(offset + 6) != 0);
    }

    /**
     * loopMsgId is set before the insert, so rowId is unused and the text key is returned.
     */
    @Override
    protected String updateKeyAfterInsert(ChatGroup entity, long rowId) {
        return entity.getLoopMsgId();
    }

    @Override
    public String getKey(ChatGroup entity) {
        if (entity != null) {
            return entity.getLoopMsgId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
