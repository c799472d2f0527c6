package com.alnedex.hmreader.app.bean;

/**
 * A created recharge order: its number and the signed charge handed to the payment SDK.
 */
public class PayOrderInfo {
    /**
     * paySign is the opaque signed payload for the payment SDK; orderNo names the order, as
     * SyncOrderInfo's orderNo does.
     */
    private String paySign;
    private String orderNo;

    public String getPaySign() {
        return paySign;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
