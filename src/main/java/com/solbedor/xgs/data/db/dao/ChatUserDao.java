/*
 * Maps ChatUser objects to a three-column text table keyed by userId, with nickName and avatar as
 * nullable columns. The DDL in createTable, the Property ordinals, the bind indexes in bindValues
 * and the cursor offsets in readEntity describe the same column order, and greenDAO relies on them
 * matching when it writes and reads rows.
 */
package com.solbedor.xgs.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solbedor.xgs.data.db.entity.ChatUser;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT_USER" (ChatUser entities, key userId).
 */
public class ChatUserDao extends AbstractDao<ChatUser, String> {

    public static final String TABLENAME = "CHAT_USER";

    /**
     * Properties of entity ChatUser; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column 0 and the primary key; greenDAO uses it for lookups by key and as the key of its
         * cache of loaded objects.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property NickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
    }

    public ChatUserDao(DaoConfig config) {
        super(config);
    }

    public ChatUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_USER\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"NICK_NAME\" TEXT ," +
                "\"AVATAR\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatUser entity) {
        // Bindings from the previous entity would otherwise survive on the reused statement; after
        // clearing, each null field left unbound stores NULL.
        stmt.clearBindings();

        String userId = entity.getUserId();
        // A null userId stays NULL, which the NOT NULL constraint on USER_ID rejects.
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ChatUser readEntity(Cursor cursor, int offset) {
        // Allocates a fresh object and delegates to the three-argument overload, which fills it
        // from columns offset to offset + 2.
        ChatUser entity = new ChatUser();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatUser entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * The key is the text userId the caller set, so the SQLite row id is not used.
     */
    @Override
    protected String updateKeyAfterInsert(ChatUser entity, long rowId) {
        return entity.getUserId();
    }

    @Override
    public String getKey(ChatUser entity) {
        // Accepts a null entity and returns null instead of throwing.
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
