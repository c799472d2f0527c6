package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.profile.UpdateApi;
import com.alnedex.hmreader.app.mine.view.UpdateView;

/**
 * Starts an update check whose outcome goes to the given view.
 */
public class UpdateChecker {

    UpdateView view;
    UpdateApi repository;

    public UpdateChecker(UpdateView view) {
        this.view = view;
        repository = new UpdateApi();
    }

    public void checkUpdate() {
        repository.checkUpdate(new UpdateCallback(this));
    }

}
