/*
 * Relays an error-report submission to the view held in OrderLoader: start, success and failure,
 * then close() on finish, skipping each call when the view is null.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;

class OrderCallback extends ActionCallback {
    final OrderLoader loader;
    OrderCallback(OrderLoader loader){
        this.loader = loader;
    }
    @Override
    public void onResponse(Object response) {
        // The response is cast to Void, so only null fits; its value is not used.
        handleSuccess((Void) response);
    }

    @Override
    public void onStart() {
        if(loader.view != null){
            loader.view.onSubmitStart();
        }
    }

    public void handleSuccess(Void result){
        if(loader.view != null){
            loader.view.onSubmitSuccess();
        }
    }

    @Override
    public void onFailure(IflyException exception) {
        if(loader.view != null){
            loader.view.onSubmitFailed(exception);
        }
    }

    @Override
    public void onFinish() {
        if(loader.view != null){
            loader.view.close();
        }
    }
}
