/*
 * Callback contract for one TextChapter: start and finish notices, the chapter, an IflyException
 * on error, plus getters for a URL and content id.
 */
package com.alnedex.hmreader.app.book.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.TextChapter;

public interface TextChapterCallback {
    void onStart();

    void onFinish();

    void onChapter(TextChapter chapter);

    void onError(IflyException e);

    String getUrl();

    String getContentId();
}
