/*
 * Supplies the flow configuration that carries update and download switches. fetchFlowMsg gets it
 * from the network. getCachedFlowConfig reads a saved copy from preferences under a key tied to
 * version, package and channel. parseFlowMsg turns that JSON into a FlowMsg, whose fields then
 * give the download URL and the apk file name. cacheDir is computed once, when the class loads.
 */
package com.alnedex.hmreader.app.mine.profile;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.PreferenceUtils;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.FlowMsg;
import com.alnedex.hmreader.app.mine.account.FlowConfigPresenter;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.network.UrlConfig;
import com.alnedex.hmreader.common.parser.FlowMsgParser;
import com.alnedex.hmreader.common.util.AppConfig;

import java.io.File;

import org.json.JSONObject;

public class FlowUpdateHelper {

    /**
     * A plain GET; FlowMsgParser is the parser and the callback receives a FlowMsg.
     */
    public void fetchFlowMsg(ActionCallback<FlowMsg> callback) {
        RequestManager.getInstance().enqueue(Request.newInstance().get()
                .url(UrlConfig.getFlowConfigUrl())
                .parser(FlowMsgParser.class)
                .callback(callback));
    }

    /**
     * The path is the external cache dir, then FlowConfigPresenter's scheme and file name. Because
     * the field is static, HMApp must already have an instance when this class is first used.
     */
    public static File cacheDir = new File(HMApp.getInstance().getExternalCacheDir() + "/" + FlowConfigPresenter.httpScheme + "/" + FlowConfigPresenter.flowConfigFileName);

    public static String getFlowConfigKey() {
        String versionName = IflyHelper.getVersionName();
        String packageName = IflyHelper.getPackageName();
        String channel = IflyHelper.getChannel(HMApp.getInstance());
        int channelId = IflyHelper.changeChanel(channel);
        // A change in version, package or channel gives a new key, so a config cached by another
        // build is not read. For example, "1.2", "pkg" and channel id 7 give
        // "1.2pkg7flow_configs".
        return versionName + packageName + channelId + "flow_configs";
    }

    public static String getCachedFlowConfig() {
        String flowConfig = PreferenceUtils.getInstance().getString(getFlowConfigKey());
        if (!StringUtils.isBlank(flowConfig)) {
            try {
                JSONObject object = new JSONObject(flowConfig);
                // If the stored JSON has a "data" object, that object's JSON is returned. Blank
                // text, unparsable text or a missing "data" leaves the stored string as it is, and
                // null becomes "".
                object = object.optJSONObject("data");
                if (object != null) {
                    flowConfig = object.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flowConfig == null ? "" : flowConfig;
    }

    public static FlowMsg parseFlowMsg(String flowConfig) {

        // Returns null for empty input or text that is not a JSON object. Otherwise, missing keys
        // fall back to the org.json defaults: 0 for numbers and "" for strings.
        FlowMsg flowMsg = null;
        try {
            if (!StringUtils.isEmpty(flowConfig)) {
                JSONObject object = new JSONObject(flowConfig);
                flowMsg = new FlowMsg();
                flowMsg.setDownloadIsOpen(object.optInt("downloadIsOpen"));         //小流量是否开启更新
                flowMsg.setAlertIsOpen(object.optInt("alertIsOpen"));               //用户是否看到小流量已是最新
                flowMsg.setDownloadWordIsOpen(object.optInt("downloadWordIsOpen"));      //网页下载功能
                flowMsg.setDownloadAudioIsOpen(object.optInt("downloadAudioIsOpen"));    //音频下载功能
                flowMsg.setFlowAppId(object.optString("flowAppId"));
                flowMsg.setFlowAppName(object.optString("flowAppName"));
                flowMsg.setFlowAppSummary(object.optString("flowAppSummary"));
                flowMsg.setFlowAppStoreId(object.optString("flowAppStoreId"));
                flowMsg.setFlowAppPackageName(object.optString("flowAppPackageName"));
                flowMsg.setFlowVersion(object.optString("flowVersion"));
                flowMsg.setFlowVersionCode(object.optLong("flowVersionCode"));
                flowMsg.setFlowVersionContent(object.optString("flowVersionContent"));
                flowMsg.setFlowDeepLink(object.optString("flowDeepLink"));
                flowMsg.setFlowVersionUrl(object.optString("flowVersionUrl"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flowMsg;
    }

    public static String getFlowDownloadUrl(FlowMsg flowMsg) {
        String flowDownloadUrl = flowMsg.getFlowVersionUrl();
        // flowVersionUrl goes through AppConfig.buildOssUrl to form the download address.
        return AppConfig.buildOssUrl(flowDownloadUrl);
    }

    public static String getFlowApkFileName(FlowMsg flowMsg) {
        // For example, package "pkg" and version code 42 give "pkg42.apk", so each version code
        // gets its own file name.
        return flowMsg.getFlowAppPackageName() + flowMsg.getFlowVersionCode() + ".apk";
    }
}
