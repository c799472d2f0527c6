/*
 * greenDAO data-access object that converts Anchor objects to and from rows of the ANCHOR table.
 * Four places share one twelve-column layout: the Properties ordinals, the CREATE TABLE column
 * order, the 1-based bind indexes in bindValues and the 0-based cursor offsets in readEntity.
 * Changing a column means changing all four. Inserts and updates bind through bindValues, reads
 * rebuild entities through readEntity, and updateKeyAfterInsert copies the generated _id back onto
 * the entity. The int and boolean fields map to NOT NULL INTEGER columns, and the Long id and the
 * strings map to nullable ones.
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
 * DAO for table "ANCHOR".
 */
public class AnchorDao extends AbstractDao<Anchor, Long> {

    /**
     * The SQL strings below repeat the table name literally, so renaming it means editing them as
     * well as this constant.
     */
    public static final String TABLENAME = "ANCHOR";

    /** Properties of entity Anchor; ordinals are cursor offsets and one less than bind indexes. */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * greenDAO query builders take these Property objects to name a column. The string is the
         * Java field name and the last argument is the SQL column.
         */
        public static final Property AnchorId = new Property(1, String.class, "anchorId", false, "ANCHOR_ID");
        public static final Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public static final Property Name = new Property(3, String.class, "name", false, "NAME");
        public static final Property Effect = new Property(4, int.class, "effect", false, "EFFECT");
        public static final Property OffLine = new Property(5, boolean.class, "offLine", false, "OFF_LINE");
        public static final Property OffLineUrl = new Property(6, String.class, "offLineUrl", false, "OFF_LINE_URL");
        public static final Property PacketSize = new Property(7, String.class, "packetSize", false, "PACKET_SIZE");
        public static final Property Identifier = new Property(8, String.class, "identifier", false, "IDENTIFIER");
        public static final Property Summary = new Property(9, String.class, "summary", false, "SUMMARY");
        public static final Property Labels = new Property(10, String.class, "labels", false, "LABELS");
        public static final Property IsNew = new Property(11, boolean.class, "isNew", false, "IS_NEW");
    }

    public AnchorDao(DaoConfig config) {
        super(config);
    }

    public AnchorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of raising an error.
        // AUTOINCREMENT keeps SQLite from handing out the id of a deleted row again.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ANCHOR\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ANCHOR_ID\" TEXT," + // 1: anchorId
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"NAME\" TEXT," + // 3: name
                "\"EFFECT\" INTEGER NOT NULL ," + // 4: effect
                "\"OFF_LINE\" INTEGER NOT NULL ," + // 5: offLine
                "\"OFF_LINE_URL\" TEXT," + // 6: offLineUrl
                "\"PACKET_SIZE\" TEXT," + // 7: packetSize
                "\"IDENTIFIER\" TEXT," + // 8: identifier
                "\"SUMMARY\" TEXT," + // 9: summary
                "\"LABELS\" TEXT," + // 10: labels
                "\"IS_NEW\" INTEGER NOT NULL );"); // 11: isNew
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANCHOR\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Anchor entity) {
        // Null fields stay unbound (NULL); a null id lets AUTOINCREMENT choose the row id.
        stmt.clearBindings();
        // Each bind index is the Properties ordinal plus one. For example, identifier has ordinal
        // 8, binds at 9 and is read back at offset + 8.
        DaoUtil.bind(stmt, 1, entity.getId());
        DaoUtil.bind(stmt, 2, entity.getAnchorId());
        DaoUtil.bind(stmt, 3, entity.getAvatar());
        DaoUtil.bind(stmt, 4, entity.getName());
        // effect is a primitive int, so it always binds a value, matching its NOT NULL column.
        stmt.bindLong(5, entity.getEffect());
        // offLine and isNew are stored as 1 or 0. readEntity treats any non-zero value as true.
        stmt.bindLong(6, entity.isOffLine() ? 1L : 0L);
        DaoUtil.bind(stmt, 7, entity.getOffLineUrl());
        DaoUtil.bind(stmt, 8, entity.getPacketSize());
        DaoUtil.bind(stmt, 9, entity.getIdentifier());
        DaoUtil.bind(stmt, 10, entity.getSummary());
        DaoUtil.bind(stmt, 11, entity.getLabels());
        stmt.bindLong(12, entity.getIsNew() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Anchor entity) {
        // Adapts the raw SQLiteStatement so this overload uses exactly the binding order above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, so it is read at offset itself.
        return DaoUtil.readLong(cursor, offset);
    }

    @Override
    public Anchor readEntity(Cursor cursor, int offset) {
        // Builds an empty Anchor and lets the three-argument readEntity fill it, keeping the
        // column mapping in one place.
        Anchor entity = new Anchor();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Anchor entity, int offset) {
        // offset marks where this entity's columns start in the row. With offset 3, for example,
        // name comes from index 6 and isNew from index 14.
        entity.setId(DaoUtil.readLong(cursor, offset));
        entity.setAnchorId(DaoUtil.readString(cursor, offset + 1));
        entity.setAvatar(DaoUtil.readString(cursor, offset + 2));
        entity.setName(DaoUtil.readString(cursor, offset + 3));
        entity.setEffect(cursor.getInt(offset + 4));
        entity.setOffLine(cursor.getShort(offset + 5) != 0);
        entity.setOffLineUrl(DaoUtil.readString(cursor, offset + 6));
        entity.setPacketSize(DaoUtil.readString(cursor, offset + 7));
        entity.setIdentifier(DaoUtil.readString(cursor, offset + 8));
        entity.setSummary(DaoUtil.readString(cursor, offset + 9));
        entity.setLabels(DaoUtil.readString(cursor, offset + 10));
        entity.setIsNew(cursor.getShort(offset + 11) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Anchor entity, long rowId) {
        // Called by greenDAO after an insert with the new row id. Storing it on the entity lets
        // later update or delete calls find the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Anchor entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Anchor entity) {
        // false until an insert or the caller sets id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update rows from entities and reload an entity's fields in place from
        // the database.
        return true;
    }

}
