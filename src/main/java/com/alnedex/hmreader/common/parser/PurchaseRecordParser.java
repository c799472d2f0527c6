/*
 * Converts one purchase-record JSON object into a PurchaseRecordInfo through parsePurchaseRecord,
 * which parse delegates to. chapterId, bookToken, createTime and chapterName are all kept as
 * strings through optString. Numeric ids arrive in text form, and missing keys become empty
 * strings.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.PurchaseRecordInfo;

import org.json.JSONObject;

public class PurchaseRecordParser extends AbstractParser {
    @Override
    public Object parse(JSONObject obj) {
        return parsePurchaseRecord(obj);
    }

    public PurchaseRecordInfo parsePurchaseRecord(JSONObject obj) {
        PurchaseRecordInfo purchaseRecordInfo = new PurchaseRecordInfo();
        purchaseRecordInfo.setChapterId(obj.optString("chapterId"));
        purchaseRecordInfo.setBookToken(obj.optString("bookToken"));
        purchaseRecordInfo.setCreateTime(obj.optString("createTime"));
        purchaseRecordInfo.setChapterName(obj.optString("chapterName"));
        return purchaseRecordInfo;
    }
}
