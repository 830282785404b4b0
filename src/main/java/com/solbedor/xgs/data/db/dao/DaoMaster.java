/*
 * Ties the schema together: it lists every table's DAO for creation, dropping and registration,
 * fixes the schema version, and builds DaoSession objects from the registered configs. Typical use
 * is to open a database through an OpenHelper subclass, wrap it in a DaoMaster, then call
 * newSession to get the DAOs. Each DAO must appear in all three lists, or sessions cannot build it
 * or its table is missing.
 */
package com.solbedor.xgs.data.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the app's greenDAO schema (version 1): creates and drops the tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to SQLiteOpenHelper; raising it makes Android call onUpgrade on databases created
     * with an older value.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database tables using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        AtUserDao.createTable(db, ifNotExists);
        BlackUserEntityDao.createTable(db, ifNotExists);
        CacheEntityDao.createTable(db, ifNotExists);
        ChatGroupDao.createTable(db, ifNotExists);
        ChatUserDao.createTable(db, ifNotExists);
        FriendDao.createTable(db, ifNotExists);
        FriendInviteEntityDao.createTable(db, ifNotExists);
        HXInviteDao.createTable(db, ifNotExists);
        MyChatGroupDao.createTable(db, ifNotExists);
        MyPhotoDao.createTable(db, ifNotExists);
        PiPeiDataDao.createTable(db, ifNotExists);
        RecommendEntityDao.createTable(db, ifNotExists);
        SendTopicEntityDao.createTable(db, ifNotExists);
        TopicEntityDao.createTable(db, ifNotExists);
        UnReadMessageDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database tables using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        AtUserDao.dropTable(db, ifExists);
        BlackUserEntityDao.dropTable(db, ifExists);
        CacheEntityDao.dropTable(db, ifExists);
        ChatGroupDao.dropTable(db, ifExists);
        ChatUserDao.dropTable(db, ifExists);
        FriendDao.dropTable(db, ifExists);
        FriendInviteEntityDao.dropTable(db, ifExists);
        HXInviteDao.dropTable(db, ifExists);
        MyChatGroupDao.dropTable(db, ifExists);
        MyPhotoDao.dropTable(db, ifExists);
        PiPeiDataDao.dropTable(db, ifExists);
        RecommendEntityDao.dropTable(db, ifExists);
        SendTopicEntityDao.dropTable(db, ifExists);
        TopicEntityDao.dropTable(db, ifExists);
        UnReadMessageDao.dropTable(db, ifExists);
    }

    /**
     * Opens the database file and creates the tables when the file is new.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        /**
         * Abstract because onUpgrade is left for subclasses to supply.
         */
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Android calls onCreate only for a brand-new database, so no table exists yet and IF
            // NOT EXISTS is not needed.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // registerDaoClass builds a DaoConfig for each class into daoConfigMap, and DaoSession
        // reads every one back by class, so an entry missing here makes session creation fail.
        registerDaoClass(AtUserDao.class);
        registerDaoClass(BlackUserEntityDao.class);
        registerDaoClass(CacheEntityDao.class);
        registerDaoClass(ChatGroupDao.class);
        registerDaoClass(ChatUserDao.class);
        registerDaoClass(FriendDao.class);
        registerDaoClass(FriendInviteEntityDao.class);
        registerDaoClass(HXInviteDao.class);
        registerDaoClass(MyChatGroupDao.class);
        registerDaoClass(MyPhotoDao.class);
        registerDaoClass(PiPeiDataDao.class);
        registerDaoClass(RecommendEntityDao.class);
        registerDaoClass(SendTopicEntityDao.class);
        registerDaoClass(TopicEntityDao.class);
        registerDaoClass(UnReadMessageDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one object per key, so loading the same key twice in a session
        // returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets callers pick another scope, such as None to get a fresh object on every load.
        return new DaoSession(db, type, daoConfigMap);
    }
}
