package com.alnedex.hmreader.app.book.loader;

import com.alnedex.hmreader.app.book.reading.ErrorReportApi;
import com.alnedex.hmreader.app.book.view.OrderView;

/**
 * Despite its name, this loader submits an error report built from the view's fields.
 */
public class OrderLoader {
    private ErrorReportApi service;
    OrderView view;
    public OrderLoader(OrderView orderView){
        view = orderView;
        service = new ErrorReportApi();
    }
    /**
     * The view is read without a null check here, though the callback checks it.
     */
    public void loadPurchaseInfo(){
        service.submitErrorReport(view.getReportBookId(),
                view.getReportChapterId(), view.getReportChapterName(),
                view.getReportErrorType(), view.getReportDescription(),
                view.getReportContact(), view.getReportBookName(),
                view.getReportExtra(), new OrderCallback(this));
    }
}
