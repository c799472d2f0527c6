/*
 * Extracts only the userId string from a JSON object and returns an empty string when the key is
 * absent; parse delegates to parseUserId.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;

import org.json.JSONObject;

public class UserIdParser extends AbstractParser {
    @Override
    public Object parse(JSONObject obj) {
        return parseUserId(obj);
    }

    public String parseUserId(JSONObject obj) {
        return obj.optString("userId");
    }
}
