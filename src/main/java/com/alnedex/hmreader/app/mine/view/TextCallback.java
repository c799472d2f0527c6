/*
 * Listener whose stages are named for location: start, finish, an IflyException error and a
 * resulting text.
 */
package com.alnedex.hmreader.app.mine.view;

import com.iflytek.lab.exception.IflyException;

public interface TextCallback {
    void onLocationStart();
    void onLocationFinish();
    void onLocationError(IflyException e);
    void onText(String text);
}
