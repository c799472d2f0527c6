/*
 * Callback contract for TextChapterDownloadInfo lists: start and finish notices, the list, and an
 * IflyException on error.
 */
package com.alnedex.hmreader.app.book.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.TextChapterDownloadInfo;

import java.util.List;

public interface ChapterDownloadCallback {
    void onStart();

    void onFinish();

    void onDownloadInfos(List<TextChapterDownloadInfo> chapterDownloadInfos);

    void onError(IflyException e);
}
