/*
 * Callback pair delivering a BookRecommendReturn on success or an IflyException on error.
 */
package com.alnedex.hmreader.app.book.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.BookRecommendReturn;

public interface BookRecommendCallback {
    void onRecommend(BookRecommendReturn bookRecommendReturn);

    void onError(IflyException e);
}
