/*
 * Parcelable form of a catalog row so it can be written to and read back from a Parcel; type tells
 * which of the two payloads to use, and writeToParcel and the Parcel constructor move all three
 * fields.
 */
package com.alnedex.hmreader.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the audio catalog: type "1" carries a text chapter, "2" an audio chapter.
 */
public class Chapter implements Parcelable {

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; it passes the work to the protected
     * constructor.
     */
    public static final Creator<Chapter> CREATOR = new Creator<Chapter>() {
        @Override
        public Chapter createFromParcel(Parcel source) {
            return new Chapter(source);
        }

        @Override
        public Chapter[] newArray(int size) {
            return new Chapter[size];
        }
    };

    private String type;
    private AudioChapter audioChapter;
    private TextChapterInfo textChapter;

    /**
     * Fields are read in the order writeToParcel writes them (type, audioChapter, textChapter);
     * changing one order without the other mixes up the values, and either payload may come back
     * null.
     */
    protected Chapter(Parcel in) {
        type = in.readString();
        audioChapter = in.readParcelable(AudioChapter.class.getClassLoader());
        textChapter = in.readParcelable(TextChapterInfo.class.getClassLoader());
    }

    public String getType() {
        return type;
    }

    public AudioChapter getAudioChapter() {
        return audioChapter;
    }

    public TextChapterInfo getTextChapter() {
        return textChapter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeParcelable(audioChapter, flags);
        dest.writeParcelable(textChapter, flags);
    }
}
