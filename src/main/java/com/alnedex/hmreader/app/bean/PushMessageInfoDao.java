/*
 * greenDAO mapping between PushMessageInfo objects and the PUSH_MESSAGE_INFO SQLite table.
 * createTable and dropTable manage the schema, bindValues copies an entity's fields into statement
 * parameters 1 to 9, and readEntity copies cursor columns offset to offset+8 back into an entity.
 * After an insert the base DAO passes the new row id to updateKeyAfterInsert, which stores it in
 * the entity. Properties, createTable, bindValues and readEntity must list columns in the same
 * order, since each addresses them by position only.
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
 * DAO for table "PUSH_MESSAGE_INFO".
 */
public class PushMessageInfoDao extends AbstractDao<PushMessageInfo, Long> {

    /**
     * Must match the quoted name written out in createTable and dropTable, which do not use this
     * constant.
     */
    public static final String TABLENAME = "PUSH_MESSAGE_INFO";

    /** Properties of entity PushMessageInfo; ordinals are cursor offsets and one less than bind indexes. */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property MsgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public static final Property MsgTitle = new Property(2, String.class, "msgTitle", false, "MSG_TITLE");
        public static final Property MsgCover = new Property(3, String.class, "msgCover", false, "MSG_COVER");
        public static final Property Msghtml = new Property(4, String.class, "msghtml", false, "MSGHTML");
        public static final Property MsgType = new Property(5, String.class, "msgType", false, "MSG_TYPE");
        public static final Property MsgTime = new Property(6, String.class, "msgTime", false, "MSG_TIME");
        public static final Property MsgContent = new Property(7, String.class, "msgContent", false, "MSG_CONTENT");
        public static final Property Read = new Property(8, boolean.class, "read", false, "READ");
    }

    public PushMessageInfoDao(DaoConfig config) {
        super(config);
    }

    public PushMessageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists; AUTOINCREMENT
        // makes SQLite choose a new, never reused id when none is bound.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"PUSH_MESSAGE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_ID\" TEXT," + // 1: msgId
                "\"MSG_TITLE\" TEXT," + // 2: msgTitle
                "\"MSG_COVER\" TEXT," + // 3: msgCover
                "\"MSGHTML\" TEXT," + // 4: msghtml
                "\"MSG_TYPE\" TEXT," + // 5: msgType
                "\"MSG_TIME\" TEXT," + // 6: msgTime
                "\"MSG_CONTENT\" TEXT," + // 7: msgContent
                "\"READ\" INTEGER NOT NULL );"); // 8: read
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails when the table is missing; all stored messages
        // are lost either way.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MESSAGE_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushMessageInfo entity) {
        // Null fields stay unbound (NULL); a null id lets AUTOINCREMENT choose the row id.
        stmt.clearBindings();
        // The clearBindings call above keeps a reused statement from carrying the previous
        // entity's values into indexes left null here. Index is ordinal plus one, so msgId is 2
        // and msgContent 8.
        DaoUtil.bind(stmt, 1, entity.getId());
        DaoUtil.bind(stmt, 2, entity.getMsgId());
        DaoUtil.bind(stmt, 3, entity.getMsgTitle());
        DaoUtil.bind(stmt, 4, entity.getMsgCover());
        DaoUtil.bind(stmt, 5, entity.getMsghtml());
        DaoUtil.bind(stmt, 6, entity.getMsgType());
        DaoUtil.bind(stmt, 7, entity.getMsgTime());
        DaoUtil.bind(stmt, 8, entity.getMsgContent());
        // read is bound directly as 1 for true or 0 for false at index 9, so the NOT NULL column
        // always gets a value.
        stmt.bindLong(9, entity.isRead() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PushMessageInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return DaoUtil.readLong(cursor, offset);
    }

    @Override
    public PushMessageInfo readEntity(Cursor cursor, int offset) {
        PushMessageInfo entity = new PushMessageInfo();
        // Delegates to the three-argument readEntity so the column mapping lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PushMessageInfo entity, int offset) {
        // Offsets are relative: with offset 0, msgId comes from column 1 and read from column 8; a
        // query that puts other columns first passes a larger offset.
        entity.setId(DaoUtil.readLong(cursor, offset));
        entity.setMsgId(DaoUtil.readString(cursor, offset + 1));
        entity.setMsgTitle(DaoUtil.readString(cursor, offset + 2));
        entity.setMsgCover(DaoUtil.readString(cursor, offset + 3));
        entity.setMsghtml(DaoUtil.readString(cursor, offset + 4));
        entity.setMsgType(DaoUtil.readString(cursor, offset + 5));
        entity.setMsgTime(DaoUtil.readString(cursor, offset + 6));
        entity.setMsgContent(DaoUtil.readString(cursor, offset + 7));
        // Any nonzero stored value reads as true.
        entity.setRead(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(PushMessageInfo entity, long rowId) {
        // Copies the SQLite row id into the entity so later updates and deletes by key find this
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PushMessageInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PushMessageInfo entity) {
        // Expects a non-null entity; true once id is set, whether by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
