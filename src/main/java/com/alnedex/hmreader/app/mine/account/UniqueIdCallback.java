/*
 * Fetches a unique user id through the owner's UserRepository, retrying failures with this same
 * callback. A non-empty id is stored in preferences and in AppConfig.currentUserId. The owner's
 * startNotified and completed flags give the view one report start and one report finish per
 * fetch, across all its retries.
 */
package com.alnedex.hmreader.app.mine.account;

import android.text.TextUtils;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.PreferenceUtils;
import com.alnedex.hmreader.common.util.AppConfig;

class UniqueIdCallback extends ActionCallback {

    final UniqueIdFetcher owner;
    final String uniqueParam;

    UniqueIdCallback(UniqueIdFetcher owner, String uniqueParam) {
        this.owner = owner;
        this.uniqueParam = uniqueParam;
    }

    @Override
    public void onResponse(Object data) {
        handleUniqueId((String) data);
    }

    @Override
    public void onStart() {
        // startNotified stays true through retries, so a retry's start is not reported again.
        // onFinish resets the flag once the fetch completes.
        if (!owner.startNotified) {
            if (owner.viewRef != null && owner.viewRef.get() != null) {
                owner.viewRef.get().onReportStart();
            }
            owner.startNotified = true;
        }
    }

    public void handleUniqueId(String uniqueId) {
        // Marking completion lets onFinish report the finish and reset both flags.
        owner.completed = true;
        Logging.d("getUniqueId", "getUniqueId" + uniqueId);
        // An empty id still counts as done and reaches the view, but preferences and AppConfig
        // stay unchanged.
        if (!TextUtils.isEmpty(uniqueId)) {
            PreferenceUtils.getInstance().putString("app_user_id", uniqueId);
            AppConfig.currentUserId = uniqueId;
        }
        if (owner.viewRef != null && owner.viewRef.get() != null) {
            owner.viewRef.get().onSuccess(uniqueId);
        }
    }

    @Override
    public void onFailure(IflyException e) {
        // Retry up to five times, then store a placeholder id.
        if (owner.retryCount < 5) {
            // retryCount is only ever incremented, so all fetches on one fetcher share the retry
            // budget. Starting from 0, failures one to five each retry, and the sixth stores the
            // placeholder.
            owner.retryCount++;
            owner.repository.queryPhoneInfo(this, uniqueParam);
        } else {
            owner.completed = true;
            PreferenceUtils.getInstance().putString("app_user_id", "000000000000");
            if (owner.viewRef != null && owner.viewRef.get() != null) {
                owner.viewRef.get().onReportError(e);
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // While the fetch is not complete, as during a retry, the finish is not reported.
        if (owner.completed) {
            owner.completed = false;
            owner.startNotified = false;
            if (owner.viewRef != null && owner.viewRef.get() != null) {
                owner.viewRef.get().onReportFinish();
            }
        }
    }
}
