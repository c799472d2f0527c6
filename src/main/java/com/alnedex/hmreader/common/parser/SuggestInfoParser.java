/*
 * Turns one search-suggestion JSON object into a SuggestInfo carrying its keyword and type
 * strings. parse delegates to parseSuggestInfo, and missing keys become empty strings rather than
 * errors.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.search.bean.SuggestInfo;

import org.json.JSONObject;

public class SuggestInfoParser extends AbstractParser {
    @Override
    public Object parse(JSONObject obj) {
        return parseSuggestInfo(obj);
    }

    public SuggestInfo parseSuggestInfo(JSONObject obj) {
        SuggestInfo suggestInfo = new SuggestInfo();
        suggestInfo.setKeyword(obj.optString("keyword"));
        suggestInfo.setType(obj.optString("type"));
        return suggestInfo;
    }
}
