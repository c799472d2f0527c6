/*
 * Two data-less signals, onShow and onHide, for a visibility toggle.
 */
package com.alnedex.hmreader.app.mine.view;

public interface ToggleCallback {
    void onShow();
    void onHide();
}
