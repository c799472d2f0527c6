/*
 * Callback contract for TextChapterInfo lists, with numbered start, finish and error methods and
 * an IflyException on failure.
 */
package com.alnedex.hmreader.app.book.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.TextChapterInfo;

import java.util.List;

public interface TextChapterInfoCallback {
    void onStart6();

    void onFinish6();

    void onInfosLoaded(List<TextChapterInfo> chapterInfos);

    void onError6(IflyException e);
}
