/*
 * Reads only the chargeSys integer from a JSON object into a new LocationInfo; parse delegates to
 * parseLocationInfo.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.iflytek.lab.util.Logging;
import com.alnedex.hmreader.app.bean.LocationInfo;

import org.json.JSONObject;

public class LocationInfoParser extends AbstractParser {
    @Override
    public Object parse(JSONObject obj) {
        return parseLocationInfo(obj);
    }

    public LocationInfo parseLocationInfo(JSONObject obj) {
        // The whole incoming JSON text is logged before any field is read. A missing or
        // non-numeric chargeSys then yields 0 through optInt.
        Logging.d("LocationInfoParser", obj.toString());
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setChargeSys(obj.optInt("chargeSys"));
        return locationInfo;
    }
}
