/*
 * Typed callback that passes a loaded ProvinceInfo to ProvincePresenter's view when one is set.
 * Failures are dropped and never reach the view.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.ProvinceInfo;

class ProvinceCallback extends ActionCallback<ProvinceInfo> {
    final ProvincePresenter presenter;

    ProvinceCallback(ProvincePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(ProvinceInfo object) {
        // The generic type already fixes the argument as ProvinceInfo, so this cast changes
        // nothing.
        deliverProvince((ProvinceInfo) object);
    }

    public void deliverProvince(ProvinceInfo provinceInfo) {
        if (presenter.view != null) {
            presenter.view.onLoaded(provinceInfo);
        }
    }

    /**
     * With no view call here, a failed load gives the view no signal from this callback.
     */
    @Override
    public void onFailure(IflyException error) {

    }

}
