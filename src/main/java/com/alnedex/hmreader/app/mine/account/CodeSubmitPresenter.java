/*
 * Sends a phone number and code through UserRepository.sendVerifyCode. The CodeSubmitCallback
 * holds this presenter, so the result can show or hide the ToggleCallback view.
 */
package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.profile.UserRepository;
import com.alnedex.hmreader.app.mine.view.ToggleCallback;

public class CodeSubmitPresenter {

    ToggleCallback view;
    UserRepository repository;

    public CodeSubmitPresenter(ToggleCallback view) {
        this.view = view;
        repository = new UserRepository();
    }

    public void submitCode(String phone, String code) {
        repository.sendVerifyCode(phone, code, new CodeSubmitCallback(this));
    }

}
