/*
 * Maps DownloadApkAd objects to rows of DOWNLOAD_APK_AD through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues writes fourteen parameters and
 * readEntity reads fourteen cursor columns from an offset, both in the order the CREATE statement
 * lists them, so that order, the Properties ordinals, the bind indexes and the offsets have to
 * change together. The four report flags go to SQLite as integers and come back as booleans. After
 * an insert, updateKeyAfterInsert copies the new row id onto the entity.
 */
package com.alnedex.hmreader.app.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_APK_AD".
 */
public class DownloadApkAdDao extends AbstractDao<DownloadApkAd, Long> {

    /**
     * Matches the table name written into createTable and dropTable; keep all three the same.
     */
    public static final String TABLENAME = "DOWNLOAD_APK_AD";

    /** Properties of entity DownloadApkAd; ordinals are cursor offsets and one less than bind indexes. */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property AdKey = new Property(1, String.class, "adKey", false, "AD_KEY");
        public static final Property Title = new Property(2, String.class, "title", false, "TITLE");
        public static final Property SubTitle = new Property(3, String.class, "subTitle", false, "SUB_TITLE");
        public static final Property PackageName = new Property(4, String.class, "packageName", false, "PACKAGE_NAME");
        public static final Property LandingUrl = new Property(5, String.class, "landingUrl", false, "LANDING_URL");
        public static final Property InstDownStartUrls = new Property(6, String.class, "instDownStartUrls", false, "INST_DOWN_START_URLS");
        public static final Property InstDownSuccUrls = new Property(7, String.class, "instDownSuccUrls", false, "INST_DOWN_SUCC_URLS");
        public static final Property InstInstallStartUrls = new Property(8, String.class, "instInstallStartUrls", false, "INST_INSTALL_START_URLS");
        public static final Property InstInstallSuccUrls = new Property(9, String.class, "instInstallSuccUrls", false, "INST_INSTALL_SUCC_URLS");
        /**
         * The four flag properties are declared as boolean, but the schema stores them as INTEGER
         * NOT NULL, and the conversion happens in bindValues and readEntity.
         */
        public static final Property IsDownStartReport = new Property(10, boolean.class, "isDownStartReport", false, "IS_DOWN_START_REPORT");
        public static final Property IsDownSuccReport = new Property(11, boolean.class, "isDownSuccReport", false, "IS_DOWN_SUCC_REPORT");
        public static final Property IsInstallStartReport = new Property(12, boolean.class, "isInstallStartReport", false, "IS_INSTALL_START_REPORT");
        public static final Property IsInstallSuccReport = new Property(13, boolean.class, "isInstallSuccReport", false, "IS_INSTALL_SUCC_REPORT");
    }

    public DownloadApkAdDao(DaoConfig config) {
        super(config);
    }

    public DownloadApkAdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS so an existing table is left alone; false makes
        // SQLite raise an error if DOWNLOAD_APK_AD already exists.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DOWNLOAD_APK_AD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AD_KEY\" TEXT," + // 1: adKey
                "\"TITLE\" TEXT," + // 2: title
                "\"SUB_TITLE\" TEXT," + // 3: subTitle
                "\"PACKAGE_NAME\" TEXT," + // 4: packageName
                "\"LANDING_URL\" TEXT," + // 5: landingUrl
                "\"INST_DOWN_START_URLS\" TEXT," + // 6: instDownStartUrls
                "\"INST_DOWN_SUCC_URLS\" TEXT," + // 7: instDownSuccUrls
                "\"INST_INSTALL_START_URLS\" TEXT," + // 8: instInstallStartUrls
                "\"INST_INSTALL_SUCC_URLS\" TEXT," + // 9: instInstallSuccUrls
                "\"IS_DOWN_START_REPORT\" INTEGER NOT NULL ," + // 10: isDownStartReport
                "\"IS_DOWN_SUCC_REPORT\" INTEGER NOT NULL ," + // 11: isDownSuccReport
                "\"IS_INSTALL_START_REPORT\" INTEGER NOT NULL ," + // 12: isInstallStartReport
                "\"IS_INSTALL_SUCC_REPORT\" INTEGER NOT NULL );"); // 13: isInstallSuccReport
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_APK_AD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadApkAd entity) {
        // Null fields stay unbound (NULL); a null id lets AUTOINCREMENT choose the row id.
        stmt.clearBindings();
        // A null id is skipped by DaoUtil, so the column gets NULL and AUTOINCREMENT picks the
        // key; a set id is written as given.
        DaoUtil.bind(stmt, 1, entity.getId());
        DaoUtil.bind(stmt, 2, entity.getAdKey());
        DaoUtil.bind(stmt, 3, entity.getTitle());
        DaoUtil.bind(stmt, 4, entity.getSubTitle());
        DaoUtil.bind(stmt, 5, entity.getPackageName());
        DaoUtil.bind(stmt, 6, entity.getLandingUrl());
        DaoUtil.bind(stmt, 7, entity.getInstDownStartUrls());
        DaoUtil.bind(stmt, 8, entity.getInstDownSuccUrls());
        DaoUtil.bind(stmt, 9, entity.getInstInstallStartUrls());
        DaoUtil.bind(stmt, 10, entity.getInstInstallSuccUrls());
        // SQLite has no boolean type, so each flag is bound as 1 for true and 0 for false; for
        // example a reported download start binds 1 at index 11.
        stmt.bindLong(11, entity.getIsDownStartReport() ? 1L : 0L);
        stmt.bindLong(12, entity.getIsDownSuccReport() ? 1L : 0L);
        stmt.bindLong(13, entity.getIsInstallStartReport() ? 1L : 0L);
        stmt.bindLong(14, entity.getIsInstallSuccReport() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadApkAd entity) {
        // Adapts the Android statement so this overload reuses the binding order above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is read at the offset itself and comes back as null when it is NULL.
        return DaoUtil.readLong(cursor, offset);
    }

    @Override
    public DownloadApkAd readEntity(Cursor cursor, int offset) {
        DownloadApkAd entity = new DownloadApkAd();
        // Creates a blank entity and fills it through the three-argument overload, so both read
        // paths share one mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadApkAd entity, int offset) {
        entity.setId(DaoUtil.readLong(cursor, offset));
        entity.setAdKey(DaoUtil.readString(cursor, offset + 1));
        entity.setTitle(DaoUtil.readString(cursor, offset + 2));
        entity.setSubTitle(DaoUtil.readString(cursor, offset + 3));
        entity.setPackageName(DaoUtil.readString(cursor, offset + 4));
        entity.setLandingUrl(DaoUtil.readString(cursor, offset + 5));
        entity.setInstDownStartUrls(DaoUtil.readString(cursor, offset + 6));
        entity.setInstDownSuccUrls(DaoUtil.readString(cursor, offset + 7));
        entity.setInstInstallStartUrls(DaoUtil.readString(cursor, offset + 8));
        entity.setInstInstallSuccUrls(DaoUtil.readString(cursor, offset + 9));
        // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
        entity.setIsDownStartReport(cursor.getShort(offset + 10) != 0);
        entity.setIsDownSuccReport(cursor.getShort(offset + 11) != 0);
        entity.setIsInstallStartReport(cursor.getShort(offset + 12) != 0);
        entity.setIsInstallSuccReport(cursor.getShort(offset + 13) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadApkAd entity, long rowId) {
        // Keeps the in-memory entity in step with the row SQLite just created; later updates and
        // deletes look it up by this id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadApkAd entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DownloadApkAd entity) {
        // Needs a non-null entity, since it calls getId without a check; greenDAO's save uses it
        // to choose between update and insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows greenDAO to reload an entity in place, which refresh relies on.
        return true;
    }

}
