/*
 * Plain holder for one app update check, filled through setters; getters expose the update type,
 * download URL, change text and numeric version code.
 */
package com.alnedex.hmreader.app.bean;

/**
 * App update info (app/update, mapped by field name); updateType 1 none, 3 optional, 4 forced.
 */
public class UpdateMsg {
    private boolean isForce;
    private String updateContent;
    private String updateTime;
    /**
     * Defaults to 0 when unset, which matches none of the values 1, 3 or 4 documented above.
     */
    private int updateType;
    private String updateUrl;
    private String updateVersion;
    /**
     * Primitive long, so it reads as 0 until set.
     */
    private long updateVersionCode;

    public void setForce(boolean force) {
        this.isForce = force;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public long getUpdateVersionCode() {
        return updateVersionCode;
    }

    public void setUpdateVersionCode(long updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
    }
}
