package com.alnedex.hmreader.app.bean;

/**
 * Download address of one text chapter (mapped by field name).
 */
public class TextChapterDownloadInfo {
    /**
     * chapterId is an int here, while purchase records store chapter ids as strings.
     */
    private int chapterId;
    private String chapterUrl;

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }
}
