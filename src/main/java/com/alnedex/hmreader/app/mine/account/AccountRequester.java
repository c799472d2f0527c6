/*
 * Starts an upload of a user field through a UserRepository built per requester. The result goes
 * to an AccountRequestCallback, which keeps a link back to this requester.
 */
package com.alnedex.hmreader.app.mine.account;

import android.content.Context;

import com.alnedex.hmreader.app.mine.profile.UserRepository;
import com.alnedex.hmreader.app.mine.view.MarkerCallback;

public class AccountRequester {

    MarkerCallback view;

    UserRepository repository;

    public AccountRequester(MarkerCallback view) {
        this.view = view;
        repository = new UserRepository();
    }

    public void loadAccount(Context context, String userId) {
        repository.uploadUserField(context, userId, new AccountRequestCallback(this));
    }
}
