/*
 * Fetches the mall configuration and relays each ActionCallback stage one to one to the matching
 * MallLoadListener method. Unlike AdConfigPresenter's weak view, this listener is held by a strong
 * final reference for the life of the presenter and its callback.
 */
package com.alnedex.hmreader.app.ad.presenter;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.ad.request.MallApi;
import com.alnedex.hmreader.app.ad.view.MallLoadListener;
import com.alnedex.hmreader.app.bean.Mall;

/**
 * 加载福利中心配置
 */
public class MallPresenter {

    final MallLoadListener view;

    public MallPresenter(MallLoadListener view) {
        this.view = view;
    }

    public void load() {
        MallApi.fetchMallList(new ActionCallback<Mall>() {
            @Override
            public void onStart() {
                view.onMallStart();
            }

            @Override
            public void onResponse(Mall mall) {
                view.onMallLoaded(mall);
            }

            @Override
            public void onFailure(IflyException e) {
                view.onMallError(e);
            }

            @Override
            public void onFinish() {
                view.onMallFinish();
            }
        });
    }
}
