/*
 * Holds one audio chapter of a book as a plain data object. Its DAO stores it through the getters
 * and setters, and it moves between components as a Parcelable. Two chapters compare equal by book
 * and chapter id, not by row id. Relative audio and lyric paths are turned into full addresses
 * only when asked for, so the stored values keep what was set.
 */
package com.alnedex.hmreader.app.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alnedex.hmreader.common.util.AppConfig;

/**
 * Entity mapped to table "AUDIO_CHAPTER".
 * One audio chapter of a book; it covers the text from
 * startTextChapterId + startTextChapterOffset to endTextChapterId + endTextChapterOffset (offsets are
 * fractions of a chapter kept as strings, e.g. "0.4").
 */
public class AudioChapter implements Parcelable {
    /**
     * Database row id, null until the DAO inserts the row and writes the new key back. It is a
     * boxed Long so that null survives parceling.
     */
    private Long id;
    private String bookId;
    private int chapterId;
    private String name;
    private String audioUrl;
    private String lrcUrl;
    private String duration;
    private String size;
    private int startTextChapterId;
    private String startTextChapterOffset;
    private int endTextChapterId;
    private String endTextChapterOffset;

    public AudioChapter() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering, adding or
     * removing a field on one side only shifts every later value into the wrong field.
     */
    protected AudioChapter(Parcel in) {
        // readValue pairs with writeValue, which records a type tag, so a null id comes back as
        // null rather than 0.
        id = (Long) in.readValue(Long.class.getClassLoader());
        bookId = in.readString();
        chapterId = in.readInt();
        name = in.readString();
        audioUrl = in.readString();
        lrcUrl = in.readString();
        duration = in.readString();
        size = in.readString();
        startTextChapterId = in.readInt();
        startTextChapterOffset = in.readString();
        endTextChapterId = in.readInt();
        endTextChapterOffset = in.readString();
    }

    /**
     * Used by the platform to rebuild instances and arrays from a Parcel, for example when an
     * AudioChapter is passed as an Intent extra.
     */
    public static final Creator<AudioChapter> CREATOR = new Creator<AudioChapter>() {
        @Override
        public AudioChapter createFromParcel(Parcel in) {
            return new AudioChapter(in);
        }

        @Override
        public AudioChapter[] newArray(int size) {
            return new AudioChapter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(bookId);
        dest.writeInt(chapterId);
        dest.writeString(name);
        dest.writeString(audioUrl);
        dest.writeString(lrcUrl);
        dest.writeString(duration);
        dest.writeString(size);
        dest.writeInt(startTextChapterId);
        dest.writeString(startTextChapterOffset);
        dest.writeInt(endTextChapterId);
        dest.writeString(endTextChapterOffset);
    }

    /**
     * Both absolute-url helpers pass the stored path through AppConfig.buildOssUrl on every call;
     * nothing is cached.
     */
    public String absoluteAudioUrl() { return AppConfig.buildOssUrl(audioUrl); }
    public String absoluteLrcUrl() { return AppConfig.buildOssUrl(lrcUrl); }

    /** Same book and chapter id: copies that came through an Intent count as the same chapter. */
    @Override
    public boolean equals(Object obj) {
        // The row id and all other fields are ignored, so a parceled copy with chapterId 5 and
        // bookId "b1" equals the original even if only one of them has an id. TextUtils.equals
        // also treats two null bookIds as equal.
        return obj instanceof AudioChapter && ((AudioChapter) obj).chapterId == chapterId
                && TextUtils.equals(((AudioChapter) obj).bookId, bookId);
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public int getChapterId() { return chapterId; }
    public void setChapterId(int chapterId) { this.chapterId = chapterId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAudioUrl() { return audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
    public String getLrcUrl() { return lrcUrl; }
    public void setLrcUrl(String lrcUrl) { this.lrcUrl = lrcUrl; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public int getStartTextChapterId() { return startTextChapterId; }
    public void setStartTextChapterId(int startTextChapterId) { this.startTextChapterId = startTextChapterId; }
    public String getStartTextChapterOffset() { return startTextChapterOffset; }
    public void setStartTextChapterOffset(String startTextChapterOffset) { this.startTextChapterOffset = startTextChapterOffset; }
    public int getEndTextChapterId() { return endTextChapterId; }
    public void setEndTextChapterId(int endTextChapterId) { this.endTextChapterId = endTextChapterId; }
    public String getEndTextChapterOffset() { return endTextChapterOffset; }
    public void setEndTextChapterOffset(String endTextChapterOffset) { this.endTextChapterOffset = endTextChapterOffset; }
}
