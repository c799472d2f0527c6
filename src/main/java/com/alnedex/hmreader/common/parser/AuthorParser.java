/*
 * Builds an Author bean from one JSON object; each of its five fields is read with optString, so
 * an absent key yields an empty string and a number is kept as its text.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.Author;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorParser extends AbstractParser {
    @Override
    public Object parse(JSONObject obj) throws JSONException {
        Author author = new Author();
        author.setAuthorId(obj.optString("authorId"));
        author.setName(obj.optString("name"));
        author.setIconUrl(obj.optString("iconUrl"));
        author.setSummary(obj.optString("summary"));
        author.setPviews(obj.optString("pviews"));
        return author;
    }
}
