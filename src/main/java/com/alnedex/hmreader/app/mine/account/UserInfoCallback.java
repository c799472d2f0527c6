/*
 * Saves a fetched User through the owning UserInfoLoader's repository. A null user or a failure
 * changes nothing, and no view is involved at any stage.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.User;

class UserInfoCallback extends ActionCallback {

    final UserInfoLoader owner;

    UserInfoCallback(UserInfoLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object data) {
        handleUser((User) data);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void handleUser(User user) {
        if (user != null) {
            user.setUserAvatar(user.getUserAvatar());
            owner.repository.saveUser(user);
        }
    }

    @Override
    public void onFailure(IflyException e) {
    }

}
