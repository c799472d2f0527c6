/*
 * Plain holder for a synced order's status, order number and numeric id, filled through setters.
 */
package com.alnedex.hmreader.app.bean;

/**
 * Synced state of a recharge order; orderStatus "02" means paid.
 */
public class SyncOrderInfo {
    private String orderStatus;
    private String orderNo;
    /**
     * Primitive, so it reads as 0 rather than null until set.
     */
    private long orderId;

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
