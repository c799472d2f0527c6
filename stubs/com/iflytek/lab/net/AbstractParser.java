// Replacement for the maker's utility library, written from the app's calls.
package com.iflytek.lab.net;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the maker's utility library: turns one JSON object of a response into a bean. */
public abstract class AbstractParser {
    public abstract Object parse(JSONObject json) throws JSONException;
}
