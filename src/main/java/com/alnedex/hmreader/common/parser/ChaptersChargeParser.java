/*
 * Reads the charge summary for a set of chapters from the "chaptersCharge" object into a
 * ChaptersChargeInfo. When the key is absent, an empty info object is returned. When it is present
 * but not an object, getJSONObject throws JSONException to the caller.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.ChaptersChargeInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ChaptersChargeParser extends AbstractParser {

    @Override
    public Object parse(JSONObject result) throws JSONException {
        return parseChaptersCharge(result);
    }

    public ChaptersChargeInfo parseChaptersCharge(JSONObject result) throws JSONException {
        ChaptersChargeInfo chaptersChargeInfo = new ChaptersChargeInfo();
        if (result.has("chaptersCharge")) {
            JSONObject chaptersCharge = result.getJSONObject("chaptersCharge");

            // All four values are kept as strings, unparsed. A missing key becomes "", so totals
            // are never converted to numbers here.
            chaptersChargeInfo.setChargeChapters(chaptersCharge.optString("chargeChapters"));
            chaptersChargeInfo.setChargeMode(chaptersCharge.optString("chargeMode"));
            chaptersChargeInfo.setTotalPrice(chaptersCharge.optString("totalPrice"));
            chaptersChargeInfo.setTotalPromotionPrice(chaptersCharge.optString("totalPromotionPrice"));
        }
        return chaptersChargeInfo;
    }
}
