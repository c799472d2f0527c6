/*
 * Copies a payment result's charge detail, book token and creation time into ConsumeInfo as
 * strings, with empty strings for missing keys.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.ConsumeInfo;

import org.json.JSONObject;

/**
 * Description: 支付返回结果
 */
public class ConsumeParser extends AbstractParser {

    @Override
    public Object parse(JSONObject result) {
        return parseConsume(result);
    }

    public ConsumeInfo parseConsume(JSONObject result) {
        ConsumeInfo consumeInfo = new ConsumeInfo();
        consumeInfo.setChargeDetail(result.optString("chargeDetail"));
        consumeInfo.setBookToken(result.optString("bookToken"));
        // The creation time is kept as the raw response string, with no date conversion.
        consumeInfo.setCreateTime(result.optString("createTime"));
        return consumeInfo;
    }
}
