/*
 * Two thin wrappers that queue asynchronous requests through RequestManager: one fetches an audio
 * chapter by its offset within a book, the other one page of a book's audio catalog. Each result
 * is parsed by ResponseParser from the named data node and passed to the callback.
 */
package com.alnedex.hmreader.app.book.reading;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.common.network.UrlConfig;
import com.alnedex.hmreader.common.parser.ResponseParser;

import java.util.List;

public class AudioChapterApi {
    public void fetchChapter(String chapterOffset, String bookId, ActionCallback<AudioChapter> callback) {
        RequestManager.getInstance().enqueue(Request.newInstance().get().url(UrlConfig.getAudioChapterUrl())
                .addParams("chapterOffset", chapterOffset)
                .addParams("bookId", bookId)
                .dataNode("audioChapter")
                .parser(ResponseParser.class)
                .callback(callback));
    }

    public void fetchCatalog(String bookId, int pageNum, int pageSize, ActionCallback<List<AudioChapter>> callback) {
        // No HTTP method is chosen here, unlike the get() in fetchChapter, so the builder's
        // default applies.
        RequestManager.getInstance().enqueue(Request.newInstance().url(UrlConfig.getAudioCatalogUrl())
                .addParams("pageNum", pageNum)
                .addParams("pageSize", pageSize)
                .addParams("bookId", bookId)
                .dataNode("catalog")
                .callback(callback)
                .parser(ResponseParser.class));
    }
}
