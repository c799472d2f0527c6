/*
 * Maps TextChapterInfo objects to rows of the TEXT_CHAPTER_INFO SQLite table for greenDAO, keyed
 * by the nullable Long id in the "_id" column. Columns keep one fixed order throughout: Properties
 * ordinals 0 to 9, the CREATE TABLE column list, bind indexes 1 to 10 in both bindValues methods,
 * and cursor offsets +0 to +9 in readKey and both readEntity methods. Writes run from the entity
 * getters through bindValues to the statement. Reads run from the cursor through readEntity into
 * the ten-argument constructor or the setters. After an insert, updateKeyAfterInsert stores the
 * generated row id back in the entity so later updates and deletes can find its row.
 */
package com.alnedex.hmreader.app.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEXT_CHAPTER_INFO".
 */
public class TextChapterInfoDao extends AbstractDao<TextChapterInfo, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "TEXT_CHAPTER_INFO";

    /**
     * Properties of entity TextChapterInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal must equal the column's position in createTable and its cursor offset.
         * Only Id is flagged as the primary key, and it maps to "_id".
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");

        public static final Property ChapterId = new Property(1, int.class, "chapterId", false, "CHAPTER_ID");

        public static final Property PreChapterId = new Property(2, String.class, "preChapterId", false, "PRE_CHAPTER_ID");

        public static final Property NextChapterId = new Property(3, String.class, "nextChapterId", false, "NEXT_CHAPTER_ID");

        public static final Property ChapterIndex = new Property(4, String.class, "chapterIndex", false, "CHAPTER_INDEX");

        public static final Property Name = new Property(5, String.class, "name", false, "NAME");

        public static final Property PreChaptersSumWords = new Property(6, int.class, "preChaptersSumWords", false, "PRE_CHAPTERS_SUM_WORDS");

        public static final Property Words = new Property(7, int.class, "words", false, "WORDS");

        public static final Property BookId = new Property(8, String.class, "bookId", false, "BOOK_ID");

        public static final Property FeeType = new Property(9, String.class, "feeType", false, "FEE_TYPE");

    }

    /**
     * Builds the DAO from its config alone, with no session.
     */
    public TextChapterInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also hands the DaoSession to AbstractDao.
     */
    public TextChapterInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the statement becomes "CREATE TABLE IF NOT EXISTS ..." and is a no-op when
        // the table exists. With false, SQLite reports an error if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The three int fields are NOT NULL, which is why readEntity reads them with getInt and no
        // null check. The String columns and _id may hold NULL, and AUTOINCREMENT lets SQLite
        // assign _id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"TEXT_CHAPTER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 1: chapterId
                "\"PRE_CHAPTER_ID\" TEXT," + // 2: preChapterId
                "\"NEXT_CHAPTER_ID\" TEXT," + // 3: nextChapterId
                "\"CHAPTER_INDEX\" TEXT," + // 4: chapterIndex
                "\"NAME\" TEXT," + // 5: name
                "\"PRE_CHAPTERS_SUM_WORDS\" INTEGER NOT NULL ," + // 6: preChaptersSumWords
                "\"WORDS\" INTEGER NOT NULL ," + // 7: words
                "\"BOOK_ID\" TEXT," + // 8: bookId
                "\"FEE_TYPE\" TEXT);"); // 9: feeType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an SQLite error rather than a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT_CHAPTER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TextChapterInfo entity) {
        // Statements are reused across entities. Clearing first makes each null field that is
        // skipped below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the insert stores NULL in _id and SQLite generates the
        // key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getChapterId());

        String preChapterId = entity.getPreChapterId();
        if (preChapterId != null) {
            stmt.bindString(3, preChapterId);
        }

        String nextChapterId = entity.getNextChapterId();
        if (nextChapterId != null) {
            stmt.bindString(4, nextChapterId);
        }

        // Goes through getChapterIndex, so a blank index is stored as chapterId's text. For
        // example, chapterId 5 stores "5".
        String chapterIndex = entity.getChapterIndex();
        if (chapterIndex != null) {
            stmt.bindString(5, chapterIndex);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        // The int fields are bound as longs with no null branch, since their columns are NOT NULL.
        stmt.bindLong(7, entity.getPreChaptersSumWords());
        stmt.bindLong(8, entity.getWords());

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(9, bookId);
        }

        String feeType = entity.getFeeType();
        if (feeType != null) {
            stmt.bindString(10, feeType);
        }
    }

    /**
     * Binds exactly like the DatabaseStatement overload, but on a raw Android SQLiteStatement.
     * Both overloads must stay in step when a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TextChapterInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getChapterId());

        String preChapterId = entity.getPreChapterId();
        if (preChapterId != null) {
            stmt.bindString(3, preChapterId);
        }

        String nextChapterId = entity.getNextChapterId();
        if (nextChapterId != null) {
            stmt.bindString(4, nextChapterId);
        }

        String chapterIndex = entity.getChapterIndex();
        if (chapterIndex != null) {
            stmt.bindString(5, chapterIndex);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getPreChaptersSumWords());
        stmt.bindLong(8, entity.getWords());

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(9, bookId);
        }

        String feeType = entity.getFeeType();
        if (feeType != null) {
            stmt.bindString(10, feeType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor. The key is the first of
        // them, and NULL maps to a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TextChapterInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the ten-argument constructor. A NULL CHAPTER_INDEX or
        // FEE_TYPE comes back as null, not as the "" field default.
        TextChapterInfo entity = new TextChapterInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // chapterId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // preChapterId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nextChapterId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapterIndex
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
                cursor.getInt(offset + 6), // preChaptersSumWords
                cursor.getInt(offset + 7), // words
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bookId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9)  // feeType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TextChapterInfo entity, int offset) {
        // Overwrites every field of an existing entity, using the same column offsets as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapterId(cursor.getInt(offset + 1));
        entity.setPreChapterId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNextChapterId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterIndex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPreChaptersSumWords(cursor.getInt(offset + 6));
        entity.setWords(cursor.getInt(offset + 7));
        entity.setBookId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFeeType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(TextChapterInfo entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's row id is the key itself, so it becomes the
        // entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TextChapterInfo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TextChapterInfo entity) {
        // Expects a non-null entity. It returns true once id is set, for example after
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type may be updated in place.
        return true;
    }

}
