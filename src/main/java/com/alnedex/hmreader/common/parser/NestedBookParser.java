/*
 * Extracts a Book from a wrapper object whose book key holds the actual book JSON, with parse
 * delegating to parseNestedBook. It returns null rather than throwing whenever the wrapper lacks a
 * usable book object, so callers must handle a null result. Fields it reads use the same
 * key-to-setter mapping as BookParser2, with opt getters defaulting missing keys.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.Book;

import org.json.JSONObject;

public class NestedBookParser extends AbstractParser {
    @Override
    public Object parse(JSONObject obj) {
        return parseNestedBook(obj);
    }

    public Book parseNestedBook(JSONObject obj) {
        // result stays null unless the book key is present and its value is a JSON object.
        Book result = null;
        if (obj.has("book")) {
            JSONObject b = null;
            try {
                // getJSONObject throws when the value under book is not an object, such as a
                // string or JSON null. The exception is printed and swallowed, so b stays null and
                // null is returned. For example, {"book": "x"} yields null, while {"book": {}}
                // yields a Book with empty strings and zeros.
                b = obj.getJSONObject("book");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null != b) {
                result = new Book();
                result.setBookId(b.optString("id"));
                result.setName(b.optString("name"));
                result.setDescription(b.optString("summary"));
                result.setWords(b.optString("words"));
                result.setAuthorId(b.optString("authorId"));
                result.setAuthor(b.optString("author"));
                result.setHomePage(b.optBoolean("isHomePage"));
                result.setAnchorId(b.optString("authorId"));
                result.setAnchorId(b.optString("anchorId"));
                result.setAnchor(b.optString("anchor"));
                result.setCoverUrl(b.optString("coverUrl"));
                result.setSerialStatus(b.optString("serialStatus"));
                result.setFirstCategoryId(b.optString("firstCategoryId"));
                result.setFirstCategory(b.optString("firstCategory"));
                result.setSecondCategoryId(b.optString("secondCategoryId"));
                result.setSecondCategory(b.optString("secondCategory"));
                result.setThirdCategoryId(b.optString("thirdCategoryId"));
                result.setThirdCategory(b.optString("thirdCategory"));
                result.setLatestChapterName(b.optString("latestChapterName"));
                result.setLatestChapterId(b.optInt("latestChapterId"));
                result.setUpdateTime(b.optString("updateTime"));
                result.setChapterUpdateTime(b.optString("chapterUpdateTime"));
                result.setLatestChapterCount(b.optInt("latestChapterCount"));
                result.setHasAudio(b.optBoolean("isAudio"));
                result.setAudioUpdateTime(b.optString("audioUpdateTime"));
                result.setAudioLatestChapterCount(b.optInt("audioLatestChapterCount"));
                // Progress fields are reset rather than read, so a freshly parsed Book always
                // looks unread and not updated.
                result.setLastReadTime(0);
                result.setUpdateStatus(false);

                result.setReadTextChapterId(0);
                result.setReadTextChapterOffset(0);
                result.setListenAudioChapterId(0);
                result.setListenTime(0);
            }
        }
        return result;
    }
}
