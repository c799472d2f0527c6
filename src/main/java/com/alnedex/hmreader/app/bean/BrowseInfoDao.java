/*
 * Maps BrowseInfo objects to the BROWSE_INFO table through greenDAO's AbstractDao, covering
 * sixteen columns. createTable and dropTable manage the schema. bindValues fills statement
 * parameters 1 to 16 in column order, and readEntity reads the same columns back from a cursor,
 * starting at an offset. updateKeyAfterInsert stores the generated row id on the entity. The
 * Properties ordinals, the CREATE TABLE column list, the bind indexes and the cursor offsets all
 * describe one layout, so adding or moving a column means changing all four together; a mismatch
 * would put values into the wrong fields without any error.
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
 * DAO for table "BROWSE_INFO".
 */
public class BrowseInfoDao extends AbstractDao<BrowseInfo, Long> {

    public static final String TABLENAME = "BROWSE_INFO";

    /** Properties of entity BrowseInfo; ordinals are cursor offsets and one less than bind indexes. */
    public static class Properties {
        /**
         * Only Id is marked as the primary key and maps to "_id"; every other property maps to the
         * upper-case, underscore-separated form of its field name.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Type = new Property(1, String.class, "type", false, "TYPE");
        /**
         * time is the only primitive field, so its column is the only one declared NOT NULL; a
         * time that was never set is saved as 0.
         */
        public static final Property Time = new Property(2, long.class, "time", false, "TIME");
        public static final Property BrowseId = new Property(3, String.class, "browseId", false, "BROWSE_ID");
        public static final Property Title = new Property(4, String.class, "title", false, "TITLE");
        public static final Property Cover = new Property(5, String.class, "cover", false, "COVER");
        public static final Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
        public static final Property Author = new Property(7, String.class, "author", false, "AUTHOR");
        public static final Property AuthorId = new Property(8, String.class, "authorId", false, "AUTHOR_ID");
        public static final Property Anchor = new Property(9, String.class, "anchor", false, "ANCHOR");
        public static final Property BrowseHtml = new Property(10, String.class, "browseHtml", false, "BROWSE_HTML");
        public static final Property AudioHtml = new Property(11, String.class, "audioHtml", false, "AUDIO_HTML");
        public static final Property TtsHtml = new Property(12, String.class, "ttsHtml", false, "TTS_HTML");
        public static final Property AudioDuration = new Property(13, String.class, "audioDuration", false, "AUDIO_DURATION");
        public static final Property AudioSize = new Property(14, String.class, "audioSize", false, "AUDIO_SIZE");
        public static final Property StorageMedium = new Property(15, String.class, "storageMedium", false, "STORAGE_MEDIUM");
    }

    public BrowseInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used when the DAO belongs to a DaoSession; the one-argument form takes only the config.
     */
    public BrowseInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // AUTOINCREMENT on "_id" makes SQLite hand out row ids that are not reused after deletes;
        // IF NOT EXISTS is added only when ifNotExists is true.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"BROWSE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"BROWSE_ID\" TEXT," + // 3: browseId
                "\"TITLE\" TEXT," + // 4: title
                "\"COVER\" TEXT," + // 5: cover
                "\"DESCRIPTION\" TEXT," + // 6: description
                "\"AUTHOR\" TEXT," + // 7: author
                "\"AUTHOR_ID\" TEXT," + // 8: authorId
                "\"ANCHOR\" TEXT," + // 9: anchor
                "\"BROWSE_HTML\" TEXT," + // 10: browseHtml
                "\"AUDIO_HTML\" TEXT," + // 11: audioHtml
                "\"TTS_HTML\" TEXT," + // 12: ttsHtml
                "\"AUDIO_DURATION\" TEXT," + // 13: audioDuration
                "\"AUDIO_SIZE\" TEXT," + // 14: audioSize
                "\"STORAGE_MEDIUM\" TEXT);"); // 15: storageMedium
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BROWSE_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BrowseInfo entity) {
        // Null fields stay unbound (NULL); a null id lets AUTOINCREMENT choose the row id.
        stmt.clearBindings();
        // Bind indexes start at 1 while Properties ordinals start at 0, so storageMedium, with
        // ordinal 15, goes to index 16.
        DaoUtil.bind(stmt, 1, entity.getId());
        DaoUtil.bind(stmt, 2, entity.getType());
        // time is bound with bindLong because it is a primitive long and cannot be null.
        stmt.bindLong(3, entity.getTime());
        DaoUtil.bind(stmt, 4, entity.getBrowseId());
        DaoUtil.bind(stmt, 5, entity.getTitle());
        DaoUtil.bind(stmt, 6, entity.getCover());
        DaoUtil.bind(stmt, 7, entity.getDescription());
        DaoUtil.bind(stmt, 8, entity.getAuthor());
        DaoUtil.bind(stmt, 9, entity.getAuthorId());
        DaoUtil.bind(stmt, 10, entity.getAnchor());
        DaoUtil.bind(stmt, 11, entity.getBrowseHtml());
        DaoUtil.bind(stmt, 12, entity.getAudioHtml());
        DaoUtil.bind(stmt, 13, entity.getTtsHtml());
        DaoUtil.bind(stmt, 14, entity.getAudioDuration());
        DaoUtil.bind(stmt, 15, entity.getAudioSize());
        DaoUtil.bind(stmt, 16, entity.getStorageMedium());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BrowseInfo entity) {
        // Adapter so that the raw SQLiteStatement overload reuses the DatabaseStatement binding
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the id column at the given offset.
        return DaoUtil.readLong(cursor, offset);
    }

    @Override
    public BrowseInfo readEntity(Cursor cursor, int offset) {
        // Creates a fresh entity and hands it to the three-argument readEntity, so the column
        // mapping lives in one place.
        BrowseInfo entity = new BrowseInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BrowseInfo entity, int offset) {
        // Each column is read at offset plus its ordinal; with offset 0, title comes from column 4
        // and storageMedium from column 15.
        entity.setId(DaoUtil.readLong(cursor, offset));
        entity.setType(DaoUtil.readString(cursor, offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setBrowseId(DaoUtil.readString(cursor, offset + 3));
        entity.setTitle(DaoUtil.readString(cursor, offset + 4));
        entity.setCover(DaoUtil.readString(cursor, offset + 5));
        entity.setDescription(DaoUtil.readString(cursor, offset + 6));
        entity.setAuthor(DaoUtil.readString(cursor, offset + 7));
        entity.setAuthorId(DaoUtil.readString(cursor, offset + 8));
        entity.setAnchor(DaoUtil.readString(cursor, offset + 9));
        entity.setBrowseHtml(DaoUtil.readString(cursor, offset + 10));
        entity.setAudioHtml(DaoUtil.readString(cursor, offset + 11));
        entity.setTtsHtml(DaoUtil.readString(cursor, offset + 12));
        entity.setAudioDuration(DaoUtil.readString(cursor, offset + 13));
        entity.setAudioSize(DaoUtil.readString(cursor, offset + 14));
        entity.setStorageMedium(DaoUtil.readString(cursor, offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(BrowseInfo entity, long rowId) {
        // Copies the generated row id onto the entity so it counts as stored and later updates can
        // find it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BrowseInfo entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BrowseInfo entity) {
        // An entity whose id is still null has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
