package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.BookDetailInfo;
import com.alnedex.hmreader.app.bean.CopyRightInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 解析书籍详情
 */
public class BookDetailParser extends AbstractParser {

    /**
     * Returns Object to satisfy the generic AbstractParser contract; code that wants the typed
     * result can call parseBookDetail directly.
     */
    @Override
    public Object parse(JSONObject result) throws JSONException {
        return parseBookDetail(result);
    }

    public BookDetailInfo parseBookDetail(JSONObject result) throws JSONException {
        BookDetailInfo bookDetailInfo = new BookDetailInfo();
        // The "book" section is optional: without it the returned info carries no Book.
        if (result.has("book")) {
            JSONObject jsonBook = result.getJSONObject("book");
            Book book = new Book();
            book.setBookId(jsonBook.optString("id"));

            book.setContentId(jsonBook.optString("contentId"));
            book.setStorageMedium(jsonBook.optString("storageMedium"));
            book.setChargeSys(jsonBook.optString("chargeSys"));
            book.setContentType(jsonBook.optString("contentType"));

            book.setName(jsonBook.optString("name"));
            book.setDescription(jsonBook.optString("summary"));

            // Two response shapes are accepted. "wordSize" wins whenever the key exists, even with
            // an empty value, and "words" is read only when it is absent. For example,
            // {"words":"12000"} yields "12000", and {"wordSize":"","words":"12000"} yields "".
            if (jsonBook.has("wordSize")) {
                book.setWords(jsonBook.optString("wordSize"));
            } else {
                book.setWords(jsonBook.optString("words"));
            }
            book.setAuthorId(jsonBook.optString("authorId"));
            book.setAuthor(jsonBook.optString("author"));
            book.setHomePage(jsonBook.optBoolean("isHomePage"));
            book.setAnchorId(jsonBook.optString("authorId"));
            book.setAnchorId(jsonBook.optString("anchorId"));
            book.setAnchor(jsonBook.optString("anchor"));
            book.setCoverUrl(jsonBook.optString("coverUrl"));

            // Same key preference as above: "serialStatus" when present, otherwise the older
            // "status" key.
            if (jsonBook.has("serialStatus")) {
                book.setSerialStatus(jsonBook.optString("serialStatus"));
            } else {
                book.setSerialStatus(jsonBook.optString("status"));
            }

            book.setFirstCategoryId(jsonBook.optString("firstCategoryId"));
            book.setFirstCategory(jsonBook.optString("firstCategory"));
            book.setSecondCategoryId(jsonBook.optString("secondCategoryId"));
            book.setSecondCategory(jsonBook.optString("secondCategory"));
            book.setThirdCategoryId(jsonBook.optString("thirdCategoryId"));
            book.setThirdCategory(jsonBook.optString("thirdCategory"));

            book.setLatestChapterName(jsonBook.optString("latestChapterName"));
            // optInt gives 0 when the key is missing or not numeric, and coerces numeric strings,
            // so "35" becomes 35.
            book.setLatestChapterId(jsonBook.optInt("latestChapterId"));
            book.setUpdateTime(jsonBook.optString("updateTime"));
            book.setChapterUpdateTime(jsonBook.optString("chapterUpdateTime"));
            book.setLatestChapterCount(jsonBook.optInt("latestChapterCount"));
            book.setHasAudio(jsonBook.optBoolean("isAudio"));
            book.setAudioUpdateTime(jsonBook.optString("audioUpdateTime"));
            book.setAudioLatestChapterCount(jsonBook.optInt("audioLatestChapterCount"));

            book.setPrice(jsonBook.optString("price"));
            book.setPromotionPrice(jsonBook.optString("promotionPrice"));
            book.setChargeMode(jsonBook.optString("chargeMode"));
            // The first charged chapter comes from "startChargeChapter", or from
            // "freeChapterCount" when that key is missing. Both are kept as strings.
            if (jsonBook.has("startChargeChapter")) {
                book.setStartChargeChapter(jsonBook.optString("startChargeChapter"));
            } else {
                book.setStartChargeChapter(jsonBook.optString("freeChapterCount"));
            }

            // The response carries no local progress, so the read and listen positions start at
            // zero and the update flag at false.
            book.setLastReadTime(0L);
            book.setUpdateStatus(false);
            book.setReadTextChapterId(0);
            book.setReadTextChapterOffset(0);
            book.setListenAudioChapterId(0);
            book.setListenTime(0L);
            bookDetailInfo.setBook(book);
        }
        if (result.has("copyright")) {
            JSONObject jsonCopyright = result.getJSONObject("copyright");
            CopyRightInfo info = new CopyRightInfo();
            info.setId(jsonCopyright.optLong("id"));
            info.setName(jsonCopyright.optString("name"));
            info.setContent(jsonCopyright.optString("content"));
            info.setShow(jsonCopyright.optBoolean("isShow",false));
            bookDetailInfo.setCopyRightInfo(info);
        }
        return bookDetailInfo;
    }
}
