/*
 * Maps one flat JSON book object onto a new Book, and parse hands back parseBook's result
 * unchanged to satisfy the AbstractParser override. parseBook can also be called directly to get a
 * typed Book. Every field is read with org.json opt getters, so a missing key yields an empty
 * string, 0 or false instead of an exception.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.Book;

import org.json.JSONObject;

public class BookParser2 extends AbstractParser {
    @Override
    public Object parse(JSONObject obj) {
        return parseBook(obj);
    }

    /**
     * obj is the book object itself, not a wrapper; NestedBookParser handles the form where the
     * book sits under a book key. obj must be non-null, because every line dereferences it.
     */
    public Book parseBook(JSONObject obj) {
        Book book = new Book();
        book.setBookId(obj.optString("id"));
        book.setName(obj.optString("name"));
        book.setDescription(obj.optString("summary"));
        book.setWords(obj.optString("words"));
        book.setAuthorId(obj.optString("authorId"));
        book.setAuthor(obj.optString("author"));
        book.setHomePage(obj.optBoolean("isHomePage"));
        book.setAnchorId(obj.optString("authorId"));
        book.setAnchorId(obj.optString("anchorId"));
        book.setAnchor(obj.optString("anchor"));
        book.setStorageMedium(obj.optString("storageMedium"));
        book.setCoverUrl(obj.optString("coverUrl"));
        book.setSerialStatus(obj.optString("serialStatus"));
        book.setFirstCategoryId(obj.optString("firstCategoryId"));
        book.setFirstCategory(obj.optString("firstCategory"));
        book.setSecondCategoryId(obj.optString("secondCategoryId"));
        book.setSecondCategory(obj.optString("secondCategory"));
        book.setThirdCategoryId(obj.optString("thirdCategoryId"));
        book.setThirdCategory(obj.optString("thirdCategory"));
        book.setLatestChapterName(obj.optString("latestChapterName"));
        // latestChapterId, latestChapterCount and audioLatestChapterCount use optInt, so a numeric
        // string such as "12" becomes 12, and a missing or non-numeric value becomes 0.
        book.setLatestChapterId(obj.optInt("latestChapterId"));
        book.setUpdateTime(obj.optString("updateTime"));
        book.setChapterUpdateTime(obj.optString("chapterUpdateTime"));
        book.setLatestChapterCount(obj.optInt("latestChapterCount"));
        book.setHasAudio(obj.optBoolean("isAudio"));
        book.setAudioUpdateTime(obj.optString("audioUpdateTime"));
        book.setAudioLatestChapterCount(obj.optInt("audioLatestChapterCount"));
        book.setStorageMedium(obj.optString("storageMedium"));

        // Reading and listening progress is not taken from the JSON. Each parsed Book starts
        // unread, not flagged as updated, with zero chapter ids, offset and listen time, and
        // visible.
        book.setLastReadTime(0);
        book.setUpdateStatus(false);

        book.setReadTextChapterId(0);
        book.setReadTextChapterOffset(0);
        book.setListenAudioChapterId(0);
        book.setListenTime(0);
        book.setVisibility(true);

        return book;
    }
}
