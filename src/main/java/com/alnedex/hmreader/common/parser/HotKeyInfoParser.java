/*
 * Builds a HotKeyInfo from one JSON object by copying id, name, type and source as strings. parse
 * simply returns parseHotKeyInfo's result, and a missing key becomes an empty string rather than
 * an error.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.search.bean.HotKeyInfo;

import org.json.JSONObject;

public class HotKeyInfoParser extends AbstractParser {
    @Override
    public Object parse(JSONObject obj) {
        return parseHotKeyInfo(obj);
    }

    public HotKeyInfo parseHotKeyInfo(JSONObject obj) {
        HotKeyInfo hotKeyInfo = new HotKeyInfo();
        hotKeyInfo.setId(obj.optString("id"));
        hotKeyInfo.setName(obj.optString("name"));
        hotKeyInfo.setType(obj.optString("type"));
        hotKeyInfo.setSource(obj.optString("source"));
        return hotKeyInfo;
    }
}
