/*
 * Opens a database whose file name includes the logged-in user's id, and keeps one DaoSession in a
 * static field. getSession builds the session on its first call and reuses it afterwards.
 * clearSession drops it, so the next getSession opens the database for whichever user is logged in
 * then.
 */
package com.solbedor.xgs.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solbedor.xgs.data.db.dao.DaoMaster;
import com.solbedor.xgs.data.db.dao.DaoSession;
import com.solbedor.xgs.data.db.dao.DbOpenHelper;
import com.solbedor.xgs.domain.manager.LoginManager;

public class DbManager{

    public static DaoSession session;

    /**
     * Built from the logged-in user id, so each user gets a separate database file.
     */
    public static String getDbName() {
        return "xgs_db_greendao_" + LoginManager.getUserId();
    }

    public static SQLiteDatabase getWritableDatabase(Context context) {
        // Builds a new helper on every call; only getSession's cached session keeps a database
        // handle alive between calls.
        DbOpenHelper helper = new DbOpenHelper(context, getDbName(), null);
        SQLiteDatabase db = helper.getWritableDatabase();
        return db;
    }

    public static DaoSession getSession(Context context) {
        // The session is not synchronized, so two threads calling this at the same moment can each
        // build a session.
        if (session != null) {
            return session;
        } else {
            SQLiteDatabase db = getWritableDatabase(context);
            DaoMaster master = new DaoMaster(db);
            session = master.newSession();
            return session;
        }
    }

    /**
     * Only clears the reference; the next getSession call reopens the database under the current
     * user id.
     */
    public static void clearSession() {
        if (session != null) {
            session = null;
        }
    }

}
