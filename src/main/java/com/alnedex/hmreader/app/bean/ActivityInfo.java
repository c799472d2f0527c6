package com.alnedex.hmreader.app.bean;

import android.text.TextUtils;

import com.alnedex.hmreader.common.util.AppConfig;

/**
 * Entity mapped to table "ACTIVITY_INFO".
 * A promotion shown at a position; id is the local row id, isShow and
 * lastShowTime are local display state, the other fields come from the server.
 */
public class ActivityInfo {
    /**
     * Boxed so that null means the row is not stored yet. The DAO fills it in after insert.
     */
    public Long id;
    private String code;
    private String link;
    private int linkType;
    private String picUrl;
    private int frequency;
    private int position;
    /**
     * Public and set directly by the DAO. Like id, these are left out of equals.
     */
    public boolean isShow;
    public long lastShowTime;

    public Long getId() { return id; }
    /**
     * Absolute URLs are rebuilt on every call from the stored relative values.
     */
    public String absolutePicUrl() { return AppConfig.buildOssUrl(picUrl); }
    public String absoluteLinkUrl() { return AppConfig.buildPageUrl(link); }

    /** The same server activity (same code), whatever its local row and display state. */
    @Override
    public boolean equals(Object obj) {
        // Two activities whose codes are both null compare equal.
        return obj instanceof ActivityInfo && TextUtils.equals(((ActivityInfo) obj).code, code);
    }

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public int getLinkType() { return linkType; }
    public void setLinkType(int linkType) { this.linkType = linkType; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public int getFrequency() { return frequency; }
    public void setFrequency(int frequency) { this.frequency = frequency; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
}
