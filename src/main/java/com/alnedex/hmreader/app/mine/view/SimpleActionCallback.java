package com.alnedex.hmreader.app.mine.view;

/**
 * Success and failure signals for an action that returns no data.
 */
public interface SimpleActionCallback {
    void onUploadSuccess();
    void onFinish();
}
