/*
 * Receives the stages of one mall load from MallPresenter, one method for each ActionCallback
 * stage of the request.
 */
package com.alnedex.hmreader.app.ad.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Mall;

/**
 * 福利中心 (app/mallconfig) 加载过程
 */
public interface MallLoadListener {
    void onMallStart();

    void onMallLoaded(Mall mall);

    void onMallError(IflyException e);

    void onMallFinish();
}
