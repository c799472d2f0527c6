/*
 * Fetches user info for a user id through UserRepository. UserInfoCallback saves the result back
 * through this loader's repository, with no view to notify.
 */
package com.alnedex.hmreader.app.mine.account;

import android.content.Context;

import com.alnedex.hmreader.app.mine.profile.UserRepository;

public class UserInfoLoader {

    UserRepository repository;

    public UserInfoLoader() {
        this.repository = new UserRepository();
    }

    public void loadUser(Context context, String userId) {
        repository.fetchUserInfo(context, userId, new UserInfoCallback(this));
    }


}
