/*
 * Builds a FlowMsg from a response using strict getters, so every key is required, unlike the
 * other parsers. A missing key, or a value that cannot be coerced, makes parse throw
 * JSONException, and no partly filled FlowMsg is returned. The four open flags are ints, the
 * version code is a long, and the remaining fields are strings.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.FlowMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowMsgParser extends AbstractParser {

    @Override
    public Object parse(JSONObject result) throws JSONException {
        return parseFlowMsg(result);
    }

    public FlowMsg parseFlowMsg(JSONObject result) throws JSONException {
        FlowMsg msg = new FlowMsg();
        // getInt coerces numeric strings, so "1" becomes 1, but a value such as "yes" throws.
        msg.setDownloadIsOpen(result.getInt("downloadIsOpen"));
        msg.setAlertIsOpen(result.getInt("alertIsOpen"));
        msg.setDownloadWordIsOpen(result.getInt("downloadWordIsOpen"));
        msg.setDownloadAudioIsOpen(result.getInt("downloadAudioIsOpen"));
        msg.setFlowAppId(result.getString("flowAppId"));
        msg.setFlowAppName(result.getString("flowAppName"));
        msg.setFlowAppSummary(result.getString("flowAppSummary"));
        msg.setFlowAppStoreId(result.getString("flowAppStoreId"));
        msg.setFlowAppPackageName(result.getString("flowAppPackageName"));
        msg.setFlowVersion(result.getString("flowVersion"));
        // The version code is read as a long. A missing or non-numeric value throws instead of
        // defaulting to 0.
        msg.setFlowVersionCode(result.getLong("flowVersionCode"));
        msg.setFlowVersionContent(result.getString("flowVersionContent"));
        msg.setFlowDeepLink(result.getString("flowDeepLink"));
        msg.setFlowVersionUrl(result.getString("flowVersionUrl"));
        return msg;
    }
}
