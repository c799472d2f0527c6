/*
 * Builds a RechargeInfo from one recharge JSON object, copying payChannelName, bookToken and
 * createTime as strings; parse delegates to parseRechargeInfo. Here bookToken is a string, not an
 * int as in the sign-in parser, so a numeric token keeps its text form.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.RechargeInfo;

import org.json.JSONObject;

public class RechargeInfoParser extends AbstractParser {
    @Override
    public Object parse(JSONObject obj) {
        return parseRechargeInfo(obj);
    }

    public RechargeInfo parseRechargeInfo(JSONObject obj) {
        RechargeInfo rechargeInfo = new RechargeInfo();
        rechargeInfo.setPayChannelName(obj.optString("payChannelName"));
        rechargeInfo.setBookToken(obj.optString("bookToken"));
        rechargeInfo.setCreateTime(obj.optString("createTime"));
        return rechargeInfo;
    }
}
