/*
 * Carries the totals for charging a range of chapters of one book: the summed price and promotion
 * price, the charge mode, the charged chapters as a single string, a chapter count and the chapter
 * id where downloading starts. It is Serializable, so it can pass through Java serialization, and
 * every string field defaults to "" so its getter returns an empty string until set.
 */
package com.alnedex.hmreader.app.bean;

import java.io.Serializable;

public class ChaptersChargeInfo implements Serializable{
        private String bookId="";
        private String totalPrice="";
        private String totalPromotionPrice="";
        private String chargeMode="";
        private String chargeChapters="";
        /**
         * A primitive int, so it starts at 0, unlike the string fields.
         */
        private int count;
        private String startDownLoadChapterId="";

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getStartDownLoadChapterId() {
        return startDownLoadChapterId;
    }

    public void setStartDownLoadChapterId(String startDownLoadChapterId) {
        this.startDownLoadChapterId = startDownLoadChapterId;
    }

    public void setBookId(String bookId) {
            this.bookId = bookId;
        }
        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }
        public void setTotalPromotionPrice(String totalPromotionPrice) {
            this.totalPromotionPrice = totalPromotionPrice;
        }
        public void setChargeMode(String chargeMode) {
            this.chargeMode = chargeMode;
        }
        public void setChargeChapters(String chargeChapters) { this.chargeChapters = chargeChapters; }
        public String getBookId() {
            return bookId;
        }
        public String getTotalPrice() {
            return totalPrice;
        }
        public String getTotalPromotionPrice() {
            return totalPromotionPrice;
        }
        public String getChargeMode() {
            return chargeMode;
        }
        public String getChargeChapters() {
            return chargeChapters;
        }
}
