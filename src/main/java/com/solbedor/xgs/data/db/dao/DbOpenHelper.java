/*
 * Completes DaoMaster.OpenHelper with the onUpgrade step it lacks, giving a helper class that can
 * be instantiated.
 */
package com.solbedor.xgs.data.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

/**
 * Opens a user's database. The tables only hold copies of server data and drafts, so a schema
 * change drops them and creates them anew.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps the drop from failing on a table the old version never had.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
