/*
 * Fetches the list of error types through ErrorReportApi, passing the view's getCount2() value,
 * and routes the outcome back to that view.
 */
package com.alnedex.hmreader.app.book.loader;

import com.alnedex.hmreader.app.book.reading.ErrorReportApi;

public class ErrorTypeLoader {
    com.alnedex.hmreader.app.book.view.ErrorTypeCallback view;
    private ErrorReportApi service;
    public ErrorTypeLoader(com.alnedex.hmreader.app.book.view.ErrorTypeCallback view){
        this.view = view;
        service = new ErrorReportApi();
    }
    public void loadErrorTypes(){
        // The view must be non-null here, as it is read directly.
        service.getErrorTypes(view.getCount2(), new com.alnedex.hmreader.app.book.loader.ErrorTypeCallback(this));
    }
}
