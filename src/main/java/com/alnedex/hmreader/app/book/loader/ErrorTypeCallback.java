/*
 * Relays the error-type request's start, list, failure and finish to the view held in
 * ErrorTypeLoader, skipping each call when that view is null.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.ErrorType;

import java.util.List;

class ErrorTypeCallback extends ActionCallback {
    final ErrorTypeLoader loader;
    ErrorTypeCallback(ErrorTypeLoader loader){
        this.loader = loader;
    }
    @Override
    public void onResponse(Object response) {
        handleErrorTypes((List<ErrorType>) response);
    }

    @Override
    public void onStart() {
        // onStart and onFinish here do not call the base class versions.
        if(loader.view != null){
            loader.view.onLoadStart();
        }
    }

    public void handleErrorTypes(List<ErrorType> errorTypeList){
        if(loader.view != null){
            loader.view.onErrorTypes(errorTypeList);
        }
    }

    @Override
    public void onFailure(IflyException exception) {
        if(loader.view != null){
            loader.view.onError(exception);
        }
    }

    @Override
    public void onFinish() {
        if(loader.view != null){
            loader.view.onFinish();
        }
    }
}
