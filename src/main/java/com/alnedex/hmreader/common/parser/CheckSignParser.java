/*
 * Copies a sign-status check response into CheckSignInfo: a missing "signStatus" becomes 0 and a
 * missing "description" becomes an empty string.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.CheckSignInfo;

import org.json.JSONObject;

public class CheckSignParser extends AbstractParser{

    @Override
    public Object parse(JSONObject result) {
        return parseCheckSign(result);
    }

    public CheckSignInfo parseCheckSign(JSONObject result){
        CheckSignInfo checkSignInfo = new CheckSignInfo();
        checkSignInfo.setSignStatus(result.optInt("signStatus"));
        checkSignInfo.setDescription(result.optString("description"));
        return checkSignInfo;
    }
}
