/*
 * Maps a chapter reply to a TextChapter with content, id, name, charge mode and prices, leaving
 * the order URL unset.
 */
package com.alnedex.hmreader.app.book.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.TextChapter;

import org.json.JSONObject;

public class TextChapterPlainParser extends AbstractParser {
    @Override
    public Object parse(JSONObject data) {
        return parseTextChapter(data);
    }

    public TextChapter parseTextChapter(JSONObject jsonObject) {
        TextChapter textChapter = new TextChapter(jsonObject.optString("content"));
        // Unlike the order parser, the id comes from chapterId and the promotion price from
        // promotionPrice.
        textChapter.setChapterId(jsonObject.optInt("chapterId"));
        textChapter.setName(jsonObject.optString("chapterName"));
        textChapter.setChargeMode(jsonObject.optString("chargeMode"));
        textChapter.setPrice(jsonObject.optString("price"));
        textChapter.setPromotionPrice(jsonObject.optString("promotionPrice"));
        return textChapter;
    }
}
