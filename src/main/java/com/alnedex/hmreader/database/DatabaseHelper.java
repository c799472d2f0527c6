package com.alnedex.hmreader.database;

import android.content.Context;

import com.alnedex.hmreader.app.bean.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper of the app database. Unlike DaoMaster.DevOpenHelper it keeps the stored rows on a
 * schema upgrade and only creates the tables that are missing.
 */
public class DatabaseHelper extends DaoMaster.OpenHelper {

    public DatabaseHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The true argument creates only tables that do not exist yet, so existing tables keep
        // their rows and columns on every upgrade.
        DaoMaster.createAllTables(db, true);
    }
}
