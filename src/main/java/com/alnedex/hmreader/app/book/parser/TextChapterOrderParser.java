/*
 * Maps a chapter order reply to a TextChapter with its content, price details and order URL.
 */
package com.alnedex.hmreader.app.book.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.TextChapter;

import org.json.JSONObject;

public class TextChapterOrderParser extends AbstractParser {
    @Override
    public Object parse(JSONObject data) {
        return parseTextChapter(data);
    }

    public TextChapter parseTextChapter(JSONObject jsonObject) {
        TextChapter textChapter = new TextChapter(jsonObject.optString("content"));
        // The id comes from chapterSort, read as a long and cast to int, keeping only the low 32
        // bits of larger values.
        textChapter.setChapterId((int)jsonObject.optLong("chapterSort"));
        textChapter.setName(jsonObject.optString("chapterName"));
        textChapter.setChargeMode(jsonObject.optString("chargeMode"));
        textChapter.setPrice(jsonObject.optString("price"));
        // marketVipPrice fills the promotion price.
        textChapter.setPromotionPrice(jsonObject.optString("marketVipPrice"));
        textChapter.setOrderUrl(jsonObject.optString("orderUrl"));
        return textChapter;
    }
}
