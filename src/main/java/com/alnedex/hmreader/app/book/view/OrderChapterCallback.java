/*
 * Listener held by ChapterDownloader; ChapterOrderCallback passes it OrderChapterInfo with order
 * type "1" through onOrderChapter and failures through onOrderError.
 */
package com.alnedex.hmreader.app.book.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.OrderChapterInfo;

public interface OrderChapterCallback {
    void onOrderStart();

    void onOrderFinish();

    void onOrderChapter(OrderChapterInfo orderChapterInfo);

    void onOrderError(IflyException e);
}
