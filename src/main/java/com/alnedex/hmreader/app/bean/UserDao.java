/*
 * greenDAO mapping between User objects and the USER SQLite table, built like PushMessageInfoDao:
 * createTable and dropTable manage the schema, bindValues copies sixteen fields into statement
 * parameters 1 to 16, and readEntity copies cursor columns offset to offset+15 back. After an
 * insert the base DAO passes the new row id to updateKeyAfterInsert, which writes it into the
 * entity's id. Columns are addressed only by position, so Properties, createTable, bindValues and
 * readEntity must list them in the same order.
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
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Must match the quoted name written out in createTable and dropTable, which do not use this
     * constant.
     */
    public static final String TABLENAME = "USER";

    /** Properties of entity User; ordinals are cursor offsets and one less than bind indexes. */
    public static class Properties {
        /**
         * Id alone is the primary key and maps to "_id"; every other column name is its field name
         * in upper snake case.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public static final Property UserAvatar = new Property(2, String.class, "userAvatar", false, "USER_AVATAR");
        public static final Property UserNickName = new Property(3, String.class, "userNickName", false, "USER_NICK_NAME");
        public static final Property UserSex = new Property(4, String.class, "userSex", false, "USER_SEX");
        public static final Property UserBirthDay = new Property(5, String.class, "userBirthDay", false, "USER_BIRTH_DAY");
        public static final Property UserArea = new Property(6, String.class, "userArea", false, "USER_AREA");
        public static final Property UserPersonality = new Property(7, String.class, "userPersonality", false, "USER_PERSONALITY");
        public static final Property UserPsw = new Property(8, String.class, "userPsw", false, "USER_PSW");
        public static final Property PhoneNum = new Property(9, String.class, "phoneNum", false, "PHONE_NUM");
        public static final Property Balance = new Property(10, String.class, "balance", false, "BALANCE");
        public static final Property Vt9Balance = new Property(11, String.class, "vt9Balance", false, "VT9_BALANCE");
        public static final Property ThirdPartyPlatformName = new Property(12, String.class, "thirdPartyPlatformName", false, "THIRD_PARTY_PLATFORM_NAME");
        public static final Property ThirdPartyUserName = new Property(13, String.class, "thirdPartyUserName", false, "THIRD_PARTY_USER_NAME");
        /**
         * Register is the only primitive property, so it has no null state; IsVt9, after it at
         * ordinal 15, is a String property.
         */
        public static final Property Register = new Property(14, boolean.class, "register", false, "REGISTER");
        public static final Property IsVt9 = new Property(15, String.class, "isVt9", false, "IS_VT9");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Column order here fixes the positions used everywhere else; with ifNotExists false the
        // statement fails on an existing table, and AUTOINCREMENT picks a new id when none is
        // bound.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_AVATAR\" TEXT," + // 2: userAvatar
                "\"USER_NICK_NAME\" TEXT," + // 3: userNickName
                "\"USER_SEX\" TEXT," + // 4: userSex
                "\"USER_BIRTH_DAY\" TEXT," + // 5: userBirthDay
                "\"USER_AREA\" TEXT," + // 6: userArea
                "\"USER_PERSONALITY\" TEXT," + // 7: userPersonality
                "\"USER_PSW\" TEXT," + // 8: userPsw
                "\"PHONE_NUM\" TEXT," + // 9: phoneNum
                "\"BALANCE\" TEXT," + // 10: balance
                "\"VT9_BALANCE\" TEXT," + // 11: vt9Balance
                "\"THIRD_PARTY_PLATFORM_NAME\" TEXT," + // 12: thirdPartyPlatformName
                "\"THIRD_PARTY_USER_NAME\" TEXT," + // 13: thirdPartyUserName
                "\"REGISTER\" INTEGER NOT NULL ," + // 14: register
                "\"IS_VT9\" TEXT);"); // 15: isVt9
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails when the table is missing; every stored user row
        // is lost either way.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Null fields stay unbound (NULL); a null id lets AUTOINCREMENT choose the row id.
        stmt.clearBindings();
        // The clearBindings call above keeps a reused statement from carrying the previous user's
        // values into indexes left null here. Index is ordinal plus one: userId 2, phoneNum 10,
        // thirdPartyUserName 14.
        DaoUtil.bind(stmt, 1, entity.getId());
        DaoUtil.bind(stmt, 2, entity.getUserId());
        DaoUtil.bind(stmt, 3, entity.getUserAvatar());
        DaoUtil.bind(stmt, 4, entity.getUserNickName());
        DaoUtil.bind(stmt, 5, entity.getUserSex());
        DaoUtil.bind(stmt, 6, entity.getUserBirthDay());
        DaoUtil.bind(stmt, 7, entity.getUserArea());
        DaoUtil.bind(stmt, 8, entity.getUserPersonality());
        DaoUtil.bind(stmt, 9, entity.getUserPsw());
        DaoUtil.bind(stmt, 10, entity.getPhoneNum());
        DaoUtil.bind(stmt, 11, entity.getBalance());
        DaoUtil.bind(stmt, 12, entity.getVt9Balance());
        DaoUtil.bind(stmt, 13, entity.getThirdPartyPlatformName());
        DaoUtil.bind(stmt, 14, entity.getThirdPartyUserName());
        // register is bound directly as 1 or 0 at index 15, so the NOT NULL REGISTER column always
        // gets a value.
        stmt.bindLong(15, entity.isRegister() ? 1L : 0L);
        // isVt9 goes last at 16, after the boolean, because its column comes after REGISTER in
        // createTable.
        DaoUtil.bind(stmt, 16, entity.getIsVt9());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Wraps the raw Android statement so both overloads share one binding order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, so it is read at offset itself.
        return DaoUtil.readLong(cursor, offset);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        // Delegates to the three-argument readEntity so the column mapping lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Offsets are relative to this entity's first column: with offset 0, balance comes from
        // column 10 and isVt9 from column 15.
        entity.setId(DaoUtil.readLong(cursor, offset));
        entity.setUserId(DaoUtil.readString(cursor, offset + 1));
        entity.setUserAvatar(DaoUtil.readString(cursor, offset + 2));
        entity.setUserNickName(DaoUtil.readString(cursor, offset + 3));
        entity.setUserSex(DaoUtil.readString(cursor, offset + 4));
        entity.setUserBirthDay(DaoUtil.readString(cursor, offset + 5));
        entity.setUserArea(DaoUtil.readString(cursor, offset + 6));
        entity.setUserPersonality(DaoUtil.readString(cursor, offset + 7));
        entity.setUserPsw(DaoUtil.readString(cursor, offset + 8));
        entity.setPhoneNum(DaoUtil.readString(cursor, offset + 9));
        entity.setBalance(DaoUtil.readString(cursor, offset + 10));
        entity.setVt9Balance(DaoUtil.readString(cursor, offset + 11));
        entity.setThirdPartyPlatformName(DaoUtil.readString(cursor, offset + 12));
        entity.setThirdPartyUserName(DaoUtil.readString(cursor, offset + 13));
        // Any nonzero stored value reads as true, 0 as false.
        entity.setRegister(cursor.getShort(offset + 14) != 0);
        entity.setIsVt9(DaoUtil.readString(cursor, offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Copies the SQLite row id into the entity so later updates and deletes by key find this
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        // Expects a non-null entity; true once id is set, by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
