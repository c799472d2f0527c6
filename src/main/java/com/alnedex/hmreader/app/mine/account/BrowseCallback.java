/*
 * Maps a browse-history load from BrowsePresenter onto the presenter's view. A null or empty list
 * gives onEmpty, any other list gives onLoaded, and a failure gives onClear. Start and finish are
 * forwarded after the base class handlers run, and each view call is skipped while the view is
 * null.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.ListUtils;
import com.alnedex.hmreader.app.bean.BrowseInfo;

import java.util.List;

class BrowseCallback extends ActionCallback {

    final BrowsePresenter owner;

    BrowseCallback(BrowsePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object data) {
        handleBrowseList((List<BrowseInfo>) data);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (owner.view != null) {
            owner.view.onStart();
        }
    }

    public void handleBrowseList(List<BrowseInfo> browseList) {
        if (owner.view != null) {
            if (ListUtils.isEmpty(browseList)) {
                owner.view.onEmpty();
            } else {
                owner.view.onLoaded(browseList);
            }
        }
    }

    @Override
    public void onFailure(IflyException e) {
        if (owner.view != null) {
            // A failed load is shown the same way as cleared history, and the exception is not
            // passed on.
            owner.view.onClear();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (owner.view != null) {
            owner.view.onFinish();
        }
    }
}
