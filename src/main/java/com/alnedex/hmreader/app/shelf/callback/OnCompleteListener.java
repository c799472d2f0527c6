/*
 * The call arrives off the UI thread, so implementations must post any view changes to the main
 * thread.
 */
package com.alnedex.hmreader.app.shelf.callback;

/**
 * 弹窗自动关闭后回调 (不在UI线程)
 */
public interface OnCompleteListener {
    void onComplete();
}
