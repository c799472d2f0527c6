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
public class UserDao extends AbstractDao<User, String> {

    public static final String TABLENAME = "USER";

    /** Properties of entity User; ordinals are cursor offsets and one less than bind indexes. */
    public static class Properties {
        public static final Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public static final Property UserAvatar = new Property(1, String.class, "userAvatar", false, "USER_AVATAR");
        public static final Property UserNickName = new Property(2, String.class, "userNickName", false, "USER_NICK_NAME");
        public static final Property UserSex = new Property(3, String.class, "userSex", false, "USER_SEX");
        public static final Property UserBirthDay = new Property(4, String.class, "userBirthDay", false, "USER_BIRTH_DAY");
        public static final Property UserArea = new Property(5, String.class, "userArea", false, "USER_AREA");
        public static final Property UserPersonality = new Property(6, String.class, "userPersonality", false, "USER_PERSONALITY");
        public static final Property UserPsw = new Property(7, String.class, "userPsw", false, "USER_PSW");
        public static final Property PhoneNum = new Property(8, String.class, "phoneNum", false, "PHONE_NUM");
        public static final Property Balance = new Property(9, String.class, "balance", false, "BALANCE");
        public static final Property Vt9Balance = new Property(10, String.class, "vt9Balance", false, "VT9_BALANCE");
        public static final Property ThirdPartyPlatformName = new Property(11, String.class, "thirdPartyPlatformName", false, "THIRD_PARTY_PLATFORM_NAME");
        public static final Property ThirdPartyUserName = new Property(12, String.class, "thirdPartyUserName", false, "THIRD_PARTY_USER_NAME");
        public static final Property Register = new Property(13, boolean.class, "register", false, "REGISTER");
        public static final Property IsVt9 = new Property(14, String.class, "isVt9", false, "IS_VT9");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"USER\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"USER_AVATAR\" TEXT," + // 1: userAvatar
                "\"USER_NICK_NAME\" TEXT," + // 2: userNickName
                "\"USER_SEX\" TEXT," + // 3: userSex
                "\"USER_BIRTH_DAY\" TEXT," + // 4: userBirthDay
                "\"USER_AREA\" TEXT," + // 5: userArea
                "\"USER_PERSONALITY\" TEXT," + // 6: userPersonality
                "\"USER_PSW\" TEXT," + // 7: userPsw
                "\"PHONE_NUM\" TEXT," + // 8: phoneNum
                "\"BALANCE\" TEXT," + // 9: balance
                "\"VT9_BALANCE\" TEXT," + // 10: vt9Balance
                "\"THIRD_PARTY_PLATFORM_NAME\" TEXT," + // 11: thirdPartyPlatformName
                "\"THIRD_PARTY_USER_NAME\" TEXT," + // 12: thirdPartyUserName
                "\"REGISTER\" INTEGER NOT NULL ," + // 13: register
                "\"IS_VT9\" TEXT);"); // 14: isVt9
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Null fields stay unbound (NULL); the user id is the key.
        stmt.clearBindings();
        DaoUtil.bind(stmt, 1, entity.getUserId());
        DaoUtil.bind(stmt, 2, entity.getUserAvatar());
        DaoUtil.bind(stmt, 3, entity.getUserNickName());
        DaoUtil.bind(stmt, 4, entity.getUserSex());
        DaoUtil.bind(stmt, 5, entity.getUserBirthDay());
        DaoUtil.bind(stmt, 6, entity.getUserArea());
        DaoUtil.bind(stmt, 7, entity.getUserPersonality());
        DaoUtil.bind(stmt, 8, entity.getUserPsw());
        DaoUtil.bind(stmt, 9, entity.getPhoneNum());
        DaoUtil.bind(stmt, 10, entity.getBalance());
        DaoUtil.bind(stmt, 11, entity.getVt9Balance());
        DaoUtil.bind(stmt, 12, entity.getThirdPartyPlatformName());
        DaoUtil.bind(stmt, 13, entity.getThirdPartyUserName());
        stmt.bindLong(14, entity.isRegister() ? 1L : 0L);
        DaoUtil.bind(stmt, 15, entity.getIsVt9());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return DaoUtil.readString(cursor, offset);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setUserId(DaoUtil.readString(cursor, offset));
        entity.setUserAvatar(DaoUtil.readString(cursor, offset + 1));
        entity.setUserNickName(DaoUtil.readString(cursor, offset + 2));
        entity.setUserSex(DaoUtil.readString(cursor, offset + 3));
        entity.setUserBirthDay(DaoUtil.readString(cursor, offset + 4));
        entity.setUserArea(DaoUtil.readString(cursor, offset + 5));
        entity.setUserPersonality(DaoUtil.readString(cursor, offset + 6));
        entity.setUserPsw(DaoUtil.readString(cursor, offset + 7));
        entity.setPhoneNum(DaoUtil.readString(cursor, offset + 8));
        entity.setBalance(DaoUtil.readString(cursor, offset + 9));
        entity.setVt9Balance(DaoUtil.readString(cursor, offset + 10));
        entity.setThirdPartyPlatformName(DaoUtil.readString(cursor, offset + 11));
        entity.setThirdPartyUserName(DaoUtil.readString(cursor, offset + 12));
        entity.setRegister(cursor.getShort(offset + 13) != 0);
        entity.setIsVt9(DaoUtil.readString(cursor, offset + 14));
    }

    @Override
    protected final String updateKeyAfterInsert(User entity, long rowId) {
        return entity.getUserId();
    }

    @Override
    public String getKey(User entity) {
        return entity != null ? entity.getUserId() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
