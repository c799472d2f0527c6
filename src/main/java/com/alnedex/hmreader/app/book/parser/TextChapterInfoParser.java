/*
 * Maps one JSON object to a TextChapterInfo holding a chapter's id, name, word count, preceding
 * chapters' total words and fee type.
 */
package com.alnedex.hmreader.app.book.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.TextChapterInfo;

import org.json.JSONObject;

public class TextChapterInfoParser extends AbstractParser {
    @Override
    public Object parse(JSONObject data) {
        return parseTextChapterInfo(data);
    }

    public TextChapterInfo parseTextChapterInfo(JSONObject jsonObject) {
        TextChapterInfo textChapterInfo = new TextChapterInfo();
        // Missing numeric keys read as 0 and missing strings as empty, so absent data is not an
        // error.
        textChapterInfo.setChapterId(jsonObject.optInt("chapterId"));
        textChapterInfo.setName(jsonObject.optString("chapterName"));
        textChapterInfo.setPreChaptersSumWords(jsonObject.optInt("preChaptersSumWords"));
        textChapterInfo.setWords(jsonObject.optInt("chapterWords"));
        textChapterInfo.setFeeType(jsonObject.optString("feeType"));
        return textChapterInfo;
    }
}
