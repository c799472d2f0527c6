/*
 * Maps Bookmark objects to the BOOKMARK table on top of greenDAO's AbstractDao. The schema calls
 * create or drop the table. bindValues writes an entity into statement parameters 1 to 8, and
 * readEntity rebuilds one from cursor columns that start at a given offset. After an insert,
 * updateKeyAfterInsert puts the new row id on the entity. The column order in Properties,
 * createTable, bindValues and readEntity must stay the same, since each step finds columns only by
 * position.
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
 * DAO for table "BOOKMARK".
 */
public class BookmarkDao extends AbstractDao<Bookmark, Long> {

    public static final String TABLENAME = "BOOKMARK";

    /** Properties of entity Bookmark; ordinals are cursor offsets and one less than bind indexes. */
    public static class Properties {
        /**
         * Primary key property, mapped to the column "_id"; the true flag marks it as the key that
         * readKey, getKey and hasKey work with.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public static final Property ChapterIndex = new Property(2, int.class, "chapterIndex", false, "CHAPTER_INDEX");
        public static final Property ChapterName = new Property(3, String.class, "chapterName", false, "CHAPTER_NAME");
        public static final Property Offset = new Property(4, int.class, "offset", false, "OFFSET");
        public static final Property Total = new Property(5, int.class, "total", false, "TOTAL");
        public static final Property Label = new Property(6, String.class, "label", false, "LABEL");
        public static final Property AddTime = new Property(7, long.class, "addTime", false, "ADD_TIME");
    }

    public BookmarkDao(DaoConfig config) {
        super(config);
    }

    public BookmarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the IF NOT EXISTS clause keeps the call from failing when the
        // table already exists; primitive fields get NOT NULL columns and object fields get
        // nullable ones.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"BOOKMARK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOOK_ID\" TEXT," + // 1: bookId
                "\"CHAPTER_INDEX\" INTEGER NOT NULL ," + // 2: chapterIndex
                "\"CHAPTER_NAME\" TEXT," + // 3: chapterName
                "\"OFFSET\" INTEGER NOT NULL ," + // 4: offset
                "\"TOTAL\" INTEGER NOT NULL ," + // 5: total
                "\"LABEL\" TEXT," + // 6: label
                "\"ADD_TIME\" INTEGER NOT NULL );"); // 7: addTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOKMARK\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Bookmark entity) {
        // Null fields stay unbound (NULL); a null id lets AUTOINCREMENT choose the row id.
        stmt.clearBindings();
        DaoUtil.bind(stmt, 1, entity.getId());
        DaoUtil.bind(stmt, 2, entity.getBookId());
        // Primitive int and long fields are bound directly with bindLong, which widens int to
        // long, since they can never be null.
        stmt.bindLong(3, entity.getChapterIndex());
        DaoUtil.bind(stmt, 4, entity.getChapterName());
        stmt.bindLong(5, entity.getOffset());
        stmt.bindLong(6, entity.getTotal());
        DaoUtil.bind(stmt, 7, entity.getLabel());
        stmt.bindLong(8, entity.getAddTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Bookmark entity) {
        // Wraps the raw Android statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return DaoUtil.readLong(cursor, offset);
    }

    @Override
    public Bookmark readEntity(Cursor cursor, int offset) {
        Bookmark entity = new Bookmark();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Bookmark entity, int offset) {
        // offset is the first column of this entity in the cursor, so with offset 2 the id is read
        // at column 2 and addTime at column 9.
        entity.setId(DaoUtil.readLong(cursor, offset));
        entity.setBookId(DaoUtil.readString(cursor, offset + 1));
        entity.setChapterIndex(cursor.getInt(offset + 2));
        entity.setChapterName(DaoUtil.readString(cursor, offset + 3));
        entity.setOffset(cursor.getInt(offset + 4));
        entity.setTotal(cursor.getInt(offset + 5));
        entity.setLabel(DaoUtil.readString(cursor, offset + 6));
        entity.setAddTime(cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Bookmark entity, long rowId) {
        // Writing the row id back lets later update or delete calls find this row by its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Bookmark entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Bookmark entity) {
        // Unlike getKey, this dereferences entity directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
