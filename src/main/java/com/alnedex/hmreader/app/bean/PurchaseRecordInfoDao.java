/*
 * Maps PurchaseRecordInfo objects to rows of PURCHASE_RECORD_INFO through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema; bindValues writes seven parameters and readEntity
 * reads seven cursor columns from an offset, in the column order of the CREATE statement. Every
 * column except the key is nullable TEXT, so each value goes through DaoUtil and keeps null as
 * NULL both ways. After an insert, updateKeyAfterInsert stores the new row id on the entity.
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
 * DAO for table "PURCHASE_RECORD_INFO".
 */
public class PurchaseRecordInfoDao extends AbstractDao<PurchaseRecordInfo, Long> {

    /**
     * Must match the table name in createTable and dropTable.
     */
    public static final String TABLENAME = "PURCHASE_RECORD_INFO";

    /** Properties of entity PurchaseRecordInfo; ordinals are cursor offsets and one less than bind indexes. */
    public static class Properties {
        /**
         * id is the only non-String property; bookToken and createTime are stored as TEXT, so SQL
         * ordering on them compares text.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public static final Property BookId = new Property(2, String.class, "bookId", false, "BOOK_ID");
        public static final Property ChapterId = new Property(3, String.class, "chapterId", false, "CHAPTER_ID");
        public static final Property BookToken = new Property(4, String.class, "bookToken", false, "BOOK_TOKEN");
        public static final Property CreateTime = new Property(5, String.class, "createTime", false, "CREATE_TIME");
        public static final Property ChapterName = new Property(6, String.class, "chapterName", false, "CHAPTER_NAME");
    }

    public PurchaseRecordInfoDao(DaoConfig config) {
        super(config);
    }

    public PurchaseRecordInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes a repeated call harmless; with false, SQLite raises an error when
        // the table already exists.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"PURCHASE_RECORD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"BOOK_ID\" TEXT," + // 2: bookId
                "\"CHAPTER_ID\" TEXT," + // 3: chapterId
                "\"BOOK_TOKEN\" TEXT," + // 4: bookToken
                "\"CREATE_TIME\" TEXT," + // 5: createTime
                "\"CHAPTER_NAME\" TEXT);"); // 6: chapterName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PURCHASE_RECORD_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PurchaseRecordInfo entity) {
        // Null fields stay unbound (NULL); a null id lets AUTOINCREMENT choose the row id.
        stmt.clearBindings();
        // Bind index is the Properties ordinal plus one: id at ordinal 0 is parameter 1, and
        // chapterName at ordinal 6 is parameter 7.
        DaoUtil.bind(stmt, 1, entity.getId());
        DaoUtil.bind(stmt, 2, entity.getUserId());
        DaoUtil.bind(stmt, 3, entity.getBookId());
        DaoUtil.bind(stmt, 4, entity.getChapterId());
        DaoUtil.bind(stmt, 5, entity.getBookToken());
        DaoUtil.bind(stmt, 6, entity.getCreateTime());
        DaoUtil.bind(stmt, 7, entity.getChapterName());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PurchaseRecordInfo entity) {
        // Wraps the Android statement so this overload uses the same bind sequence.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column sits at the offset itself; NULL reads back as null.
        return DaoUtil.readLong(cursor, offset);
    }

    @Override
    public PurchaseRecordInfo readEntity(Cursor cursor, int offset) {
        PurchaseRecordInfo entity = new PurchaseRecordInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PurchaseRecordInfo entity, int offset) {
        // Offsets follow the Properties ordinals, so a cursor whose columns start at 5 has userId
        // at 6 and chapterName at 11.
        entity.setId(DaoUtil.readLong(cursor, offset));
        entity.setUserId(DaoUtil.readString(cursor, offset + 1));
        entity.setBookId(DaoUtil.readString(cursor, offset + 2));
        entity.setChapterId(DaoUtil.readString(cursor, offset + 3));
        entity.setBookToken(DaoUtil.readString(cursor, offset + 4));
        entity.setCreateTime(DaoUtil.readString(cursor, offset + 5));
        entity.setChapterName(DaoUtil.readString(cursor, offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(PurchaseRecordInfo entity, long rowId) {
        // Stores SQLite's new row id on the entity so later updates and deletes address the right
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PurchaseRecordInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PurchaseRecordInfo entity) {
        // Calls getId without a null check, so the entity must not be null; greenDAO's save uses
        // this to choose between update and insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO refill an entity in place through the three-argument readEntity, as
        // refresh does.
        return true;
    }

}
