package com.alnedex.hmreader.app.mine.view;

import com.iflytek.lab.exception.IflyException;

/**
 * Receives the stages of a request whose result is a single string.
 */
public interface TextCallback {
    void onStart11();
    void onFinish10();
    void onError12(IflyException e);
    void onText(String text);
}
