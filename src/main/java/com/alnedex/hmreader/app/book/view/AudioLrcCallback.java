/*
 * Callback contract for loading an AudioLrc, with numbered start, finish and error methods and an
 * IflyException on failure.
 */
package com.alnedex.hmreader.app.book.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.AudioLrc;

public interface AudioLrcCallback {
    void onStart5();

    void onFinish5();

    void onLrcLoaded(AudioLrc audioLrc);

    void onError5(IflyException e);
}
