/*
 * Forwards a purchase request for the given books and amount to ActivityParticipateApi, along with
 * the view's source. Replies go to a ParticipateCallback tied to this presenter and the book ids.
 */
package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.common.util.AppConfig;
import com.alnedex.hmreader.app.mine.profile.ActivityParticipateApi;

public class BuyPresenter {

    com.alnedex.hmreader.app.mine.view.ParticipateCallback view;
    private ActivityParticipateApi model;

    public BuyPresenter(com.alnedex.hmreader.app.mine.view.ParticipateCallback view) {
        this.view = view;
        this.model = new ActivityParticipateApi();
    }

    public void buy(String bookIds, long amount){
        // When charging is disabled nothing is sent and no callback is created, so the view
        // receives no events at all.
        if(AppConfig.isChargeEnabled()){
            model.fetchParticipateInfo(view.getSource(), bookIds, amount, new ParticipateCallback(this, bookIds));
        }
    }
}
