/*
 * Turns a batch update response into a BookUpdateInfoWrapper. Its list holds one BookUpdateInfo
 * per element of the "books" array, in array order. The list is attached to the wrapper before it
 * is filled. As a result, a missing, empty or non-array "books" still yields a wrapper with an
 * empty list rather than a null one.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.BookUpdateInfo;
import com.alnedex.hmreader.app.bean.BookUpdateInfoWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 批量获取书籍更新信息
 */
public class BookUpdateInfoParser extends AbstractParser {

    @Override
    public Object parse(JSONObject result) {
        return parseBookUpdateInfo(result);
    }

    public BookUpdateInfoWrapper parseBookUpdateInfo(JSONObject result) {

        BookUpdateInfoWrapper wrapper = new BookUpdateInfoWrapper();

        List<BookUpdateInfo> books = new ArrayList<BookUpdateInfo>();
        // The list is attached first and filled in place, so the wrapper never holds null even
        // when nothing is added.
        wrapper.setBooks(books);

        JSONArray jsonArray = result.optJSONArray("books");
        // optJSONArray returns null when "books" is missing or is not an array, which skips the
        // loop.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject book = jsonArray.optJSONObject(i);

                BookUpdateInfo bookUpdateInfo = new BookUpdateInfo();

                bookUpdateInfo.setBookId(book.optString("id"));//书籍ID

                bookUpdateInfo.setLatestAudioChapterIndex(book.optInt("latestAudioNum"));//最新的音频章节数
                bookUpdateInfo.setLatestChapterIndex(book.optInt("latestChapterNum"));//最新的文本章节数

                // This response uses lowercase "latestchaptername" and "updatetime", unlike the
                // camelCase keys elsewhere. The update time is read as a long, which is 0 when
                // missing or non-numeric.
                bookUpdateInfo.setLatestChapterName(book.optString("latestchaptername"));
                bookUpdateInfo.setUpdateTime(book.optLong("updatetime"));//更新时间

                // Charge and price fields stay as raw strings, and missing ones become "".
                bookUpdateInfo.setStartChargeChapter(book.optString("startChargeChapter"));//收费章节起始章节

                bookUpdateInfo.setChargeMode(book.optString("chargeMode"));//计费模式
                bookUpdateInfo.setPrice(book.optString("price"));//价格
                bookUpdateInfo.setPromotionPrice(book.optString("promotionPrice"));

                bookUpdateInfo.setStorageMedium(book.optString("storageMedium"));
                bookUpdateInfo.setChargeSys(book.optString("chargeSys"));
                bookUpdateInfo.setContentType(book.optString("contentType"));
                bookUpdateInfo.setContentId(book.optString("contentId"));

                books.add(bookUpdateInfo);
            }
        }
        return wrapper;
    }
}
