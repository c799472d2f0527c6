/*
 * Callback contract for BookDetailInfo: load start and finish notices, the detail result, and an
 * IflyException through onError11.
 */
package com.alnedex.hmreader.app.book.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.BookDetailInfo;

public interface BookDetailCallback {
    void onLoadStart();

    void onFinish();

    void onBookDetail(BookDetailInfo bookDetailInfo);

    void onError11(IflyException e);
}
