// Replacement for the maker's utility library, written from the app's calls.
package com.iflytek.lab.callback;

import com.iflytek.lab.exception.IflyException;

/** Stand-in for the maker's utility library: the request callback (see RequestManager for the order of calls). */
public abstract class ActionCallback<T> {
    public void onStart() {
    }

    public void onRawResponse(String body) {
    }

    public abstract void onResponse(T result);

    public abstract void onFailure(IflyException e);

    public void onFinish() {
    }
}
