/*
 * Maps AudioDownloadRecord objects to the AUDIO_DOWNLOAD_RECORD table through greenDAO. Each
 * column's position is fixed by its Properties ordinal and must agree across CREATE TABLE,
 * bindValues (ordinal + 1) and readEntity (offset + ordinal). On insert the id is left to
 * AUTOINCREMENT and then written back into the entity.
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
 * DAO for table "AUDIO_DOWNLOAD_RECORD".
 */
public class AudioDownloadRecordDao extends AbstractDao<AudioDownloadRecord, Long> {

    public static final String TABLENAME = "AUDIO_DOWNLOAD_RECORD";

    /** Properties of entity AudioDownloadRecord; ordinals are cursor offsets and one less than bind indexes. */
    public static class Properties {
        /**
         * Only Id is a primary key. LastDownloadTime and Visibility use primitive types, so their
         * columns are NOT NULL.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property OuterId = new Property(1, String.class, "outerId", false, "OUTER_ID");
        public static final Property OuterTitle = new Property(2, String.class, "outerTitle", false, "OUTER_TITLE");
        public static final Property OuterSubtitle = new Property(3, String.class, "outerSubtitle", false, "OUTER_SUBTITLE");
        public static final Property OuterThumb = new Property(4, String.class, "outerThumb", false, "OUTER_THUMB");
        public static final Property OuterType = new Property(5, String.class, "outerType", false, "OUTER_TYPE");
        public static final Property LastDownloadTime = new Property(6, long.class, "lastDownloadTime", false, "LAST_DOWNLOAD_TIME");
        public static final Property Visibility = new Property(7, boolean.class, "visibility", false, "VISIBILITY");
    }

    public AudioDownloadRecordDao(DaoConfig config) {
        super(config);
    }

    public AudioDownloadRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes the statement do nothing when the table already exists; false
        // makes that case an SQLite error.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"AUDIO_DOWNLOAD_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OUTER_ID\" TEXT," + // 1: outerId
                "\"OUTER_TITLE\" TEXT," + // 2: outerTitle
                "\"OUTER_SUBTITLE\" TEXT," + // 3: outerSubtitle
                "\"OUTER_THUMB\" TEXT," + // 4: outerThumb
                "\"OUTER_TYPE\" TEXT," + // 5: outerType
                "\"LAST_DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 6: lastDownloadTime
                "\"VISIBILITY\" INTEGER NOT NULL );"); // 7: visibility
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true tolerates a missing table; false raises an SQLite error for it.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_DOWNLOAD_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioDownloadRecord entity) {
        // Null fields stay unbound (NULL); a null id lets AUTOINCREMENT choose the row id.
        stmt.clearBindings();
        DaoUtil.bind(stmt, 1, entity.getId());
        DaoUtil.bind(stmt, 2, entity.getOuterId());
        DaoUtil.bind(stmt, 3, entity.getOuterTitle());
        DaoUtil.bind(stmt, 4, entity.getOuterSubtitle());
        DaoUtil.bind(stmt, 5, entity.getOuterThumb());
        DaoUtil.bind(stmt, 6, entity.getOuterType());
        stmt.bindLong(7, entity.getLastDownloadTime());
        // SQLite has no boolean type, so visibility is stored as INTEGER 1 or 0.
        stmt.bindLong(8, entity.getVisibility() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioDownloadRecord entity) {
        // Lets a raw SQLiteStatement reuse the DatabaseStatement binding above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column offset, which is ordinal 0 counted from where this entity starts
        // in the cursor.
        return DaoUtil.readLong(cursor, offset);
    }

    @Override
    public AudioDownloadRecord readEntity(Cursor cursor, int offset) {
        AudioDownloadRecord entity = new AudioDownloadRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AudioDownloadRecord entity, int offset) {
        // Each field is read from offset plus its ordinal, so the entity can be read from a cursor
        // whose columns do not begin at 0.
        entity.setId(DaoUtil.readLong(cursor, offset));
        entity.setOuterId(DaoUtil.readString(cursor, offset + 1));
        entity.setOuterTitle(DaoUtil.readString(cursor, offset + 2));
        entity.setOuterSubtitle(DaoUtil.readString(cursor, offset + 3));
        entity.setOuterThumb(DaoUtil.readString(cursor, offset + 4));
        entity.setOuterType(DaoUtil.readString(cursor, offset + 5));
        entity.setLastDownloadTime(cursor.getLong(offset + 6));
        // Any nonzero stored value reads as true: 1 and 2 both give visible, and only 0 gives
        // hidden.
        entity.setVisibility(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(AudioDownloadRecord entity, long rowId) {
        // Copies SQLite's new row id into the entity so later updates and deletes by key reach the
        // same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AudioDownloadRecord entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AudioDownloadRecord entity) {
        // The entity must be non-null here; a record with no id reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update and refresh existing records by key.
        return true;
    }

}
