/*
 * Sets up the greenDAO database layer for fifteen entity DAOs at schema version 9. The constructor
 * wraps the database, passes the version to the greenDAO base and registers each DAO class, which
 * fills the config map that every new DaoSession receives. The static helpers create or drop every
 * table, and the nested open helpers call them: OpenHelper creates all tables when the database is
 * first made, and DevOpenHelper answers any version change by dropping and recreating everything,
 * so stored rows are lost.
 */
package com.alnedex.hmreader.app.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 9): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Shared by the DaoMaster constructor and both OpenHelper constructors. Raising it makes
     * Android's open helper run onUpgrade on databases built with a lower version.
     */
    public static final int SCHEMA_VERSION = 9;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, tables that already exist are kept. With false, which onCreate
        // passes, a table that already exists makes the CREATE statement fail.
        AudioDownloadRecordDao.createTable(db, ifNotExists);
        BookDao.createTable(db, ifNotExists);
        PurchaseRecordInfoDao.createTable(db, ifNotExists);
        AudioChapterDao.createTable(db, ifNotExists);
        ArticleDao.createTable(db, ifNotExists);
        ActivityInfoDao.createTable(db, ifNotExists);
        AnchorDao.createTable(db, ifNotExists);
        BookmarkDao.createTable(db, ifNotExists);
        DownloadApkAdDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        AutoBuyInfoDao.createTable(db, ifNotExists);
        CollectInfoDao.createTable(db, ifNotExists);
        PushMessageInfoDao.createTable(db, ifNotExists);
        TextChapterInfoDao.createTable(db, ifNotExists);
        BrowseInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AudioDownloadRecordDao.dropTable(db, ifExists);
        BookDao.dropTable(db, ifExists);
        PurchaseRecordInfoDao.dropTable(db, ifExists);
        AudioChapterDao.dropTable(db, ifExists);
        ArticleDao.dropTable(db, ifExists);
        ActivityInfoDao.dropTable(db, ifExists);
        AnchorDao.dropTable(db, ifExists);
        BookmarkDao.dropTable(db, ifExists);
        DownloadApkAdDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        AutoBuyInfoDao.dropTable(db, ifExists);
        CollectInfoDao.dropTable(db, ifExists);
        PushMessageInfoDao.dropTable(db, ifExists);
        TextChapterInfoDao.dropTable(db, ifExists);
        BrowseInfoDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opening through DevOpenHelper means a version mismatch on this database file wipes its
        // data before the session is returned. The session uses the Session identity scope.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps a raw Android SQLiteDatabase in StandardDatabase, so both constructors reach the same
     * Database-based setup.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // A DAO added to createAllTables must also be registered here, because sessions are built
        // only from the configs that registration puts in daoConfigMap.
        registerDaoClass(AudioDownloadRecordDao.class);
        registerDaoClass(BookDao.class);
        registerDaoClass(PurchaseRecordInfoDao.class);
        registerDaoClass(AudioChapterDao.class);
        registerDaoClass(ArticleDao.class);
        registerDaoClass(ActivityInfoDao.class);
        registerDaoClass(AnchorDao.class);
        registerDaoClass(BookmarkDao.class);
        registerDaoClass(DownloadApkAdDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(AutoBuyInfoDao.class);
        registerDaoClass(CollectInfoDao.class);
        registerDaoClass(PushMessageInfoDao.class);
        registerDaoClass(TextChapterInfoDao.class);
        registerDaoClass(BrowseInfoDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope keeps one entity instance per key within a session, so repeated loads of
        // the same row return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Passes false because onCreate runs only when the database is first created and has no
         * tables yet.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Uses oldVersion and newVersion only for logging. Dropping with ifExists true tolerates
         * missing tables, then onCreate rebuilds the full set at the current version.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
