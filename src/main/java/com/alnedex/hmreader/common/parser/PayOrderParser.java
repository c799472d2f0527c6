/*
 * Turns a pay-order JSON response into a PayOrderInfo holding the paySign and orderNo strings;
 * parse delegates to parsePayOrder. A missing key leaves that field as an empty string.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.PayOrderInfo;

import org.json.JSONObject;

public class PayOrderParser extends AbstractParser {
    @Override
    public Object parse(JSONObject obj) {
        return parsePayOrder(obj);
    }

    public PayOrderInfo parsePayOrder(JSONObject obj) {
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setPaySign(obj.optString("paySign"));
        payOrderInfo.setOrderNo(obj.optString("orderNo"));
        return payOrderInfo;
    }
}
