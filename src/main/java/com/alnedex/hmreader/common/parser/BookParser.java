/*
 * Maps a flat JSON book object, rather than one nested under "book", to a Book. It reads word
 * count only from "words" and serial status only from "serialStatus", with no fallback keys. It
 * sets no price, charge or content-storage fields. Missing keys yield opt defaults, and no
 * exception is thrown.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.Book;

import org.json.JSONObject;

/**
 * Description: 解析书籍信息
 *
 */
public class BookParser extends AbstractParser {

    /**
     * Declared without throws because every read below uses opt getters, which never throw.
     */
    @Override
    public Object parse(JSONObject result) {
        return parseBook(result);
    }

    public Book parseBook(JSONObject result) {
        Book book = new Book();
        book.setBookId(result.optString("id"));
        book.setName(result.optString("name"));
        book.setDescription(result.optString("summary"));
        book.setWords(result.optString("words"));
        book.setAuthorId(result.optString("authorId"));
        book.setAuthor(result.optString("author"));
        book.setHomePage(result.optBoolean("isHomePage"));
        book.setAnchorId(result.optString("authorId"));
        book.setAnchorId(result.optString("anchorId"));
        book.setAnchor(result.optString("anchor"));
        book.setCoverUrl(result.optString("coverUrl"));

        book.setSerialStatus(result.optString("serialStatus"));
        book.setFirstCategoryId(result.optString("firstCategoryId"));
        book.setFirstCategory(result.optString("firstCategory"));
        book.setSecondCategoryId(result.optString("secondCategoryId"));
        book.setSecondCategory(result.optString("secondCategory"));
        book.setThirdCategoryId(result.optString("thirdCategoryId"));
        book.setThirdCategory(result.optString("thirdCategory"));
        book.setLatestChapterName(result.optString("latestChapterName"));
        // Chapter id and counts use optInt, so a missing or non-numeric value becomes 0, and a
        // numeric string such as "7" becomes 7.
        book.setLatestChapterId(result.optInt("latestChapterId"));
        book.setUpdateTime(result.optString("updateTime"));
        book.setChapterUpdateTime(result.optString("chapterUpdateTime"));
        book.setLatestChapterCount(result.optInt("latestChapterCount"));
        book.setHasAudio(result.optBoolean("isAudio"));
        book.setAudioUpdateTime(result.optString("audioUpdateTime"));
        book.setAudioLatestChapterCount(result.optInt("audioLatestChapterCount"));

        // The Book starts with no reading or listening position, because this response has none.
        book.setLastReadTime(0L);
        book.setUpdateStatus(false);
        book.setReadTextChapterId(0);
        book.setReadTextChapterOffset(0);
        book.setListenAudioChapterId(0);
        book.setListenTime(0L);
        return book;
    }
}
