/*
 * Holds a book's update and pricing state as a plain bean: string pricing and charging fields, the
 * latest text and audio chapter indexes and name, and an update timestamp, each behind a getter
 * and setter. Most string fields start as empty strings, while bookId and latestChapterName start
 * null. Only the chargeSys getter changes what it returns, and toString renders the whole object
 * as JSON through Gson.
 */
package com.alnedex.hmreader.app.bean;

import com.google.gson.Gson;
import com.iflytek.lab.util.StringUtils;

public class BookUpdateInfo {
    /**
     * These empty-string defaults mean the getters return "" rather than null until a setter
     * stores something else; a setter given null still stores null.
     */
    private String contentId = "";
    private String chargeMode = "";
    private String startChargeChapter = "";
    private String price = "";
    private String promotionPrice = "";
    /**
     * Unlike the fields above, these start null or zero, so an object that was never filled
     * reports chapter index 0 and update time 0.
     */
    private String bookId;
    private int latestAudioChapterIndex;
    private int latestChapterIndex;
    private String latestChapterName;
    private long updateTime;
    private String storageMedium="";
    private String chargeSys="";
    private String contentType="";

    public String getChargeMode() {
        return chargeMode;
    }
    public void setChargeMode(String chargeMode) {
        this.chargeMode = chargeMode;
    }
    public String getStartChargeChapter() {
        return startChargeChapter;
    }
    public void setStartChargeChapter(String startChargeChapter) {
        this.startChargeChapter = startChargeChapter;
    }
    public String getContentId() {
        return contentId;
    }
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getPromotionPrice() {
        return promotionPrice;
    }
    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }
    public String getBookId() {
        return bookId;
    }
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
    public int getLatestAudioChapterIndex() {
        return latestAudioChapterIndex;
    }
    public void setLatestAudioChapterIndex(int latestAudioChapterIndex) {
        this.latestAudioChapterIndex = latestAudioChapterIndex;
    }
    public int getLatestChapterIndex() {
        return latestChapterIndex;
    }
    public void setLatestChapterIndex(int latestChapterIndex) {
        this.latestChapterIndex = latestChapterIndex;
    }
    public String getLatestChapterName() {
        return latestChapterName;
    }
    public void setLatestChapterName(String latestChapterName) {
        this.latestChapterName = latestChapterName;
    }
    public long getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getStorageMedium() {
        return storageMedium;
    }

    public void setStorageMedium(String storageMedium) {
        this.storageMedium = storageMedium;
    }

    /**
     * Returns "0" whenever StringUtils.isBlank reports the stored value blank, so the default ""
     * reads back as "0"; the field itself keeps the raw value.
     */
    public String getChargeSys() {
        return StringUtils.isBlank(chargeSys)?"0":chargeSys;
    }

    public void setChargeSys(String chargeSys) {
        this.chargeSys = chargeSys;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * A fresh Gson builds the JSON on every call. With Gson's default settings, null fields such
     * as an unset bookId are left out, and the output shows the raw chargeSys field rather than
     * the "0" its getter substitutes.
     */
    @Override
    public String toString() {
        // serializes this bean to JSON
        return new Gson().toJson(this);
    }
}
