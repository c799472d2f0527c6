/*
 * Plain holder for one recharge entry: payment channel name, bookToken and creation time, all kept
 * as strings and accessed only through getters and setters.
 */
package com.alnedex.hmreader.app.bean;

/**
 * One recharge record.
 */
public class RechargeInfo {
    private String payChannelName;
    private String bookToken;
    private String createTime;

    public String getPayChannelName() {
        return payChannelName;
    }

    public void setPayChannelName(String payChannelName) {
        this.payChannelName = payChannelName;
    }

    public String getBookToken() {
        return bookToken;
    }

    public void setBookToken(String bookToken) {
        this.bookToken = bookToken;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
