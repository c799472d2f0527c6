/*
 * Encrypts one chapter's text with AesUtil and writes it on an AsyncTask background thread to
 * DownloadManager's path for the book and chapter index, as started by
 * ChapterDownloader.cacheChapter.
 */
package com.alnedex.hmreader.app.book.loader;

import android.os.AsyncTask;

import com.iflytek.lab.util.FileUtils;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.util.AesUtil;

class ChapterSaveTask extends AsyncTask<Void, Void, Void> {
    final ChapterDownloader owner;
    final TextChapter chapter;
    final String bookId;

    ChapterSaveTask(ChapterDownloader downloader, TextChapter chapter, String bookId) {
        this.owner = downloader;
        this.chapter = chapter;
        this.bookId = bookId;
    }

    @Override
    protected Void doInBackground(Void... strings) {
        try {
            // Blank text writes nothing.
            if (!StringUtils.isBlank(chapter.htmlText())) {
                //已有本地章节时不写入
                if (DownloadManager.getInstance().isChapterDownloaded(bookId, Integer.parseInt(chapter.getChapterIndex()))) {
                    return null;
                }
                FileUtils.writeDataToFile(DownloadManager.getInstance().getChapterPath(bookId, Integer.parseInt(chapter.getChapterIndex())),
                        AesUtil.encrypt(chapter.htmlText()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
