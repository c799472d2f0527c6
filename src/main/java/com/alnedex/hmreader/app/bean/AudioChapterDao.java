/*
 * Maps AudioChapter objects to rows of the AUDIO_CHAPTER table through greenDAO. The column list
 * appears in four places that must stay aligned: the Properties ordinals, the CREATE TABLE
 * statement, the 1-based bind indexes in bindValues and the cursor offsets in readEntity. Column n
 * is bound at n+1 and read at offset+n. Inserts leave the key to SQLite and copy the generated row
 * id back into the entity; an entity without an id counts as keyless.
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
 * DAO for table "AUDIO_CHAPTER".
 */
public class AudioChapterDao extends AbstractDao<AudioChapter, Long> {

    public static final String TABLENAME = "AUDIO_CHAPTER";

    /** Properties of entity AudioChapter; ordinals are cursor offsets and one less than bind indexes. */
    public static class Properties {
        /**
         * Id is the only primary-key property and maps to the "_id" column; the other properties
         * name the upper-case columns used in query conditions.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public static final Property ChapterId = new Property(2, int.class, "chapterId", false, "CHAPTER_ID");
        public static final Property Name = new Property(3, String.class, "name", false, "NAME");
        public static final Property AudioUrl = new Property(4, String.class, "audioUrl", false, "AUDIO_URL");
        public static final Property LrcUrl = new Property(5, String.class, "lrcUrl", false, "LRC_URL");
        public static final Property Duration = new Property(6, String.class, "duration", false, "DURATION");
        public static final Property Size = new Property(7, String.class, "size", false, "SIZE");
        public static final Property StartTextChapterId = new Property(8, int.class, "startTextChapterId", false, "START_TEXT_CHAPTER_ID");
        public static final Property StartTextChapterOffset = new Property(9, String.class, "startTextChapterOffset", false, "START_TEXT_CHAPTER_OFFSET");
        public static final Property EndTextChapterId = new Property(10, int.class, "endTextChapterId", false, "END_TEXT_CHAPTER_ID");
        public static final Property EndTextChapterOffset = new Property(11, String.class, "endTextChapterOffset", false, "END_TEXT_CHAPTER_OFFSET");
    }

    public AudioChapterDao(DaoConfig config) {
        super(config);
    }

    public AudioChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so the call can run on a database that already has the
        // table. With false, calling it a second time fails in SQLite.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"AUDIO_CHAPTER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOOK_ID\" TEXT," + // 1: bookId
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 2: chapterId
                "\"NAME\" TEXT," + // 3: name
                "\"AUDIO_URL\" TEXT," + // 4: audioUrl
                "\"LRC_URL\" TEXT," + // 5: lrcUrl
                "\"DURATION\" TEXT," + // 6: duration
                "\"SIZE\" TEXT," + // 7: size
                "\"START_TEXT_CHAPTER_ID\" INTEGER NOT NULL ," + // 8: startTextChapterId
                "\"START_TEXT_CHAPTER_OFFSET\" TEXT," + // 9: startTextChapterOffset
                "\"END_TEXT_CHAPTER_ID\" INTEGER NOT NULL ," + // 10: endTextChapterId
                "\"END_TEXT_CHAPTER_OFFSET\" TEXT);"); // 11: endTextChapterOffset
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table raises an SQLite error; with true it does
        // nothing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_CHAPTER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioChapter entity) {
        // Null fields stay unbound (NULL); a null id lets AUTOINCREMENT choose the row id.
        stmt.clearBindings();
        DaoUtil.bind(stmt, 1, entity.getId());
        DaoUtil.bind(stmt, 2, entity.getBookId());
        // The int columns are NOT NULL and bound directly, so a chapter id of 0 is stored as 0,
        // never as NULL.
        stmt.bindLong(3, entity.getChapterId());
        DaoUtil.bind(stmt, 4, entity.getName());
        DaoUtil.bind(stmt, 5, entity.getAudioUrl());
        DaoUtil.bind(stmt, 6, entity.getLrcUrl());
        DaoUtil.bind(stmt, 7, entity.getDuration());
        DaoUtil.bind(stmt, 8, entity.getSize());
        stmt.bindLong(9, entity.getStartTextChapterId());
        DaoUtil.bind(stmt, 10, entity.getStartTextChapterOffset());
        stmt.bindLong(11, entity.getEndTextChapterId());
        DaoUtil.bind(stmt, 12, entity.getEndTextChapterOffset());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioChapter entity) {
        // Wraps the raw SQLiteStatement so both statement types share the one binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id from column offset, the position of ordinal 0 in this entity's slice of the
        // row; readEntity reads the same column into the entity id.
        return DaoUtil.readLong(cursor, offset);
    }

    @Override
    public AudioChapter readEntity(Cursor cursor, int offset) {
        AudioChapter entity = new AudioChapter();
        // Fills a fresh entity by delegating to the overload below, so the column mapping lives in
        // one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AudioChapter entity, int offset) {
        // Each field is read at offset plus its property ordinal, so the same mapping works when
        // this entity's columns do not start at column 0 of the cursor.
        entity.setId(DaoUtil.readLong(cursor, offset));
        entity.setBookId(DaoUtil.readString(cursor, offset + 1));
        entity.setChapterId(cursor.getInt(offset + 2));
        entity.setName(DaoUtil.readString(cursor, offset + 3));
        entity.setAudioUrl(DaoUtil.readString(cursor, offset + 4));
        entity.setLrcUrl(DaoUtil.readString(cursor, offset + 5));
        entity.setDuration(DaoUtil.readString(cursor, offset + 6));
        entity.setSize(DaoUtil.readString(cursor, offset + 7));
        entity.setStartTextChapterId(cursor.getInt(offset + 8));
        entity.setStartTextChapterOffset(DaoUtil.readString(cursor, offset + 9));
        entity.setEndTextChapterId(cursor.getInt(offset + 10));
        entity.setEndTextChapterOffset(DaoUtil.readString(cursor, offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(AudioChapter entity, long rowId) {
        // Called after an insert with SQLite's new row id, so the caller's entity carries its key
        // from then on; the same id is returned to the base class.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AudioChapter entity) {
        // A null entity yields a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AudioChapter entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null. An entity built
        // with new AudioChapter() has no key until it is inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true tells greenDAO that entities of this type can be updated and refreshed by key.
        return true;
    }

}
