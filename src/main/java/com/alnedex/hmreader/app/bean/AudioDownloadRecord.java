/*
 * Carries a summary of the audio downloads for one item keyed by outerId and outerType, with
 * display text, a thumbnail path, the time of the last download and a visibility flag. Its DAO
 * persists it, and it is passed between components as a Parcelable.
 */
package com.alnedex.hmreader.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entity mapped to table "AUDIO_DOWNLOAD_RECORD".
 * Summary row of the audio downloads of one book or article (outerId, outerType).
 */
public class AudioDownloadRecord implements Parcelable {
    /**
     * Row id, null until the DAO inserts the record and writes back the generated key.
     */
    private Long id;
    private String outerId;
    private String outerTitle;
    private String outerSubtitle;
    private String outerThumb;
    private String outerType;
    /**
     * Stored in a NOT NULL integer column, so an unset time is 0 in the row, not NULL.
     */
    private long lastDownloadTime;
    private boolean visibility;

    public AudioDownloadRecord() {
    }

    /**
     * Field order here must match writeToParcel one for one; a mismatch silently shifts every
     * later value.
     */
    protected AudioDownloadRecord(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        outerId = in.readString();
        outerTitle = in.readString();
        outerSubtitle = in.readString();
        outerThumb = in.readString();
        outerType = in.readString();
        lastDownloadTime = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        visibility = in.readByte() != 0;
    }

    public static final Creator<AudioDownloadRecord> CREATOR = new Creator<AudioDownloadRecord>() {
        @Override
        public AudioDownloadRecord createFromParcel(Parcel in) {
            return new AudioDownloadRecord(in);
        }

        @Override
        public AudioDownloadRecord[] newArray(int size) {
            return new AudioDownloadRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id as null on the receiving side, which writeLong could not do.
        dest.writeValue(id);
        dest.writeString(outerId);
        dest.writeString(outerTitle);
        dest.writeString(outerSubtitle);
        dest.writeString(outerThumb);
        dest.writeString(outerType);
        dest.writeLong(lastDownloadTime);
        dest.writeByte((byte) (visibility ? 1 : 0));
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getOuterId() { return outerId; }
    public void setOuterId(String outerId) { this.outerId = outerId; }
    public String getOuterTitle() { return outerTitle; }
    public void setOuterTitle(String outerTitle) { this.outerTitle = outerTitle; }
    public String getOuterSubtitle() { return outerSubtitle; }
    public void setOuterSubtitle(String outerSubtitle) { this.outerSubtitle = outerSubtitle; }
    public String getOuterThumb() { return outerThumb; }
    public void setOuterThumb(String outerThumb) { this.outerThumb = outerThumb; }
    public String getOuterType() { return outerType; }
    public void setOuterType(String outerType) { this.outerType = outerType; }
    public long getLastDownloadTime() { return lastDownloadTime; }
    public void setLastDownloadTime(long lastDownloadTime) { this.lastDownloadTime = lastDownloadTime; }
    public boolean getVisibility() { return visibility; }
    public void setVisibility(boolean visibility) { this.visibility = visibility; }
}
