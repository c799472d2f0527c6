/*
 * Builds a TabInfo from one tab JSON object through parseTabInfo, which parse delegates to.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.TabInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TabInfoParser extends AbstractParser {
    @Override
    public Object parse(JSONObject obj) throws JSONException {
        return parseTabInfo(obj);
    }

    /**
     * This method uses strict get calls instead of opt ones. Any missing key, or a non-numeric id,
     * show or textShow, throws JSONException out through parse instead of taking a default.
     */
    public TabInfo parseTabInfo(JSONObject obj) throws JSONException {
        TabInfo tabInfo = new TabInfo();
        tabInfo.setBackground(obj.getString("background"));
        tabInfo.setName(obj.getString("name"));
        tabInfo.setId(obj.getInt("id"));
        tabInfo.setShow(obj.getInt("show"));
        tabInfo.setTextShow(obj.getInt("textShow"));
        return tabInfo;
    }
}
