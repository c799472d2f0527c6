/*
 * Forwards the book-detail request's start, result, failure and finish to the view held in
 * BookDetailLoader, skipping each call when that view is null.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.BookDetailInfo;

class BookDetailCallback extends ActionCallback {
    final BookDetailLoader loader;
    BookDetailCallback(BookDetailLoader loader){
        this.loader = loader;
    }

    @Override
    public void onResponse(Object response) {
        // The response object is treated as a BookDetailInfo and passed on unchanged.
        showBookDetail((BookDetailInfo) response);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(loader.view != null){
            loader.view.onLoadStart();
        }
    }

    public void showBookDetail(BookDetailInfo info){
        if(loader.view != null){
            loader.view.onBookDetail(info);
        }
    }

    @Override
    public void onFailure(IflyException exception) {
        if(loader.view != null){
            loader.view.onError11(exception);
        }
    }

    @Override
    public void onFinish() {
        // The base finish handling runs before the view's onFinish.
        super.onFinish();
        if(loader.view != null){
            loader.view.onFinish();
        }
    }
}
