/*
 * Relays the charge-info reply for a range of chapters to the loader's view, along with start,
 * finish and failure events, each skipped when the view is null.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.ChaptersChargeInfo;

/**
 * Raw type, so the reply arrives as Object and is cast to ChaptersChargeInfo; another type would
 * throw ClassCastException.
 */
class ChargeInfoCallback extends ActionCallback {

    final ChargeInfoLoader loader;

    final String bookId;

    final String startChapterId;

    final int count;

    ChargeInfoCallback(ChargeInfoLoader loader, String bookId, String startChapterId, int count) {
        this.loader = loader;
        this.bookId = bookId;
        this.startChapterId = startChapterId;
        this.count = count;
    }

    @Override
    public void onResponse(Object object) {
        handleChargeInfo((ChaptersChargeInfo) object);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (loader.view != null) {
            loader.view.onChargeInfoStart();
        }
    }

    public void handleChargeInfo(ChaptersChargeInfo object) {
        if (loader.view != null) {
            // The request's book id, start chapter and count are copied onto the reply so the view
            // can act on it alone; a null reply is passed on as is.
            if (object != null) {
                object.setBookId(bookId);
                object.setStartDownLoadChapterId(startChapterId);
                object.setCount(count);
            }
            loader.view.onChargeInfo(object);
        }
    }

    @Override
    public void onFailure(IflyException exception) {
        if (loader.view != null) {
            loader.view.onChargeInfoError(exception);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (loader.view != null) {
            loader.view.onChargeInfoFinish();
        }
    }
}
