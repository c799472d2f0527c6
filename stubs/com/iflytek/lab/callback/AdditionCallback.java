// Replacement for the maker's utility library, written from the app's calls.
package com.iflytek.lab.callback;

/** Stand-in for the maker's utility library: a one-method result callback. */
public interface AdditionCallback<T> {
    void callback(T t);
}
