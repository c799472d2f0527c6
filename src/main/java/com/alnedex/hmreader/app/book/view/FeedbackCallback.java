package com.alnedex.hmreader.app.book.view;

import com.iflytek.lab.exception.IflyException;

/**
 * Error report form: the values sent, in the order of ErrorReportApi.submitErrorReport, and the
 * submit callbacks.
 */
public interface FeedbackCallback {
    String getContact();

    String getContentId();

    String getTypeString();

    String getChapterId();

    String getChapterName();

    String getErrorLocation();

    String getErrorTypes();

    String getContent();

    void onSubmitStart();

    void onSubmitSuccess();

    void onSubmitFailed(IflyException e);

    /**
     * Dismisses the form. It is separate from the submit results, so the implementer decides when
     * to close.
     */
    void close();
}
