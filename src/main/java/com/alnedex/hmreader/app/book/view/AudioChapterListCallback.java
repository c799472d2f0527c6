package com.alnedex.hmreader.app.book.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.AudioChapter;

import java.util.List;

/**
 * Callbacks for loading an audio chapter list, with numbered method names.
 */
public interface AudioChapterListCallback {
    void onStart7();

    void onFinish7();

    void onAudioChaptersLoaded(List<AudioChapter> audioChapters);

    void onError8(IflyException e);
}
