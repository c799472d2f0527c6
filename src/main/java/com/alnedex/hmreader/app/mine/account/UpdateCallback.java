/*
 * Handles an update check from UpdateChecker. The raw response text is stored in preferences under
 * UpdateApi.buildVersionTag(). A parsed message goes to AppConfig.updateInfo and to the view.
 * Start, failure and finish are forwarded to the view when one is attached.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.PreferenceUtils;
import com.alnedex.hmreader.app.bean.UpdateMsg;
import com.alnedex.hmreader.app.mine.profile.UpdateApi;
import com.alnedex.hmreader.common.util.AppConfig;

class UpdateCallback extends ActionCallback<UpdateMsg> {

    final UpdateChecker owner;

    UpdateCallback(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(UpdateMsg data) {
        handleUpdate((UpdateMsg) data);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (owner.view != null) {
            owner.view.onUpdateStart();
        }
    }

    @Override
    public void onRawResponse(String s) {
        // The base raw-response handler is not called.
        PreferenceUtils.getInstance().putString(UpdateApi.buildVersionTag(), s);
    }

    public void handleUpdate(UpdateMsg updateMsg) {
        // With no view attached, AppConfig.updateInfo is not updated either.
        if (owner.view != null && updateMsg != null) {
            AppConfig.updateInfo = updateMsg;
            owner.view.onLoaded(updateMsg);
        }
    }

    @Override
    public void onFailure(IflyException e) {
        if (owner.view != null) {
            owner.view.onError(e);
        }
    }

    @Override
    public void onFinish() {
        if (owner.view != null) {
            owner.view.onFinish();
        }
    }
}
