/*
 * Callback contract for one AudioChapter: delivery of the chapter, prepared and completed notices,
 * and an IflyException on error.
 */
package com.alnedex.hmreader.app.book.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.AudioChapter;

public interface AudioChapterCallback {
    void onAudioChapter(AudioChapter audioChapter);

    void onPrepared();

    void onCompleted();

    void onAudioChapterError(IflyException e);
}
