/*
 * Listener for a report request: start and finish, an IflyException on error, or a success text.
 */
package com.alnedex.hmreader.app.mine.view;

import com.iflytek.lab.exception.IflyException;

public interface ReportCallback {
    void onReportStart();
    void onReportFinish();

    void onReportError(IflyException e);
    void onSuccess(String text);
}
