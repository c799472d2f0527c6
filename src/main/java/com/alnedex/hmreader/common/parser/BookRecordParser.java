/*
 * Builds a Book from one reading-history record, including where the user stopped. The catalogue
 * fields are copied as in the other book parsers, but chapter counts come from "latestChapterNum"
 * and "latestAudioNum". The last-read time is derived from "updateTime". The integer "listened"
 * code decides whether "chapterId" and "progress" describe a text position, a TTS position or an
 * audio listen time. A bad progress string falls back to zero instead of failing the whole record.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.iflytek.lab.util.DateTimeUtil;
import com.alnedex.hmreader.app.bean.Book;

import org.json.JSONObject;

/**
 * Description: 获取用户书籍历史记录
 */
public class BookRecordParser extends AbstractParser {

    @Override
    public Object parse(JSONObject result) {
        return parseBookRecord(result);
    }

    public Book parseBookRecord(JSONObject result) {
        Book book = new Book();
        book.setBookId(result.optString("id"));

        book.setContentId(result.optString("contentId"));
        book.setStorageMedium(result.optString("storageMedium"));
        book.setChargeSys(result.optString("chargeSys"));
        book.setContentType(result.optString("contentType"));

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
        book.setLatestChapterId(result.optInt("latestChapterId"));
        book.setUpdateTime(result.optString("updateTime"));
        book.setChapterUpdateTime(result.optString("chapterUpdateTime"));
        // Record responses use "latestChapterNum" and "latestAudioNum" for the counts, unlike the
        // "…Count" keys read by BookParser.
        book.setLatestChapterCount(result.optInt("latestChapterNum"));
        book.setHasAudio(result.optBoolean("isAudio"));
        book.setAudioUpdateTime(result.optString("audioUpdateTime"));
        book.setAudioLatestChapterCount(result.optInt("latestAudioNum"));

        book.setPrice(result.optString("price"));
        book.setPromotionPrice(result.optString("promotionPrice"));
        book.setChargeMode(result.optString("chargeMode"));
        book.setStartChargeChapter(result.optString("startChargeChapter"));

        // The last-read time is the record's "updateTime" converted by DateTimeUtil. When the key
        // is missing, the time of parsing is used instead, so every record gets a timestamp.
        if (result.has("updateTime")) {
            book.setLastReadTime(DateTimeUtil.timeDateToMills(result.optString("updateTime")));
        } else {
            book.setLastReadTime(System.currentTimeMillis());
        }

        // These defaults hold when "listened" is absent. The branches below overwrite only the
        // fields that belong to their read type.
        book.setUpdateStatus(false);
        book.setReadTextChapterId(0);
        book.setListenAudioChapterId(0);
        book.setListenTime(0L);
        // History records are always marked visible.
        book.setVisibility(true);

        // Without "listened", readType keeps Book's default and the positions stay at the zeros
        // set above.
        if (result.has("listened")) {
            // TTS progress is stored as a text chapter plus a character offset. For example,
            // "progress":"356" gives offset 356. A missing value (optString gives "") or "abc"
            // throws NumberFormatException and leaves the offset at 0.
            if (result.optInt("listened") == Book.BOOK_READ_TYPE_TTS) {
                book.setReadTextChapterId(result.optInt("chapterId"));
                book.setReadType(Book.BOOK_READ_TYPE_TTS);
                try {
                    int readOffset = Integer.parseInt(result.optString("progress"));
                    book.setReadTextChapterOffset(readOffset);
                } catch (Exception e) {
                    e.printStackTrace();
                    book.setReadTextChapterOffset(0);
                }
            } else if (result.optInt("listened") == Book.BOOK_READ_TYPE_AUDIO) {
                book.setListenAudioChapterId(result.optInt("chapterId"));
                book.setReadTextChapterId(result.optInt("chapterId"));
                book.setReadType(Book.BOOK_READ_TYPE_AUDIO);
                try {
                    long listenOffset = Long.parseLong(result.optString("progress"));
                    book.setListenTime(listenOffset);
                } catch (Exception e) {
                    e.printStackTrace();
                    book.setListenTime(0L);
                }
            } else {
                book.setReadTextChapterId(result.optInt("chapterId"));
                book.setReadType(Book.BOOK_READ_TYPE_READ);
                try {
                    int readOffset = Integer.parseInt(result.optString("progress"));
                    book.setReadTextChapterOffset(readOffset);
                } catch (Exception e) {
                    e.printStackTrace();
                    book.setReadTextChapterOffset(0);
                }
            }
        }
        return book;
    }
}
