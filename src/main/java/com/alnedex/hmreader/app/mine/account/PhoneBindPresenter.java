/*
 * Sends a phone-bind verification code request through UserRepository with a PhoneBindCallback
 * tied to this presenter. That callback and PhoneBindResponseTask both read the view field.
 */
package com.alnedex.hmreader.app.mine.account;

import android.content.Context;

import com.alnedex.hmreader.app.mine.profile.UserRepository;
import com.alnedex.hmreader.app.mine.view.RetryCallback;

public class PhoneBindPresenter {

    RetryCallback view;
    UserRepository userRepo;

    public PhoneBindPresenter(com.alnedex.hmreader.app.mine.view.RetryCallback view) {
        this.view = view;
        this.userRepo = new UserRepository();
    }

    public void requestPhoneBindCode(Context context, String phoneNum, String phoneBindCode) {
        // phoneBindCode reaches the server as the phoneBindType parameter.
        userRepo.requestPhoneBindCode(context, phoneNum, phoneBindCode, new PhoneBindCallback(this));
    }
}
