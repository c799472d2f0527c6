/*
 * Plain holder for one recharge or consumption record, filled through its setters; every field,
 * including fee, chargeTime and plusminus, is kept as an unparsed String and handed back as set.
 */
package com.alnedex.hmreader.app.bean;

/**
 * One recharge or consumption record of the vt9 account.
 */
public class ConsumeRecordInfo {
    private String contentName;
    private String payMode;
    private String fee;
    private String chargeTime;
    private String plusminus;

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setChargeTime(String chargeTime) {
        this.chargeTime = chargeTime;
    }

    public void setPlusminus(String plusminus) {
        this.plusminus = plusminus;
    }

    public String getContentName() {
        return contentName;
    }

    public String getFee() {
        return fee;
    }

    public String getChargeTime() {
        return chargeTime;
    }

    public String getPlusminus() {
        return plusminus;
    }
}
