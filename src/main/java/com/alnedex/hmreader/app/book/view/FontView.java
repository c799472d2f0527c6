package com.alnedex.hmreader.app.book.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Font;

import java.util.List;

/**
 * Font list loading: start, finish, result list, error.
 */
public interface FontView {
    void onFontListStart();

    void onFontListFinish();

    void onFontListLoaded(List<Font> fonts);

    void onFontListError(IflyException e);
}
