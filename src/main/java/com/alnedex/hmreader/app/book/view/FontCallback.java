/*
 * Extends StatusCallback with delivery of a loaded List of Font and an IflyException on error.
 */
package com.alnedex.hmreader.app.book.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Font;
import com.alnedex.hmreader.common.util.StatusCallback;

import java.util.List;

public interface FontCallback extends StatusCallback {

    void onFontsLoaded(List<Font> fonts);

    void onError(IflyException e);
}
