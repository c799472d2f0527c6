/*
 * Sends the two requests of chapter error feedback: a GET for the error types of one content type,
 * read from the "errTypes" node with ErrorTypeParser, and a POST carrying a single report.
 */
package com.alnedex.hmreader.app.book.reading;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.alnedex.hmreader.app.bean.ErrorType;
import com.alnedex.hmreader.app.book.parser.ErrorTypeParser;
import com.alnedex.hmreader.common.network.UrlConfig;

import java.util.List;

/**
 * 错误章节反馈接口
 */

public class ErrorReportApi {

    public void getErrorTypes(int errContentType, ActionCallback<List<ErrorType>> callback) {
        Request request = Request.newInstance().get()
                .url(UrlConfig.getErrTypesUrl())
                .addParams("errContentType", errContentType)
                .parser(ErrorTypeParser.class)
                .dataNode("errTypes")
                .callback(callback);
        RequestManager.getInstance().enqueue(request);
    }

    public void submitErrorReport(String contactWay, String contentId, String contentType, String chapterId, String chapterName,
                                  String errorLocation, String errTypeId, String content, ActionCallback<Void> callback) {
        // Each of the eight values goes out under its own argument name, with no parser set,
        // matching the Void callback type.
        Request request = Request.newInstance().post()
                .url(UrlConfig.getErrCorrectionUrl())
                .addParams("contactWay", contactWay)
                .addParams("contentId", contentId)
                .addParams("contentType", contentType)
                .addParams("chapterId", chapterId)
                .addParams("chapterName", chapterName)
                .addParams("errorLocation", errorLocation)
                .addParams("errTypeId", errTypeId)
                .addParams("content", content)
                .callback(callback);
        RequestManager.getInstance().enqueue(request);
    }
}
