/*
 * Maps CollectInfo objects to rows of the COLLECT_INFO SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. On write, bindValues fills eleven
 * statement parameters in column order; on read, readEntity pulls the same eleven columns from a
 * cursor starting at a given offset. The column order in createTable, the Properties ordinals, the
 * bind indexes and the cursor offsets must therefore stay in step. After an insert,
 * updateKeyAfterInsert puts the generated row id back on the entity, which getKey and hasKey then
 * report.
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
 * DAO for table "COLLECT_INFO".
 */
public class CollectInfoDao extends AbstractDao<CollectInfo, Long> {

    /**
     * Same name as the one hard-coded in createTable and dropTable, so changing one of them alone
     * makes the DAO and its schema point at different tables.
     */
    public static final String TABLENAME = "COLLECT_INFO";

    /** Properties of entity CollectInfo; ordinals are cursor offsets and one less than bind indexes. */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Type = new Property(1, String.class, "type", false, "TYPE");
        public static final Property Name = new Property(2, String.class, "name", false, "NAME");
        public static final Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public static final Property CollectId = new Property(4, String.class, "collectId", false, "COLLECT_ID");
        public static final Property AudioUrl = new Property(5, String.class, "audioUrl", false, "AUDIO_URL");
        public static final Property TtsUrl = new Property(6, String.class, "ttsUrl", false, "TTS_URL");
        public static final Property HtmlUrl = new Property(7, String.class, "htmlUrl", false, "HTML_URL");
        /**
         * Time is the only primitive property: its column is NOT NULL, it is always bound and it
         * is read without a null check, so an entity that never set it is stored as 0.
         */
        public static final Property Time = new Property(8, long.class, "time", false, "TIME");
        public static final Property AudioDuration = new Property(9, String.class, "audioDuration", false, "AUDIO_DURATION");
        public static final Property AudioSize = new Property(10, String.class, "audioSize", false, "AUDIO_SIZE");
    }

    public CollectInfoDao(DaoConfig config) {
        super(config);
    }

    public CollectInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is CREATE TABLE IF NOT EXISTS and does nothing on an
        // existing table; with false, SQLite raises an error if the table is already there.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"COLLECT_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"NAME\" TEXT," + // 2: name
                "\"COVER\" TEXT," + // 3: cover
                "\"COLLECT_ID\" TEXT," + // 4: collectId
                "\"AUDIO_URL\" TEXT," + // 5: audioUrl
                "\"TTS_URL\" TEXT," + // 6: ttsUrl
                "\"HTML_URL\" TEXT," + // 7: htmlUrl
                "\"TIME\" INTEGER NOT NULL ," + // 8: time
                "\"AUDIO_DURATION\" TEXT," + // 9: audioDuration
                "\"AUDIO_SIZE\" TEXT);"); // 10: audioSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectInfo entity) {
        // Null fields stay unbound (NULL); a null id lets AUTOINCREMENT choose the row id.
        stmt.clearBindings();
        DaoUtil.bind(stmt, 1, entity.getId());
        DaoUtil.bind(stmt, 2, entity.getType());
        DaoUtil.bind(stmt, 3, entity.getName());
        DaoUtil.bind(stmt, 4, entity.getCover());
        DaoUtil.bind(stmt, 5, entity.getCollectId());
        DaoUtil.bind(stmt, 6, entity.getAudioUrl());
        DaoUtil.bind(stmt, 7, entity.getTtsUrl());
        DaoUtil.bind(stmt, 8, entity.getHtmlUrl());
        // Bound directly rather than through DaoUtil because getTime returns a primitive that
        // can't be null, which keeps the NOT NULL TIME column filled.
        stmt.bindLong(9, entity.getTime());
        DaoUtil.bind(stmt, 10, entity.getAudioDuration());
        DaoUtil.bind(stmt, 11, entity.getAudioSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectInfo entity) {
        // Wraps the raw Android statement so both overloads share the one binding sequence above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The primary key sits at the offset itself, ahead of the other columns; a NULL id comes
        // back as null.
        return DaoUtil.readLong(cursor, offset);
    }

    @Override
    public CollectInfo readEntity(Cursor cursor, int offset) {
        CollectInfo entity = new CollectInfo();
        // Both read paths go through the three-argument readEntity, so the column mapping lives in
        // one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CollectInfo entity, int offset) {
        entity.setId(DaoUtil.readLong(cursor, offset));
        entity.setType(DaoUtil.readString(cursor, offset + 1));
        entity.setName(DaoUtil.readString(cursor, offset + 2));
        entity.setCover(DaoUtil.readString(cursor, offset + 3));
        entity.setCollectId(DaoUtil.readString(cursor, offset + 4));
        entity.setAudioUrl(DaoUtil.readString(cursor, offset + 5));
        entity.setTtsUrl(DaoUtil.readString(cursor, offset + 6));
        entity.setHtmlUrl(DaoUtil.readString(cursor, offset + 7));
        // TIME is NOT NULL, so it is read straight into the primitive with no null check.
        entity.setTime(cursor.getLong(offset + 8));
        entity.setAudioDuration(DaoUtil.readString(cursor, offset + 9));
        entity.setAudioSize(DaoUtil.readString(cursor, offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(CollectInfo entity, long rowId) {
        // greenDAO passes in the id SQLite assigned; storing it on the entity lets later update
        // and delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CollectInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CollectInfo entity) {
        // Unlike getKey, this dereferences entity, so the argument must not be null; greenDAO's
        // save uses it to choose between update and insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO refill an existing entity in place through the three-argument
        // readEntity, as refresh does.
        return true;
    }

}
