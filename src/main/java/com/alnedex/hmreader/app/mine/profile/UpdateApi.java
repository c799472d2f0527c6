/*
 * Checks for an app update with a signed GET to the update URL. Two static helpers build a version
 * tag and parse an update reply into an UpdateMsg.
 */
package com.alnedex.hmreader.app.mine.profile;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.UpdateMsg;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.network.UrlConfig;

import org.json.JSONObject;

public class UpdateApi {

    public void checkUpdate(ActionCallback<UpdateMsg> callback) {
        RequestManager.getInstance().enqueue(Request.newInstance().get()
                .url(UrlConfig.getUpdateUrl())
                .signature(true)
                .callback(callback));
    }

    /**
     * Joins the version name, the package name and the number changeChanel derives from the
     * channel, with no separators.
     */
    public static String buildVersionTag() {
        int versionCode = IflyHelper.changeChanel(IflyHelper.getChannel(HMApp.getInstance()));
        return IflyHelper.getVersionName() + IflyHelper.getPackageName() + versionCode;
    }

    /**
     * Returns null for an empty response, for JSON without a "data" object and for any parse
     * error. Fields missing inside data take the optX defaults.
     */
    public static UpdateMsg parseUpdateMsg(String response) {
        UpdateMsg updateMsg = null;
        try {
            if (!StringUtils.isEmpty(response)) {
                // Only hand out the message once every field has been read
                UpdateMsg parsed = new UpdateMsg();
                JSONObject main = new JSONObject(response);
                // getJSONObject throws when data is absent, and the catch turns that into a null
                // return.
                JSONObject data = main.getJSONObject("data");
                parsed.setForce(data.optBoolean("isForce"));
                parsed.setUpdateContent(data.optString("updateContent"));
                parsed.setUpdateTime(data.optString("updateTime"));
                parsed.setUpdateType(data.optInt("updateType"));
                parsed.setUpdateUrl(data.optString("updateUrl"));
                parsed.setUpdateVersion(data.optString("updateVersion"));
                parsed.setUpdateVersionCode(data.optLong("updateVersionCode"));
                updateMsg = parsed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateMsg;
    }

}
