/*
 * Turns a throwable's stack trace into text and sends it, tagged with the page name, to
 * FlowerCollector's error reporting.
 */
package com.alnedex.hmreader.common.util;

import com.iflytek.sunflower.FlowerCollector;
import com.alnedex.hmreader.common.base.HMApp;

public class ErrorReporter {

    public static void reportError(String page, Throwable e) {
        String error = ExceptionHandler.stackTraceToString(e);
        FlowerCollector.onError(HMApp.getInstance(), page, error);
    }

}
