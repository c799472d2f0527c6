package com.alnedex.hmreader.app.bean;

/**
 * Reward of taking part in an activity; activityName is the activity code the app asked for.
 */
public class ParticipateInfo {
    /**
     * Tokens credited for taking part, held as an int; PurchaseRecordInfo and RechargeInfo keep
     * their token amounts as strings instead.
     */
    private int bookToken;
    private String picUrl;
    private String description;
    private String activityName;

    public int getBookToken() {
        return bookToken;
    }

    public void setBookToken(int bookToken) {
        this.bookToken = bookToken;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
