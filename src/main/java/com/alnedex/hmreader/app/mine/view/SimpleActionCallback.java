package com.alnedex.hmreader.app.mine.view;

/**
 * Start and finish signals for an action that returns no data.
 */
public interface SimpleActionCallback {
    void onStart();
    void onFinish();
}
