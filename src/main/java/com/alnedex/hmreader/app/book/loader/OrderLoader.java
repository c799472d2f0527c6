/*
 * Gathers the feedback form's fields from the view and submits them as one error report through
 * ErrorReportApi, with OrderCallback reporting back.
 */
package com.alnedex.hmreader.app.book.loader;

import com.alnedex.hmreader.app.book.reading.ErrorReportApi;
import com.alnedex.hmreader.app.book.view.FeedbackCallback;

public class OrderLoader {
    private ErrorReportApi service;
    FeedbackCallback view;
    public OrderLoader(FeedbackCallback orderView){
        view = orderView;
        service = new ErrorReportApi();
    }
    public void loadPurchaseInfo(){
        // Every field is read from the view at call time, so the view must be non-null and already
        // hold its final values.
        service.submitErrorReport(view.getContact(),
                view.getContentId(), view.getTypeString(),
                view.getChapterId(), view.getChapterName(),
                view.getErrorLocation(), view.getErrorTypes(),
                view.getContent(), new OrderCallback(this));
    }
}
