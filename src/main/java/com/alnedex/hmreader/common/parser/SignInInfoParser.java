/*
 * Maps a sign-in JSON result to a SignInInfo through parseSignInInfo. bookToken is read with
 * optInt, so it becomes 0 when absent or non-numeric, and description defaults to an empty string.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.SignInInfo;

import org.json.JSONObject;

public class SignInInfoParser extends AbstractParser {
    @Override
    public Object parse(JSONObject obj) {
        return parseSignInInfo(obj);
    }

    public SignInInfo parseSignInInfo(JSONObject obj) {
        SignInInfo signInInfo = new SignInInfo();
        signInInfo.setBookToken(obj.optInt("bookToken"));
        signInInfo.setDescription(obj.optString("description"));
        return signInInfo;
    }
}
