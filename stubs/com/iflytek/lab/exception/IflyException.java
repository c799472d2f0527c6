// Replacement for the maker's utility library, written from the app's calls.
package com.iflytek.lab.exception;

/** Stand-in for the maker's utility library: a server return code and message, or a wrapped exception. */
public class IflyException extends Exception {
    private final String code;
    private final Exception exception;

    public IflyException(String code, String message) {
        this(code, message, null);
    }

    private IflyException(String code, String message, Exception exception) {
        super(message, exception);
        this.code = code;
        this.exception = exception;
    }

    public static IflyException getException(Exception e) {
        return new IflyException("-1", e.getMessage(), e);
    }

    public String getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }
}
