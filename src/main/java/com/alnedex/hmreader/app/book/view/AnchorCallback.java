/*
 * Callback contract for loading a list of Anchor items: start and finish notices, the loaded list,
 * and an IflyException on error.
 */
package com.alnedex.hmreader.app.book.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Anchor;

import java.util.List;

public interface AnchorCallback {
    void onStart();

    void onFinish();

    void onAnchorsLoaded(List<Anchor> anchors);

    void onError(IflyException e);
}
