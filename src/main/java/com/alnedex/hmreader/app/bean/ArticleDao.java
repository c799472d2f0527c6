/*
 * greenDAO data-access object that converts Article objects to and from rows of the ARTICLE table.
 * The Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes in bindValues
 * and the 0-based cursor offsets in readEntity all describe the same fourteen columns. Any column
 * change must be made in all four. Inserts and updates bind through bindValues, reads rebuild
 * entities through readEntity, and updateKeyAfterInsert writes the generated _id back onto the
 * entity. Only isInPlayList, besides the key, is not text: it is a NOT NULL INTEGER holding 1 or
 * 0, while every other column except the key is nullable TEXT.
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
 * DAO for table "ARTICLE".
 */
public class ArticleDao extends AbstractDao<Article, Long> {

    /**
     * The SQL strings below spell the table name out literally, so a rename must edit them along
     * with this constant.
     */
    public static final String TABLENAME = "ARTICLE";

    /** Properties of entity Article; ordinals are cursor offsets and one less than bind indexes. */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * greenDAO query builders take these Property objects to name a column, such as
         * IsInPlayList to filter on the play list flag. The ordinal must match the column's
         * position in the table.
         */
        public static final Property ArticleId = new Property(1, String.class, "articleId", false, "ARTICLE_ID");
        public static final Property Title = new Property(2, String.class, "title", false, "TITLE");
        public static final Property Author = new Property(3, String.class, "author", false, "AUTHOR");
        public static final Property AuthorId = new Property(4, String.class, "authorId", false, "AUTHOR_ID");
        public static final Property Anchor = new Property(5, String.class, "anchor", false, "ANCHOR");
        public static final Property CoverUrl = new Property(6, String.class, "coverUrl", false, "COVER_URL");
        public static final Property AudioUrl = new Property(7, String.class, "audioUrl", false, "AUDIO_URL");
        public static final Property AudioDuration = new Property(8, String.class, "audioDuration", false, "AUDIO_DURATION");
        public static final Property AudioSize = new Property(9, String.class, "audioSize", false, "AUDIO_SIZE");
        public static final Property ContentUrl = new Property(10, String.class, "contentUrl", false, "CONTENT_URL");
        public static final Property HtmlUrl = new Property(11, String.class, "htmlUrl", false, "HTML_URL");
        public static final Property UpdateTime = new Property(12, String.class, "updateTime", false, "UPDATE_TIME");
        public static final Property IsInPlayList = new Property(13, boolean.class, "isInPlayList", false, "IS_IN_PLAY_LIST");
    }

    public ArticleDao(DaoConfig config) {
        super(config);
    }

    public ArticleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept and no error is raised. AUTOINCREMENT
        // stops SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ARTICLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ARTICLE_ID\" TEXT," + // 1: articleId
                "\"TITLE\" TEXT," + // 2: title
                "\"AUTHOR\" TEXT," + // 3: author
                "\"AUTHOR_ID\" TEXT," + // 4: authorId
                "\"ANCHOR\" TEXT," + // 5: anchor
                "\"COVER_URL\" TEXT," + // 6: coverUrl
                "\"AUDIO_URL\" TEXT," + // 7: audioUrl
                "\"AUDIO_DURATION\" TEXT," + // 8: audioDuration
                "\"AUDIO_SIZE\" TEXT," + // 9: audioSize
                "\"CONTENT_URL\" TEXT," + // 10: contentUrl
                "\"HTML_URL\" TEXT," + // 11: htmlUrl
                "\"UPDATE_TIME\" TEXT," + // 12: updateTime
                "\"IS_IN_PLAY_LIST\" INTEGER NOT NULL );"); // 13: isInPlayList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTICLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Article entity) {
        // Null fields stay unbound (NULL); a null id lets AUTOINCREMENT choose the row id.
        stmt.clearBindings();
        // Each bind index is the Properties ordinal plus one. For example, audioUrl has ordinal 7,
        // binds at 8 and is read back at offset + 7.
        DaoUtil.bind(stmt, 1, entity.getId());
        DaoUtil.bind(stmt, 2, entity.getArticleId());
        DaoUtil.bind(stmt, 3, entity.getTitle());
        DaoUtil.bind(stmt, 4, entity.getAuthor());
        DaoUtil.bind(stmt, 5, entity.getAuthorId());
        DaoUtil.bind(stmt, 6, entity.getAnchor());
        DaoUtil.bind(stmt, 7, entity.getCoverUrl());
        DaoUtil.bind(stmt, 8, entity.getAudioUrl());
        DaoUtil.bind(stmt, 9, entity.getAudioDuration());
        DaoUtil.bind(stmt, 10, entity.getAudioSize());
        DaoUtil.bind(stmt, 11, entity.getContentUrl());
        DaoUtil.bind(stmt, 12, entity.getHtmlUrl());
        DaoUtil.bind(stmt, 13, entity.getUpdateTime());
        // The only non-text value is written as 1 or 0 to satisfy its NOT NULL column.
        stmt.bindLong(14, entity.isInPlayList() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Article entity) {
        // Wraps the raw SQLiteStatement so both overloads share the single binding order above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, so it is read at offset itself.
        return DaoUtil.readLong(cursor, offset);
    }

    @Override
    public Article readEntity(Cursor cursor, int offset) {
        // Creates an empty Article and lets the three-argument readEntity fill it, so the column
        // mapping exists once.
        Article entity = new Article();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Article entity, int offset) {
        // offset is where this entity's columns begin in the cursor row. With offset 2, for
        // example, articleId is read from index 3 and isInPlayList from index 15.
        entity.setId(DaoUtil.readLong(cursor, offset));
        entity.setArticleId(DaoUtil.readString(cursor, offset + 1));
        entity.setTitle(DaoUtil.readString(cursor, offset + 2));
        entity.setAuthor(DaoUtil.readString(cursor, offset + 3));
        entity.setAuthorId(DaoUtil.readString(cursor, offset + 4));
        entity.setAnchor(DaoUtil.readString(cursor, offset + 5));
        entity.setCoverUrl(DaoUtil.readString(cursor, offset + 6));
        entity.setAudioUrl(DaoUtil.readString(cursor, offset + 7));
        entity.setAudioDuration(DaoUtil.readString(cursor, offset + 8));
        entity.setAudioSize(DaoUtil.readString(cursor, offset + 9));
        entity.setContentUrl(DaoUtil.readString(cursor, offset + 10));
        entity.setHtmlUrl(DaoUtil.readString(cursor, offset + 11));
        entity.setUpdateTime(DaoUtil.readString(cursor, offset + 12));
        // Any non-zero stored value reads as true, so a row written with 2 would still count as in
        // the play list.
        entity.setInPlayList(cursor.getShort(offset + 13) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Article entity, long rowId) {
        // greenDAO passes the row id SQLite just assigned. Storing it gives the entity the key
        // that later updates and deletes use to find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Article entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Article entity) {
        // false while id is null, which holds until an insert or the caller sets it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update existing rows from entities and refresh an entity's fields in
        // place from the database.
        return true;
    }

}
