/*
 * Requests public info from PublicInfoApi and routes the result to the view through a
 * MiguPayUrlCallback that reads this presenter's view field.
 */
package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.view.MiguPayCallback;
import com.alnedex.hmreader.app.mine.profile.PublicInfoApi;

public class MiguPayUrlPresenter {

    MiguPayCallback view;
    private PublicInfoApi model;

    public MiguPayUrlPresenter(MiguPayCallback view) {
        this.view = view;
        model = new PublicInfoApi();
    }

    public void loadPayUrl() {
        model.fetchPublicInfo(new MiguPayUrlCallback(this));
    }
}
