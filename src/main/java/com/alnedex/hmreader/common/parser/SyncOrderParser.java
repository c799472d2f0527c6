/*
 * Reads an order-sync JSON result into a SyncOrderInfo through parseSyncOrder. orderStatus and
 * orderNo are strings, while orderId uses optLong, so ids beyond the int range are kept and a
 * missing id becomes 0.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.SyncOrderInfo;

import org.json.JSONObject;

public class SyncOrderParser extends AbstractParser {
    @Override
    public Object parse(JSONObject obj) {
        return parseSyncOrder(obj);
    }

    public SyncOrderInfo parseSyncOrder(JSONObject obj) {
        SyncOrderInfo syncOrderInfo = new SyncOrderInfo();
        syncOrderInfo.setOrderStatus(obj.optString("orderStatus"));
        syncOrderInfo.setOrderNo(obj.optString("orderNo"));
        syncOrderInfo.setOrderId(obj.optLong("orderId"));
        return syncOrderInfo;
    }
}
