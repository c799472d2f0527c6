/*
 * Maps one JSON object to an ErrorType; missing string fields become empty strings, a missing type
 * becomes 0 and a missing label false.
 */
package com.alnedex.hmreader.app.book.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.ErrorType;

import org.json.JSONObject;

public class ErrorTypeParser extends AbstractParser {
    @Override
    public Object parse(JSONObject data) {
        return parseErrorType(data);
    }

    public ErrorType parseErrorType(JSONObject jsonObject) {
        ErrorType errorType = new ErrorType();
        errorType.setId(jsonObject.optString("id"));
        errorType.setTip(jsonObject.optString("tip"));
        errorType.setType(jsonObject.optInt("type"));
        // The label flag is stored as the other flag.
        errorType.setOther(jsonObject.optBoolean("label"));
        return errorType;
    }
}
