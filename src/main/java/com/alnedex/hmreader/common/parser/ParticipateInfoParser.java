/*
 * Maps one JSON object to a ParticipateInfo through parseParticipateInfo, which parse delegates
 * to.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.ParticipateInfo;

import org.json.JSONObject;

public class ParticipateInfoParser extends AbstractParser {
    @Override
    public Object parse(JSONObject obj) {
        return parseParticipateInfo(obj);
    }

    public ParticipateInfo parseParticipateInfo(JSONObject obj) {
        ParticipateInfo participateInfo = new ParticipateInfo();
        // bookToken is read as an int, so a missing or non-numeric value becomes 0. picUrl and
        // description fall back to empty strings.
        participateInfo.setBookToken(obj.optInt("bookToken"));
        participateInfo.setPicUrl(obj.optString("picUrl"));
        participateInfo.setDescription(obj.optString("description"));
        return participateInfo;
    }
}
