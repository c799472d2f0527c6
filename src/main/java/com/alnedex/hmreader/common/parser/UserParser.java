/*
 * Maps a user-profile response to a User. It first copies the profile fields with opt defaults,
 * then walks the optional "appAuths" object, whose keys are platform names and whose values are
 * account names.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.User;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Description: 解析用户信息
 */
public class UserParser extends AbstractParser {

    @Override
    public Object parse(JSONObject result) {
        return parseUser(result);
    }

    public User parseUser(JSONObject result) {
        User user = new User();
        user.setUserId(result.optString("userId"));
        user.setUserAvatar(result.optString("iconUrl"));
        user.setUserNickName(result.optString("nickName"));
        user.setUserSex(result.optString("sex"));
        user.setUserBirthDay(result.optString("birthday"));
        user.setUserArea(result.optString("region"));
        user.setUserPersonality(result.optString("signature"));
        user.setPhoneNum(result.optString("phoneNum"));
        user.setRegister(result.optBoolean("register"));
        // The balance is kept as a string, and it is "" when missing.
        user.setBalance(result.optString("balance"));

        //解析第三方授权信息
        try {
            // The "appAuths" section is skipped when the key is absent or not an object.
            JSONObject thirdPartObject = result.optJSONObject("appAuths");
            if (thirdPartObject != null) {
                Iterator keys = thirdPartObject.keys();
                // The User holds only one platform/account pair. Each entry overwrites the
                // previous one, so with two entries the User ends up with whichever pair the
                // iterator visits last.
                while (keys.hasNext()) {
                    String platformName = (String) keys.next();
                    String accountName = thirdPartObject.optString(platformName);
                    user.setThirdPartyPlatformName(platformName);
                    user.setThirdPartyUserName(accountName);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }
}
