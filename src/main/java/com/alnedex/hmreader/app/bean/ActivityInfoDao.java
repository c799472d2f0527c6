/*
 * greenDAO data-access object that converts ActivityInfo objects to and from rows of the
 * ACTIVITY_INFO table. Four places describe the same nine-column layout: the Properties ordinals,
 * the CREATE TABLE column order, the bind indexes in bindValues and the cursor offsets in
 * readEntity. A column that is added or moved must change in all four. Inserts and updates bind
 * through bindValues, reads rebuild entities through readEntity, and updateKeyAfterInsert copies
 * the generated _id back onto the entity. The primitive fields map to NOT NULL INTEGER columns,
 * while the Long id and the strings map to nullable ones.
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
 * DAO for table "ACTIVITY_INFO".
 */
public class ActivityInfoDao extends AbstractDao<ActivityInfo, Long> {

    /**
     * The SQL strings below spell the table name out literally rather than reading this constant,
     * so a rename has to edit them too.
     */
    public static final String TABLENAME = "ACTIVITY_INFO";

    /** Properties of entity ActivityInfo; ordinals are cursor offsets and one less than bind indexes. */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Code = new Property(1, String.class, "code", false, "CODE");
        public static final Property Link = new Property(2, String.class, "link", false, "LINK");
        public static final Property LinkType = new Property(3, int.class, "linkType", false, "LINK_TYPE");
        public static final Property PicUrl = new Property(4, String.class, "picUrl", false, "PIC_URL");
        public static final Property Frequency = new Property(5, int.class, "frequency", false, "FREQUENCY");
        public static final Property Position = new Property(6, int.class, "position", false, "POSITION");
        public static final Property IsShow = new Property(7, boolean.class, "isShow", false, "IS_SHOW");
        public static final Property LastShowTime = new Property(8, long.class, "lastShowTime", false, "LAST_SHOW_TIME");
    }

    public ActivityInfoDao(DaoConfig config) {
        super(config);
    }

    public ActivityInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of
        // failing. AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ACTIVITY_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"LINK\" TEXT," + // 2: link
                "\"LINK_TYPE\" INTEGER NOT NULL ," + // 3: linkType
                "\"PIC_URL\" TEXT," + // 4: picUrl
                "\"FREQUENCY\" INTEGER NOT NULL ," + // 5: frequency
                "\"POSITION\" INTEGER NOT NULL ," + // 6: position
                "\"IS_SHOW\" INTEGER NOT NULL ," + // 7: isShow
                "\"LAST_SHOW_TIME\" INTEGER NOT NULL );"); // 8: lastShowTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ActivityInfo entity) {
        // Null fields stay unbound (NULL); a null id lets AUTOINCREMENT choose the row id.
        stmt.clearBindings();
        DaoUtil.bind(stmt, 1, entity.id);
        DaoUtil.bind(stmt, 2, entity.getCode());
        DaoUtil.bind(stmt, 3, entity.getLink());
        // Primitive ints bind directly with bindLong, matching their NOT NULL columns. For
        // example, linkType has Properties ordinal 3, binds at index 4 and is read back at offset
        // + 3.
        stmt.bindLong(4, entity.getLinkType());
        DaoUtil.bind(stmt, 5, entity.getPicUrl());
        stmt.bindLong(6, entity.getFrequency());
        stmt.bindLong(7, entity.getPosition());
        // The boolean is stored as 1 or 0 in an INTEGER column. readEntity turns any non-zero
        // value back into true, so a stored 2 would also read as true.
        stmt.bindLong(8, entity.isShow ? 1L : 0L);
        stmt.bindLong(9, entity.lastShowTime);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ActivityInfo entity) {
        // Wraps the raw SQLiteStatement so both overloads share the single binding order above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the entity's columns, so it sits at the starting offset itself.
        return DaoUtil.readLong(cursor, offset);
    }

    @Override
    public ActivityInfo readEntity(Cursor cursor, int offset) {
        ActivityInfo entity = new ActivityInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ActivityInfo entity, int offset) {
        // offset is where this entity's columns begin in the cursor row. With offset 5, for
        // example, code is read from index 6 and lastShowTime from index 13.
        entity.id = DaoUtil.readLong(cursor, offset);
        entity.setCode(DaoUtil.readString(cursor, offset + 1));
        entity.setLink(DaoUtil.readString(cursor, offset + 2));
        entity.setLinkType(cursor.getInt(offset + 3));
        entity.setPicUrl(DaoUtil.readString(cursor, offset + 4));
        entity.setFrequency(cursor.getInt(offset + 5));
        entity.setPosition(cursor.getInt(offset + 6));
        entity.isShow = cursor.getShort(offset + 7) != 0;
        entity.lastShowTime = cursor.getLong(offset + 8);
    }

    @Override
    protected final Long updateKeyAfterInsert(ActivityInfo entity, long rowId) {
        // greenDAO calls this after an insert with the row id SQLite assigned. Writing it onto the
        // entity gives it the key that later updates and deletes look up.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(ActivityInfo entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(ActivityInfo entity) {
        // false while id is null, which holds until an insert sets it here or the caller sets it.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update existing rows from entities and refresh entities in place from
        // the database.
        return true;
    }

}
