package com.alnedex.hmreader.app.book.reading;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.iflytek.lab.util.FileUtils;
import com.alnedex.hmreader.app.bean.TextChapterDownloadInfo;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.network.UrlConfig;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Pages of a book's chapter download addresses (chapterId, chapterUrl), and a file copy of each
 * page as the server sent it.
 */
public class ChapterDownloader {

    /**
     * The user id goes with the common request parameters, which carry the same stored id.
     */
    public void downloadChapters(String userId, String bookId, int pageNum, int pageSize, ActionCallback<List<TextChapterDownloadInfo>> callback) {
        // Only the list under the reply's "chapters" node reaches the callback; pageNum and
        // pageSize are sent as given.
        RequestManager.getInstance().enqueue(Request.newInstance().get().url(UrlConfig.getChapterDownloadUrl())
                .addParams("bookId", bookId)
                .addParams("pageNum", pageNum)
                .addParams("pageSize", pageSize)
                .dataNode("chapters")
                .callback(callback));
    }

    public void cacheResponse(String bookId, int pageNum, int pageSize, String json) {
        // One file name per book, page and page size. For example, bookId 7, page 2 and size 50
        // give chapters_7_2_50.json in the cache's "http" folder.
        File file = new File(new File(HMApp.getInstance().getExternalCacheDir(), "http"), "chapters_" + bookId + "_" + pageNum + "_" + pageSize + ".json");
        try {
            FileUtils.writeDataToFile(file.getAbsolutePath(), json);
        } catch (IOException e) {
            // A failed write is only logged, and the caller gets no signal.
            e.printStackTrace();
        }
    }
}
