/*
 * Callback contract for ErrorType lists, with getCount2, start and finish notices, the list, and
 * an IflyException on error.
 */
package com.alnedex.hmreader.app.book.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.ErrorType;

import java.util.List;

public interface ErrorTypeCallback {
    int getCount2();

    void onLoadStart();

    void onFinish();

    void onErrorTypes(List<ErrorType> errorTypes);

    void onError(IflyException e);
}
