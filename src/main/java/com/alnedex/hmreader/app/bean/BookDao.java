/*
 * Maps Book objects to rows of the SQLite table BOOK through greenDAO's AbstractDao, with the
 * auto-assigned _id column as the Long key. Each of the 43 columns has one fixed position, and
 * four places must keep that same order: the ordinals in Properties, the column list in
 * createTable, the parameter indexes in both bindValues overloads (ordinal + 1), and the cursor
 * offsets in both readEntity methods (offset + ordinal). Writes go from entity getters into
 * statement bindings, and reads go from cursor columns into the Book constructor or its setters.
 * After an insert, updateKeyAfterInsert copies the new row id back into the entity, so getKey and
 * hasKey then report it.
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
 * DAO for table "BOOK".
*/
public class BookDao extends AbstractDao<Book, Long> {

    /**
     * Table name as a constant; createTable and dropTable spell "BOOK" in their SQL literals
     * instead of using this field, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "BOOK";

    /**
     * Properties of entity Book.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
    	/**
    	 * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
    	 * only Id sets the flag to true. Its ordinal 0 matches cursor column offset + 0 and bind
    	 * parameter 1.
    	 */
    	public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * From here on, each ordinal n maps to bind parameter n + 1 and cursor column offset + n,
         * so bookId (ordinal 1) binds at index 2 and is read at offset + 1.
         */
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Words = new Property(4, String.class, "words", false, "WORDS");
        public final static Property AuthorId = new Property(5, String.class, "authorId", false, "AUTHOR_ID");
        public final static Property Author = new Property(6, String.class, "author", false, "AUTHOR");
        /**
         * Primitive boolean field, stored as an INTEGER NOT NULL column holding 1 or 0, and read
         * back as true for any nonzero value.
         */
        public final static Property IsHomePage = new Property(7, boolean.class, "isHomePage", false, "IS_HOME_PAGE");
        public final static Property AnchorId = new Property(8, String.class, "anchorId", false, "ANCHOR_ID");
        public final static Property Anchor = new Property(9, String.class, "anchor", false, "ANCHOR");
        public final static Property CoverUrl = new Property(10, String.class, "coverUrl", false, "COVER_URL");
        public final static Property SerialStatus = new Property(11, String.class, "serialStatus", false, "SERIAL_STATUS");

        /**
         * The three category levels each use an id column followed by a name column, in
         * consecutive ordinals 12 to 17.
         */
        public final static Property FirstCategoryId = new Property(12, String.class, "firstCategoryId", false, "FIRST_CATEGORY_ID");
        public final static Property FirstCategory = new Property(13, String.class, "firstCategory", false, "FIRST_CATEGORY");
        public final static Property SecondCategoryId = new Property(14, String.class, "secondCategoryId", false, "SECOND_CATEGORY_ID");
        public final static Property SecondCategory = new Property(15, String.class, "secondCategory", false, "SECOND_CATEGORY");
        public final static Property ThirdCategoryId = new Property(16, String.class, "thirdCategoryId", false, "THIRD_CATEGORY_ID");
        public final static Property ThirdCategory = new Property(17, String.class, "thirdCategory", false, "THIRD_CATEGORY");

        /**
         * Primitive int fields such as this one map to NOT NULL columns, so they are always bound
         * and read without a null check, unlike the String columns.
         */
        public final static Property LatestChapterId = new Property(18, int.class, "latestChapterId", false, "LATEST_CHAPTER_ID");
        public final static Property LatestChapterName = new Property(19, String.class, "latestChapterName", false, "LATEST_CHAPTER_NAME");
        public final static Property UpdateTime = new Property(20, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ChapterUpdateTime = new Property(21, String.class, "chapterUpdateTime", false, "CHAPTER_UPDATE_TIME");
        public final static Property LatestChapterCount = new Property(22, int.class, "latestChapterCount", false, "LATEST_CHAPTER_COUNT");
        public final static Property HasAudio = new Property(23, boolean.class, "hasAudio", false, "HAS_AUDIO");

        public final static Property AudioUpdateTime = new Property(24, String.class, "audioUpdateTime", false, "AUDIO_UPDATE_TIME");
        public final static Property AudioLatestChapterCount = new Property(25, int.class, "audioLatestChapterCount", false, "AUDIO_LATEST_CHAPTER_COUNT");
        /**
         * long.class field stored in an INTEGER NOT NULL column and read with getLong, so the full
         * 64-bit value survives a round trip.
         */
        public final static Property LastReadTime = new Property(26, long.class, "lastReadTime", false, "LAST_READ_TIME");
        public final static Property ReadType = new Property(27, int.class, "readType", false, "READ_TYPE");
        public final static Property UpdateStatus = new Property(28, boolean.class, "updateStatus", false, "UPDATE_STATUS");
        public final static Property ReadTextChapterId = new Property(29, int.class, "readTextChapterId", false, "READ_TEXT_CHAPTER_ID");
        public final static Property ReadTextChapterOffset = new Property(30, int.class, "readTextChapterOffset", false, "READ_TEXT_CHAPTER_OFFSET");
        public final static Property ListenAudioChapterId = new Property(31, int.class, "listenAudioChapterId", false, "LISTEN_AUDIO_CHAPTER_ID");
        public final static Property ListenTime = new Property(32, long.class, "listenTime", false, "LISTEN_TIME");

        /**
         * Ordinals 33 to 42 close the table; VISIBILITY is the last primitive column, and
         * everything after it is nullable TEXT.
         */
        public final static Property Visibility = new Property(33, boolean.class, "visibility", false, "VISIBILITY");
        public final static Property OffShelf = new Property(34, String.class, "offShelf", false, "OFF_SHELF");
        public final static Property Price = new Property(35, String.class, "price", false, "PRICE");
        public final static Property PromotionPrice = new Property(36, String.class, "promotionPrice", false, "PROMOTION_PRICE");
        public final static Property ChargeMode = new Property(37, String.class, "chargeMode", false, "CHARGE_MODE");
        public final static Property StartChargeChapter = new Property(38, String.class, "startChargeChapter", false, "START_CHARGE_CHAPTER");
        public final static Property ContentId = new Property(39, String.class, "contentId", false, "CONTENT_ID");
        public final static Property StorageMedium = new Property(40, String.class, "storageMedium", false, "STORAGE_MEDIUM");
        public final static Property ChargeSys = new Property(41, String.class, "chargeSys", false, "CHARGE_SYS");
        /**
         * Highest ordinal, 42, so the table has 43 columns; a new column needs ordinal 43, bind
         * index 44, cursor offset + 43, and a matching entry at the end of the CREATE TABLE list.
         */
        public final static Property ContentType = new Property(42, String.class, "contentType", false, "CONTENT_TYPE");
    };


    /**
     * Builds the DAO from the table and column configuration only, without a session link.
     */
    public BookDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, and also passes the owning session to AbstractDao.
     */
    public BookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order; fields with primitive types get INTEGER NOT NULL,
        // and fields with object types stay nullable. Because _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, binding NULL there on insert makes SQLite choose a new id above the
        // largest ever used in this table. For example, if 7 is the highest id used so far, the
        // new row gets 8.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOOK_ID\" TEXT," + // 1: bookId
                "\"NAME\" TEXT," + // 2: name
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"WORDS\" TEXT," + // 4: words
                "\"AUTHOR_ID\" TEXT," + // 5: authorId
                "\"AUTHOR\" TEXT," + // 6: author
                "\"IS_HOME_PAGE\" INTEGER NOT NULL ," + // 7: isHomePage
                "\"ANCHOR_ID\" TEXT," + // 8: anchorId
                "\"ANCHOR\" TEXT," + // 9: anchor
                "\"COVER_URL\" TEXT," + // 10: coverUrl
                "\"SERIAL_STATUS\" TEXT," + // 11: serialStatus
                "\"FIRST_CATEGORY_ID\" TEXT," + // 12: firstCategoryId
                "\"FIRST_CATEGORY\" TEXT," + // 13: firstCategory
                "\"SECOND_CATEGORY_ID\" TEXT," + // 14: secondCategoryId
                "\"SECOND_CATEGORY\" TEXT," + // 15: secondCategory
                "\"THIRD_CATEGORY_ID\" TEXT," + // 16: thirdCategoryId
                "\"THIRD_CATEGORY\" TEXT," + // 17: thirdCategory
                "\"LATEST_CHAPTER_ID\" INTEGER NOT NULL ," + // 18: latestChapterId
                "\"LATEST_CHAPTER_NAME\" TEXT," + // 19: latestChapterName
                "\"UPDATE_TIME\" TEXT," + // 20: updateTime
                "\"CHAPTER_UPDATE_TIME\" TEXT," + // 21: chapterUpdateTime
                "\"LATEST_CHAPTER_COUNT\" INTEGER NOT NULL ," + // 22: latestChapterCount
                "\"HAS_AUDIO\" INTEGER NOT NULL ," + // 23: hasAudio
                "\"AUDIO_UPDATE_TIME\" TEXT," + // 24: audioUpdateTime
                "\"AUDIO_LATEST_CHAPTER_COUNT\" INTEGER NOT NULL ," + // 25: audioLatestChapterCount
                "\"LAST_READ_TIME\" INTEGER NOT NULL ," + // 26: lastReadTime
                "\"READ_TYPE\" INTEGER NOT NULL ," + // 27: readType
                "\"UPDATE_STATUS\" INTEGER NOT NULL ," + // 28: updateStatus
                "\"READ_TEXT_CHAPTER_ID\" INTEGER NOT NULL ," + // 29: readTextChapterId
                "\"READ_TEXT_CHAPTER_OFFSET\" INTEGER NOT NULL ," + // 30: readTextChapterOffset
                "\"LISTEN_AUDIO_CHAPTER_ID\" INTEGER NOT NULL ," + // 31: listenAudioChapterId
                "\"LISTEN_TIME\" INTEGER NOT NULL ," + // 32: listenTime
                "\"VISIBILITY\" INTEGER NOT NULL ," + // 33: visibility
                "\"OFF_SHELF\" TEXT," + // 34: offShelf
                "\"PRICE\" TEXT," + // 35: price
                "\"PROMOTION_PRICE\" TEXT," + // 36: promotionPrice
                "\"CHARGE_MODE\" TEXT," + // 37: chargeMode
                "\"START_CHARGE_CHAPTER\" TEXT," + // 38: startChargeChapter
                "\"CONTENT_ID\" TEXT," + // 39: contentId
                "\"STORAGE_MEDIUM\" TEXT," + // 40: storageMedium
                "\"CHARGE_SYS\" TEXT," + // 41: chargeSys
                "\"CONTENT_TYPE\" TEXT);"); // 42: contentType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail; with true,
        // that case becomes a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Book entity) {
        // Unbound parameters are NULL, and each nullable field below is bound only when it is
        // non-null. Clearing first keeps a value left from a previous entity on this statement
        // from being written where the current entity has null.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so an insert gets a fresh AUTOINCREMENT id instead
        // of a chosen one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Nullable String fields follow one pattern: bind at ordinal + 1 when set, otherwise leave
        // the parameter NULL.
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String words = entity.getWords();
        if (words != null) {
            stmt.bindString(5, words);
        }
 
        String authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindString(6, authorId);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(7, author);
        }
        // Always bound because the column is NOT NULL; true becomes 1L and false becomes 0L.
        stmt.bindLong(8, entity.isHomePage() ? 1L: 0L);
 
        String anchorId = entity.getAnchorId();
        if (anchorId != null) {
            stmt.bindString(9, anchorId);
        }
 
        String anchor = entity.getAnchor();
        if (anchor != null) {
            stmt.bindString(10, anchor);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(11, coverUrl);
        }
 
        String serialStatus = entity.getSerialStatus();
        if (serialStatus != null) {
            stmt.bindString(12, serialStatus);
        }
 
        String firstCategoryId = entity.getFirstCategoryId();
        if (firstCategoryId != null) {
            stmt.bindString(13, firstCategoryId);
        }
 
        String firstCategory = entity.getFirstCategory();
        if (firstCategory != null) {
            stmt.bindString(14, firstCategory);
        }
 
        String secondCategoryId = entity.getSecondCategoryId();
        if (secondCategoryId != null) {
            stmt.bindString(15, secondCategoryId);
        }
 
        String secondCategory = entity.getSecondCategory();
        if (secondCategory != null) {
            stmt.bindString(16, secondCategory);
        }
 
        String thirdCategoryId = entity.getThirdCategoryId();
        if (thirdCategoryId != null) {
            stmt.bindString(17, thirdCategoryId);
        }
 
        String thirdCategory = entity.getThirdCategory();
        if (thirdCategory != null) {
            stmt.bindString(18, thirdCategory);
        }
        // The int value widens to long for bindLong, so the stored value keeps the same sign and
        // size.
        stmt.bindLong(19, entity.getLatestChapterId());
 
        String latestChapterName = entity.getLatestChapterName();
        if (latestChapterName != null) {
            stmt.bindString(20, latestChapterName);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(21, updateTime);
        }
 
        String chapterUpdateTime = entity.getChapterUpdateTime();
        if (chapterUpdateTime != null) {
            stmt.bindString(22, chapterUpdateTime);
        }
        // Both counts and the audio flag are always written, so a stored row never has NULL in
        // these columns.
        stmt.bindLong(23, entity.getLatestChapterCount());
        stmt.bindLong(24, entity.hasAudio() ? 1L: 0L);
 
        String audioUpdateTime = entity.getAudioUpdateTime();
        if (audioUpdateTime != null) {
            stmt.bindString(25, audioUpdateTime);
        }
        stmt.bindLong(26, entity.getAudioLatestChapterCount());
        // lastReadTime is already a long and is bound unchanged into parameter 27 (ordinal 26).
        stmt.bindLong(27, entity.getLastReadTime());
        stmt.bindLong(28, entity.getReadType());
        // updateStatus and visibility (parameter 34) use the same 1L/0L encoding as isHomePage and
        // hasAudio.
        stmt.bindLong(29, entity.getUpdateStatus() ? 1L: 0L);
        stmt.bindLong(30, entity.getReadTextChapterId());
        stmt.bindLong(31, entity.getReadTextChapterOffset());
        stmt.bindLong(32, entity.getListenAudioChapterId());
        stmt.bindLong(33, entity.getListenTime());
        stmt.bindLong(34, entity.getVisibility() ? 1L: 0L);
 
        // From parameter 35 to 43, all remaining columns are nullable TEXT, bound only when the
        // getter returns non-null.
        String offShelf = entity.getOffShelf();
        if (offShelf != null) {
            stmt.bindString(35, offShelf);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(36, price);
        }
 
        String promotionPrice = entity.getPromotionPrice();
        if (promotionPrice != null) {
            stmt.bindString(37, promotionPrice);
        }
 
        String chargeMode = entity.getChargeMode();
        if (chargeMode != null) {
            stmt.bindString(38, chargeMode);
        }
 
        String startChargeChapter = entity.getStartChargeChapter();
        if (startChargeChapter != null) {
            stmt.bindString(39, startChargeChapter);
        }
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(40, contentId);
        }
 
        String storageMedium = entity.getStorageMedium();
        if (storageMedium != null) {
            stmt.bindString(41, storageMedium);
        }
 
        String chargeSys = entity.getChargeSys();
        if (chargeSys != null) {
            stmt.bindString(42, chargeSys);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            // Index 43 is the last parameter; one index off anywhere in this method would shift
            // each later value into the wrong column.
            stmt.bindString(43, contentType);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Book entity) {
        // Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement; the
        // two must stay identical in index and encoding, or rows will differ depending on which
        // statement type is used.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String words = entity.getWords();
        if (words != null) {
            stmt.bindString(5, words);
        }
 
        String authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindString(6, authorId);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(7, author);
        }
        stmt.bindLong(8, entity.isHomePage() ? 1L: 0L);
 
        String anchorId = entity.getAnchorId();
        if (anchorId != null) {
            stmt.bindString(9, anchorId);
        }
 
        String anchor = entity.getAnchor();
        if (anchor != null) {
            stmt.bindString(10, anchor);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(11, coverUrl);
        }
 
        String serialStatus = entity.getSerialStatus();
        if (serialStatus != null) {
            stmt.bindString(12, serialStatus);
        }
 
        String firstCategoryId = entity.getFirstCategoryId();
        if (firstCategoryId != null) {
            stmt.bindString(13, firstCategoryId);
        }
 
        String firstCategory = entity.getFirstCategory();
        if (firstCategory != null) {
            stmt.bindString(14, firstCategory);
        }
 
        String secondCategoryId = entity.getSecondCategoryId();
        if (secondCategoryId != null) {
            stmt.bindString(15, secondCategoryId);
        }
 
        String secondCategory = entity.getSecondCategory();
        if (secondCategory != null) {
            stmt.bindString(16, secondCategory);
        }
 
        String thirdCategoryId = entity.getThirdCategoryId();
        if (thirdCategoryId != null) {
            stmt.bindString(17, thirdCategoryId);
        }
 
        String thirdCategory = entity.getThirdCategory();
        if (thirdCategory != null) {
            stmt.bindString(18, thirdCategory);
        }
        stmt.bindLong(19, entity.getLatestChapterId());
 
        String latestChapterName = entity.getLatestChapterName();
        if (latestChapterName != null) {
            stmt.bindString(20, latestChapterName);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(21, updateTime);
        }
 
        String chapterUpdateTime = entity.getChapterUpdateTime();
        if (chapterUpdateTime != null) {
            stmt.bindString(22, chapterUpdateTime);
        }
        stmt.bindLong(23, entity.getLatestChapterCount());
        stmt.bindLong(24, entity.hasAudio() ? 1L: 0L);
 
        String audioUpdateTime = entity.getAudioUpdateTime();
        if (audioUpdateTime != null) {
            stmt.bindString(25, audioUpdateTime);
        }
        stmt.bindLong(26, entity.getAudioLatestChapterCount());
        stmt.bindLong(27, entity.getLastReadTime());
        stmt.bindLong(28, entity.getReadType());
        stmt.bindLong(29, entity.getUpdateStatus() ? 1L: 0L);
        stmt.bindLong(30, entity.getReadTextChapterId());
        stmt.bindLong(31, entity.getReadTextChapterOffset());
        stmt.bindLong(32, entity.getListenAudioChapterId());
        stmt.bindLong(33, entity.getListenTime());
        stmt.bindLong(34, entity.getVisibility() ? 1L: 0L);
 
        String offShelf = entity.getOffShelf();
        if (offShelf != null) {
            stmt.bindString(35, offShelf);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(36, price);
        }
 
        String promotionPrice = entity.getPromotionPrice();
        if (promotionPrice != null) {
            stmt.bindString(37, promotionPrice);
        }
 
        String chargeMode = entity.getChargeMode();
        if (chargeMode != null) {
            stmt.bindString(38, chargeMode);
        }
 
        String startChargeChapter = entity.getStartChargeChapter();
        if (startChargeChapter != null) {
            stmt.bindString(39, startChargeChapter);
        }
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(40, contentId);
        }
 
        String storageMedium = entity.getStorageMedium();
        if (storageMedium != null) {
            stmt.bindString(41, storageMedium);
        }
 
        String chargeSys = entity.getChargeSys();
        if (chargeSys != null) {
            stmt.bindString(42, chargeSys);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(43, contentType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0; a NULL there gives a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Book readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's 43 columns begin. For example, with
        // offset 10, bookId is read from column 11 and contentType from column 52. Nullable
        // columns are checked with isNull so a NULL becomes a Java null instead of an empty value.
        // NOT NULL columns are read directly, and booleans are decoded as getShort != 0, matching
        // the 1/0 written by bindValues. Arguments must follow the Book constructor's parameter
        // order, which here equals ordinal order.
        Book entity = new Book( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // words
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // authorId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // author
            cursor.getShort(offset + 7) != 0, // isHomePage
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // anchorId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // anchor
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // coverUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // serialStatus
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // firstCategoryId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // firstCategory
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // secondCategoryId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // secondCategory
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // thirdCategoryId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // thirdCategory
            cursor.getInt(offset + 18), // latestChapterId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // latestChapterName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // updateTime
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // chapterUpdateTime
            cursor.getInt(offset + 22), // latestChapterCount
            cursor.getShort(offset + 23) != 0, // hasAudio
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // audioUpdateTime
            cursor.getInt(offset + 25), // audioLatestChapterCount
            cursor.getLong(offset + 26), // lastReadTime
            cursor.getInt(offset + 27), // readType
            cursor.getShort(offset + 28) != 0, // updateStatus
            cursor.getInt(offset + 29), // readTextChapterId
            cursor.getInt(offset + 30), // readTextChapterOffset
            cursor.getInt(offset + 31), // listenAudioChapterId
            cursor.getLong(offset + 32), // listenTime
            cursor.getShort(offset + 33) != 0, // visibility
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // offShelf
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // price
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // promotionPrice
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // chargeMode
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // startChargeChapter
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // contentId
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // storageMedium
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // chargeSys
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42) // contentType
        );
        // Returns a new instance each time; this method does not touch any existing Book.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Book entity, int offset) {
        // Overwrites every field of the given Book, including its id, from the row at offset,
        // using the same null handling and boolean decoding as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWords(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuthorId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAuthor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The setter for isHomePage is setHomePage, not setIsHomePage; it receives true for any
        // nonzero stored value.
        entity.setHomePage(cursor.getShort(offset + 7) != 0);
        entity.setAnchorId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAnchor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCoverUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSerialStatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFirstCategoryId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFirstCategory(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSecondCategoryId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSecondCategory(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setThirdCategoryId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setThirdCategory(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLatestChapterId(cursor.getInt(offset + 18));
        entity.setLatestChapterName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUpdateTime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setChapterUpdateTime(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLatestChapterCount(cursor.getInt(offset + 22));
        entity.setHasAudio(cursor.getShort(offset + 23) != 0);
        entity.setAudioUpdateTime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAudioLatestChapterCount(cursor.getInt(offset + 25));
        entity.setLastReadTime(cursor.getLong(offset + 26));
        entity.setReadType(cursor.getInt(offset + 27));
        entity.setUpdateStatus(cursor.getShort(offset + 28) != 0);
        entity.setReadTextChapterId(cursor.getInt(offset + 29));
        entity.setReadTextChapterOffset(cursor.getInt(offset + 30));
        entity.setListenAudioChapterId(cursor.getInt(offset + 31));
        entity.setListenTime(cursor.getLong(offset + 32));
        entity.setVisibility(cursor.getShort(offset + 33) != 0);
        entity.setOffShelf(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setPrice(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setPromotionPrice(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setChargeMode(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setStartChargeChapter(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setContentId(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setStorageMedium(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setChargeSys(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        // The last setter reads column offset + 42, which must stay in step with the constructor
        // argument list and with bind index 43.
        entity.setContentType(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Book entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row. Storing it in the entity lets later
        // updates and deletes through this DAO find that row. For example, an insert that yields
        // rowId 8 leaves entity.getId() equal to 8 and returns 8 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Book entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Book entity) {
        // Unlike getKey, this dereferences entity directly, so the caller must pass a non-null
        // Book. A Book with a null id, such as one not yet inserted, gives false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Book rows may be changed through its update
        // operations.
        return true;
    }
    
}
