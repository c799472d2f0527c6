/*
 * Builds an Anchor from one JSON object, copying each field with the org.json opt getters.
 */
package com.alnedex.hmreader.app.book.parser;

import android.util.Log;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.Anchor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnchorParser extends AbstractParser {


    @Override
    public Object parse(JSONObject data) throws JSONException {
        return parseAnchor(data);
    }

    public Anchor parseAnchor(JSONObject jsonObject) throws JSONException {
        Anchor anchor = new Anchor();
        anchor.setAnchorId(jsonObject.optInt("id") + "");
        anchor.setAvatar(jsonObject.optString("iconUrl"));
        anchor.setName(jsonObject.optString("name"));
        // A missing effect key defaults to 1, whereas optInt alone would yield 0.
        if(jsonObject.has("effect")){
            anchor.setEffect(jsonObject.optInt("effect"));
        }else{
            anchor.setEffect(1);
        }

        anchor.setOffLine(jsonObject.optBoolean("isOffLine"));
        anchor.setOffLineUrl(jsonObject.optString("offLineUrl"));
        anchor.setPacketSize(jsonObject.optString("packetSize"));
        anchor.setIdentifier(jsonObject.optString("identifer"));
        anchor.setSummary(jsonObject.optString("summary"));

        // Unlike the other fields, label is required: a missing or non-array value throws
        // JSONException.
        JSONArray labelArray = jsonObject.getJSONArray("label");
        String labels = "";
        // Each label gets a leading space, so ["a", "b"] becomes " a b" and an empty array gives
        // an empty string.
        for (int i = 0; i < labelArray.length(); i++) {
            labels += " " + labelArray.getString(i);
        }
        anchor.setLabels(labels);
        // Every parsed anchor starts as not new.
        anchor.setIsNew(false);
        Log.e("host",anchor.getIdentifier());
        return anchor;
    }
}
