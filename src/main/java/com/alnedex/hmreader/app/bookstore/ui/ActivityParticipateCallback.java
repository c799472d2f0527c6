/*
 * Reports the result of joining a promotional activity back to the channel fragment. On success it
 * shows a ticket dialog built from the returned book token, and on error it shows the exception
 * message as a toast. The device id serves as the participation source, and the start and finish
 * hooks do nothing.
 */
package com.alnedex.hmreader.app.bookstore.ui;

import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.ParticipateInfo;
import com.alnedex.hmreader.app.mine.view.ParticipateCallback;
import com.alnedex.hmreader.common.util.DialogUtils;

class ActivityParticipateCallback implements ParticipateCallback {

    final ChannelTabFragment fragment;

    ActivityParticipateCallback(ChannelTabFragment channelTabFragment) {
        fragment = channelTabFragment;
    }

    @Override
    public String getSource() {
        return IflyHelper.getDeviceId(fragment.getContext());
    }

    @Override
    public void onParticipateStart() {

    }

    @Override
    public void onLoaded(ParticipateInfo participateInfo) {
        DialogUtils.showTicketSuccessDialog(fragment.getContext(), String.valueOf(participateInfo.getBookToken()), R.drawable.activityresult, null);
    }

    @Override
    public void onError(IflyException e) {
        fragment.showToast(e.getMessage());
    }

    @Override
    public void onParticipateFinish() {

    }
}
