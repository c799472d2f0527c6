/*
 * Writes a fetched chapter's HTML, encrypted with AesUtil, to local storage on a background
 * thread. Books for which BookManager.isVisibleBook is true go to the chapter download path; the
 * rest go to the cached-chapter path. In both cases an existing copy at that location is not
 * rewritten.
 */
package com.alnedex.hmreader.app.book.loader;

import android.os.AsyncTask;

import com.iflytek.lab.util.FileUtils;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.util.AesUtil;

class ChapterCacheTask extends AsyncTask<Void,Void,Void> {
    final ChapterContentCallback outer;
    final TextChapter chapter;

    ChapterCacheTask(ChapterContentCallback callback,TextChapter textChapter){
        this.outer = callback;
        this.chapter = textChapter;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            //判断是否需要缓存
            if (!StringUtils.isBlank(chapter.htmlText())) {
                // Book id and chapter index come from the owning ChapterContentCallback, not from
                // the chapter object itself.
                if (BookManager.getInstance().isVisibleBook(outer.bookId)) {
                    if (!DownloadManager.getInstance().isChapterDownloaded(outer.bookId, outer.chapterIndex)) {
                        FileUtils.writeDataToFile(DownloadManager.getInstance().getChapterPath(outer.bookId, outer.chapterIndex), AesUtil.encrypt(chapter.htmlText()));
                    }
                } else {
                    //以前没有缓存的，才会被缓存
                    if (!DownloadManager.getInstance().isChapterCached(outer.bookId, outer.chapterIndex)) {
                        FileUtils.writeDataToFile(DownloadManager.getInstance().getCachedChapterPath(outer.bookId, outer.chapterIndex), AesUtil.encrypt(chapter.htmlText()));
                    }
                }
            }
        }catch (Exception e){
            // Any failure, including in encryption or file writing, is only printed; the task
            // returns null and reports nothing back.
            e.printStackTrace();
        }
        return null;
    }
}
