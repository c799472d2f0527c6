/*
 * loadUserInfo submits feedback: it reads the content, device identifiers and contact details from
 * the weakly held view and sends them through FeedbackApi.
 */
package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.view.FeedBackInfoProvider;
import com.alnedex.hmreader.app.mine.profile.FeedbackApi;

import java.lang.ref.WeakReference;

public class UserInfoPresenter {
    WeakReference<FeedBackInfoProvider> viewRef;
    private FeedbackApi model;

    public UserInfoPresenter(FeedBackInfoProvider view) {
        viewRef = new WeakReference<>(view);
        model = new FeedbackApi();
    }

    public void loadUserInfo() {
        if (viewRef != null) {
            FeedBackInfoProvider view = viewRef.get();
            // If the view has already been collected, nothing is sent and no callback is created.
            if (view != null) {
                model.submitFeedback(view.getContent(), view.getImei(), view.getDeviceInfo(), view.getImsi(), view.getClientType(), view.getContact(), new UserInfoCallback2(this));
            }
        }
    }
}
