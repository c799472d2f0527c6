/*
 * Callback that reports only whether an operation succeeded or failed.
 */
package com.alnedex.hmreader.common.util;

public interface StatusCallback {

    void onSuccess();

    void onFailure();

}
