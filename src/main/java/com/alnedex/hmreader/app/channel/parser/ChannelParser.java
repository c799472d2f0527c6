/*
 * Turns one JSON object into a Channel by copying its id, page title and page link; parse is the
 * AbstractParser entry point and only hands the object to parseChannel.
 */
package com.alnedex.hmreader.app.channel.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.Channel;

import org.json.JSONObject;

public class ChannelParser extends AbstractParser {

    @Override
    public Object parse(JSONObject jsonObject) {
        return parseChannel(jsonObject);
    }

    public Channel parseChannel(JSONObject po) {
        Channel channel = new Channel();
        channel.setId(po.optString("id"));
        channel.setTitle(po.optString("pageTitle"));
        channel.setUrl(po.optString("pageLink"));
        return channel;
    }
}
