/*
 * Routes throwables either to stderr in debug builds or to ErrorReporter otherwise, and formats a
 * throwable and its cause chain into one string. Each level is written as "class: message",
 * followed by tab-indented frames and then a "Caused by: " block for its cause. A nested receiver
 * switches Logging on or off by broadcast action.
 */
package com.alnedex.hmreader.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.Logging;

public class ExceptionHandler {

    public static void logException(String tag, Throwable combe) {
        // A null throwable is ignored; nothing is printed or reported.
        if (null != combe) {
            if (IflyHelper.isDebug()) {
                combe.printStackTrace();
            } else {
                ErrorReporter.reportError(tag, combe);
            }
        }
    }

    public static String stackTraceToString(Throwable throwable) {
        StringBuilder result = new StringBuilder();
        appendStackTrace("", throwable, result);
        return result.toString();
    }

    private static void appendStackTrace(String exClazz, Throwable throwable, StringBuilder result) {
        if (null != throwable) {
            // A null message is appended as the text "null". A null throwable yields an empty
            // string.
            result.append(exClazz).append(throwable.getClass().getName()).append(": ").append(throwable.getMessage()).append("\n");
            // When there is a cause, only the top frame is kept; the cause is appended below
            StackTraceElement[] elements = throwable.getStackTrace();
            Throwable cause = throwable.getCause();
            if (elements != null && elements.length > 0) {
                if (cause != null) {
                    result.append("\t").append(elements[0].toString()).append("\n");
                } else {
                    for (StackTraceElement element : elements) {
                        result.append("\t").append(element.toString()).append("\n");
                    }
                }
            }
            // The equality check stops the recursion when a throwable names itself as its cause,
            // which would otherwise recurse without end.
            if (cause != null && !cause.equals(throwable)) {
                appendStackTrace("Caused by: ", cause, result);
            }
        }
    }

    public static class ExceptionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any other action leaves the Logging state unchanged.
            if ("action.open.exception.stacktrace".equals(action)) {
                Logging.setEnabled(true);
            } else if ("action.close.exception.stacktrace".equals(action)) {
                Logging.setEnabled(false);
            }
        }
    }
}
