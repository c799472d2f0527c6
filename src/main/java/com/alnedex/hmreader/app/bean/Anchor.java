/*
 * Holds one TTS voice both as a greenDAO row (see AnchorDao) and as a Parcelable for passing
 * between Android components. writeToParcel and the Parcel constructor must handle the twelve
 * fields in the same order and with matching types, because a Parcel carries no field names. A
 * field added to one side and not the other shifts every later value. Equality rests on identifier
 * alone, so a copy read from the database or from a Parcel matches the in-memory object whatever
 * its id.
 */
package com.alnedex.hmreader.app.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alnedex.hmreader.common.util.AppConfig;

/**
 * Entity mapped to table "ANCHOR".
 * A TTS voice; identifier is the voice name the engine uses.
 */
public class Anchor implements Parcelable {
    /**
     * Local row id. It is null on a new Anchor, and AnchorDao fills it in after an insert.
     */
    private Long id;
    private String anchorId;
    private String avatar;
    private String name;
    private int effect;
    private boolean offLine;
    private String offLineUrl;
    private String packetSize;
    private String identifier;
    private String summary;
    private String labels;
    private boolean isNew;

    public Anchor() {
    }

    protected Anchor(Parcel in) {
        // The writeValue/readValue pair keeps a null id, which a plain long could not. The class
        // loader is passed so readValue can rebuild the Long.
        id = (Long) in.readValue(Long.class.getClassLoader());
        anchorId = in.readString();
        avatar = in.readString();
        name = in.readString();
        effect = in.readInt();
        // Booleans travel as one byte, 1 or 0, and any non-zero byte reads back as true.
        offLine = in.readByte() != 0;
        offLineUrl = in.readString();
        packetSize = in.readString();
        identifier = in.readString();
        summary = in.readString();
        labels = in.readString();
        isNew = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild Anchors, and arrays of them, from a Parcel.
     */
    public static final Creator<Anchor> CREATOR = new Creator<Anchor>() {
        @Override
        public Anchor createFromParcel(Parcel in) {
            return new Anchor(in);
        }

        @Override
        public Anchor[] newArray(int size) {
            return new Anchor[size];
        }
    };

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(anchorId);
        dest.writeString(avatar);
        dest.writeString(name);
        dest.writeInt(effect);
        dest.writeByte((byte) (offLine ? 1 : 0));
        dest.writeString(offLineUrl);
        dest.writeString(packetSize);
        dest.writeString(identifier);
        dest.writeString(summary);
        dest.writeString(labels);
        dest.writeByte((byte) (isNew ? 1 : 0));
    }

    public String absoluteAvatar() { return AppConfig.buildOssUrl(avatar); }
    public String absoluteOffLineUrl() { return AppConfig.buildOssUrl(offLineUrl); }

    /** Same voice identifier. */
    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null identifiers as equal. Two Anchors without identifiers
        // therefore match each other, but never an Anchor that has one.
        return obj instanceof Anchor && TextUtils.equals(((Anchor) obj).identifier, identifier);
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getAnchorId() { return anchorId; }
    public void setAnchorId(String anchorId) { this.anchorId = anchorId; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getEffect() { return effect; }
    public void setEffect(int effect) { this.effect = effect; }
    public boolean isOffLine() { return offLine; }
    public void setOffLine(boolean offLine) { this.offLine = offLine; }
    public String getOffLineUrl() { return offLineUrl; }
    public void setOffLineUrl(String offLineUrl) { this.offLineUrl = offLineUrl; }
    public String getPacketSize() { return packetSize; }
    public void setPacketSize(String packetSize) { this.packetSize = packetSize; }
    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getLabels() { return labels; }
    public void setLabels(String labels) { this.labels = labels; }
    public boolean getIsNew() { return isNew; }
    public void setIsNew(boolean isNew) { this.isNew = isNew; }
}
