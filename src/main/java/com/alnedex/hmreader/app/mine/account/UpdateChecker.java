/*
 * Starts an update check through UpdateApi. UpdateCallback stores the result and reports it to
 * this checker's view.
 */
package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.profile.UpdateApi;

public class UpdateChecker {

    com.alnedex.hmreader.app.mine.view.UpdateCallback view;
    UpdateApi repository;

    public UpdateChecker(com.alnedex.hmreader.app.mine.view.UpdateCallback view) {
        this.view = view;
        repository = new UpdateApi();
    }

    public void checkUpdate() {
        repository.checkUpdate(new UpdateCallback(this));
    }

}
