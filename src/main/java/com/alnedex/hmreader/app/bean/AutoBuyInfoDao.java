/*
 * Maps AutoBuyInfo objects to the AUTO_BUY_INFO table through greenDAO. The six columns keep one
 * fixed order in Properties, CREATE TABLE, bindValues (index = ordinal + 1) and readEntity (offset
 * + ordinal), so changing one column means changing all four. New rows get their id from
 * AUTOINCREMENT, and it is then written back into the entity.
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
 * DAO for table "AUTO_BUY_INFO".
 */
public class AutoBuyInfoDao extends AbstractDao<AutoBuyInfo, Long> {

    public static final String TABLENAME = "AUTO_BUY_INFO";

    /** Properties of entity AutoBuyInfo; ordinals are cursor offsets and one less than bind indexes. */
    public static class Properties {
        /**
         * Query conditions are built from these Property objects, so the column names here must
         * match those in createTable.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public static final Property BookId = new Property(2, String.class, "bookId", false, "BOOK_ID");
        public static final Property BookName = new Property(3, String.class, "bookName", false, "BOOK_NAME");
        public static final Property SwitchValue = new Property(4, String.class, "switchValue", false, "SWITCH_VALUE");
        public static final Property First = new Property(5, boolean.class, "first", false, "FIRST");
    }

    public AutoBuyInfoDao(DaoConfig config) {
        super(config);
    }

    public AutoBuyInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table is already there; with true,
        // creation is skipped in that case.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"AUTO_BUY_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"BOOK_ID\" TEXT," + // 2: bookId
                "\"BOOK_NAME\" TEXT," + // 3: bookName
                "\"SWITCH_VALUE\" TEXT," + // 4: switchValue
                "\"FIRST\" INTEGER NOT NULL );"); // 5: first
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists decides whether dropping a missing table is an error (false) or does nothing
        // (true).
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTO_BUY_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AutoBuyInfo entity) {
        // Null fields stay unbound (NULL); a null id lets AUTOINCREMENT choose the row id.
        stmt.clearBindings();
        DaoUtil.bind(stmt, 1, entity.getId());
        DaoUtil.bind(stmt, 2, entity.getUserId());
        DaoUtil.bind(stmt, 3, entity.getBookId());
        DaoUtil.bind(stmt, 4, entity.getBookName());
        DaoUtil.bind(stmt, 5, entity.getSwitchValue());
        // The first flag is stored as INTEGER 1 or 0 in a NOT NULL column.
        stmt.bindLong(6, entity.getFirst() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AutoBuyInfo entity) {
        // Routes a raw SQLiteStatement through the shared DatabaseStatement binding.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return DaoUtil.readLong(cursor, offset);
    }

    @Override
    public AutoBuyInfo readEntity(Cursor cursor, int offset) {
        AutoBuyInfo entity = new AutoBuyInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AutoBuyInfo entity, int offset) {
        // Reads each field at offset plus its ordinal, so the entity's columns may start anywhere
        // in the cursor row.
        entity.setId(DaoUtil.readLong(cursor, offset));
        entity.setUserId(DaoUtil.readString(cursor, offset + 1));
        entity.setBookId(DaoUtil.readString(cursor, offset + 2));
        entity.setBookName(DaoUtil.readString(cursor, offset + 3));
        entity.setSwitchValue(DaoUtil.readString(cursor, offset + 4));
        // Nonzero means true, so a stored 1, or any other nonzero number, restores first as true.
        entity.setFirst(cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(AutoBuyInfo entity, long rowId) {
        // Writes SQLite's new row id into the entity so it can be updated or deleted by key later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AutoBuyInfo entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AutoBuyInfo entity) {
        // Expects a non-null entity; an unsaved AutoBuyInfo with no id has no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows of this entity by key.
        return true;
    }

}
