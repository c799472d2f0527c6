/*
 * Holds one chapter row of TEXT_CHAPTER_INFO as TextChapterInfoDao stores and reads it, and also
 * travels between Android components as a Parcelable. The DAO fills it through the ten-argument
 * constructor or the setters and reads it back through the getters, so getChapterIndex's fallback
 * also decides what is written to CHAPTER_INDEX. The Parcel form carries six fields only, written
 * by writeToParcel and read by the Parcel constructor in the same order. Neighbouring chapters are
 * held as string ids, with int helpers that give 0 for blank and -1 for a value that cannot be
 * parsed.
 */
package com.alnedex.hmreader.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.lab.util.StringUtils;

/**
 * Entity mapped to table "TEXT_CHAPTER_INFO".
 */
public class TextChapterInfo implements Parcelable {

    /**
     * Android reads this static CREATOR to rebuild single instances and arrays from a Parcel.
     * createFromParcel hands off to the protected Parcel constructor.
     */
    public static final Creator<TextChapterInfo> CREATOR;

    static {
        CREATOR = new Creator<TextChapterInfo>() {
            @Override
            public TextChapterInfo createFromParcel(Parcel source) {
                return new TextChapterInfo(source);
            }

            @Override
            public TextChapterInfo[] newArray(int size) {
                return new TextChapterInfo[size];
            }
        };
    }

    private String bookId;

    private int chapterId;

    /**
     * Starts as "" rather than null, so getChapterIndex falls back to chapterId on a freshly built
     * object. The DAO's constructor path can still set it to null from a NULL column.
     */
    private String chapterIndex = "";

    /**
     * Row key, which stays null until TextChapterInfoDao inserts the row and writes the generated
     * id back.
     */
    private Long id;

    private String name;

    private String nextChapterId;

    private String preChapterId;

    private int preChaptersSumWords;

    private int words;

    /**
     * Empty by default. The FEE_TYPE_* constants below are the string codes named for this field.
     */
    private String feeType = "";

    public static final String FEE_TYPE_FREE = "0";

    public static final String FEE_TYPE_NOT_ORDER = "1";

    public static final String FEE_TYPE_ON_ORDER = "2";

    /**
     * @return 章节标识，如果为空，则使用chapterId
     */
    public String getChapterIndex() {
        // When the stored index counts as blank, the numeric chapterId is returned as text, for
        // example chapterId 12 gives "12", so a caller gets an identifier either way.
        if (StringUtils.isBlank(chapterIndex)) {
            return String.valueOf(chapterId);
        }
        return chapterIndex;
    }

    public void setChapterIndex(String chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public TextChapterInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, chapterId, name, preChaptersSumWords,
     * words, bookId. Changing one side alone shifts every later field. After this, preChapterId
     * and nextChapterId stay null, and chapterIndex and feeType keep their "" defaults.
     */
    protected TextChapterInfo(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        chapterId = in.readInt();
        name = in.readString();
        preChaptersSumWords = in.readInt();
        words = in.readInt();
        bookId = in.readString();
    }


    /**
     * Parameter order follows the column order 0 to 9 that TextChapterInfoDao.readEntity passes
     * in. Values from NULL columns arrive as null here and replace the "" defaults.
     */
    public TextChapterInfo(Long id, int chapterId, String preChapterId, String nextChapterId, String chapterIndex, String name, int preChaptersSumWords, int words, String bookId, String feeType) {
        this.id = id;
        this.chapterId = chapterId;
        this.preChapterId = preChapterId;
        this.nextChapterId = nextChapterId;
        this.chapterIndex = chapterIndex;
        this.name = name;
        this.preChaptersSumWords = preChaptersSumWords;
        this.words = words;
        this.bookId = bookId;
        this.feeType = feeType;
    }

    public String getPreChapterId() {
        return preChapterId;
    }

    /**
     * There are three outcomes. Blank gives 0, a numeric string such as "7" gives 7, and anything
     * that makes the try throw, such as "abc", leaves the initial -1.
     */
    public int getIntPreChapterId() {
        int intPreChapterId = -1;
        try {
            intPreChapterId = StringUtils.isBlank(getPreChapterId()) ? 0 : Integer.parseInt(getPreChapterId());
        } catch (Exception e) {
        }
        return intPreChapterId;
    }

    public void setPreChapterId(String preChapterId) {
        this.preChapterId = preChapterId;
    }

    public String getNextChapterId() {
        return nextChapterId;
    }

    /**
     * Uses the same mapping as getIntPreChapterId: blank gives 0, a numeric string gives its
     * value, and any exception in the try leaves -1.
     */
    public int getIntNextChapterId() {
        int intNextChapterId = -1;
        try {
            intNextChapterId = StringUtils.isBlank(getNextChapterId()) ? 0 : Integer.parseInt(getNextChapterId());
        } catch (Exception e) {
        }
        return intNextChapterId;
    }

    public void setNextChapterId(String nextChapterId) {
        this.nextChapterId = nextChapterId;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPreChaptersSumWords() {
        return preChaptersSumWords;
    }

    public void setPreChaptersSumWords(int preChaptersSumWords) {
        this.preChaptersSumWords = preChaptersSumWords;
    }

    public int getWords() {
        return words;
    }

    public void setWords(int words) {
        this.words = words;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used because id is a nullable Long. It writes a type tag that readValue in
        // the Parcel constructor depends on.
        dest.writeValue(id);
        dest.writeInt(chapterId);
        dest.writeString(name);
        dest.writeInt(preChaptersSumWords);
        dest.writeInt(words);
        dest.writeString(bookId);
    }


    @Override
    public boolean equals(Object obj) {
        // Equality rests on chapterId alone, so two entries with the same chapterId but different
        // books or names compare equal. Null and other types give false.
        return obj != null && obj instanceof TextChapterInfo && ((TextChapterInfo) obj).chapterId == this.chapterId;
    }
}
