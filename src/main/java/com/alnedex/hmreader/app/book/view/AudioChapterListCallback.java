/*
 * Declares start and finish notices, delivery of the loaded chapters as a List of AudioChapter,
 * and failures as an IflyException.
 */
package com.alnedex.hmreader.app.book.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.AudioChapter;

import java.util.List;

/**
 * Callbacks for loading an audio chapter list.
 */
public interface AudioChapterListCallback {
    void onChapterListStart();

    void onChapterListFinish();

    void onAudioChaptersLoaded(List<AudioChapter> audioChapters);

    void onChapterListError(IflyException e);
}
