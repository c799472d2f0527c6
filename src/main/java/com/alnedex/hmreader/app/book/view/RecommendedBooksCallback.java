/*
 * Callback contract for TextBooksRecommendedInfo: a start notice, a finish notice, the recommended
 * books, and an IflyException on error.
 */
package com.alnedex.hmreader.app.book.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.TextBooksRecommendedInfo;

public interface RecommendedBooksCallback {
    void onRecommendStart();

    void onFinish();

    void onRecommendedBooks(TextBooksRecommendedInfo bookRecommendReturn);

    void onError(IflyException e);
}
