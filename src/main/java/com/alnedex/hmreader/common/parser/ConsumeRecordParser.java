/*
 * Converts one consume-record JSON object into a ConsumeRecordInfo, with parse delegating to
 * parseConsumeRecord. All five fields, including fee and plusminus, are copied as strings through
 * optString. Numbers therefore arrive in text form, and absent keys become empty strings.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.ConsumeRecordInfo;

import org.json.JSONObject;

public class ConsumeRecordParser extends AbstractParser {
    @Override
    public Object parse(JSONObject obj) {
        return parseConsumeRecord(obj);
    }

    public ConsumeRecordInfo parseConsumeRecord(JSONObject obj) {
        ConsumeRecordInfo consumeRecordInfo = new ConsumeRecordInfo();
        consumeRecordInfo.setContentName(obj.optString("contentName"));
        consumeRecordInfo.setPayMode(obj.optString("payMode"));
        consumeRecordInfo.setFee(obj.optString("fee"));
        consumeRecordInfo.setChargeTime(obj.optString("chargeTime"));
        consumeRecordInfo.setPlusminus(obj.optString("plusminus"));
        return consumeRecordInfo;
    }
}
