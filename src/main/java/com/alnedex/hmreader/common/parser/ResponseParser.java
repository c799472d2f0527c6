/*
 * Maps one audio-chapter JSON object to an AudioChapter: ids are read with optInt and the rest
 * with optString, so a missing key does not throw.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.AudioChapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one audio chapter (audio/chapter, and each entry of audio/catalog). The caller stamps the
 * book id.
 */
public class ResponseParser extends AbstractParser {
    @Override
    public Object parse(JSONObject obj) throws JSONException {
        AudioChapter chapter = new AudioChapter();
        // optInt gives 0 for an absent or unparseable chapterId, so 0 cannot be told apart from a
        // missing id.
        chapter.setChapterId(obj.optInt("chapterId"));
        chapter.setName(obj.optString("name"));
        chapter.setAudioUrl(obj.optString("audioUrl"));
        chapter.setLrcUrl(obj.optString("lrcUrl"));
        chapter.setDuration(obj.optString("duration"));
        chapter.setSize(obj.optString("size"));
        chapter.setStartTextChapterId(obj.optInt("startTextChapterId"));
        // Text-chapter offsets stay strings while the matching text-chapter ids are ints.
        chapter.setStartTextChapterOffset(obj.optString("startTextChapterOffset"));
        chapter.setEndTextChapterId(obj.optInt("endTextChapterId"));
        chapter.setEndTextChapterOffset(obj.optString("endTextChapterOffset"));
        return chapter;
    }
}
