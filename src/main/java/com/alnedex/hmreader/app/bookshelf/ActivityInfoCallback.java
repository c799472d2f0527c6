/*
 * Reports the result of joining an activity back to the shelf screen. It gives the device id as
 * the request source. A non-null result shows a ticket success dialog with the returned book
 * token, and a non-null error shows its message as a toast. The start and finish callbacks do
 * nothing.
 */
package com.alnedex.hmreader.app.bookshelf;

import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.ParticipateInfo;
import com.alnedex.hmreader.app.mine.view.ParticipateCallback;
import com.alnedex.hmreader.common.util.DialogUtils;

class ActivityInfoCallback implements ParticipateCallback {

    final ShelfFragment fragment;

    ActivityInfoCallback(ShelfFragment fragment) {
        this.fragment = fragment;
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
        if (participateInfo != null) {
            DialogUtils.showTicketSuccessDialog(fragment.getContext(), String.valueOf(participateInfo.getBookToken()), R.drawable.activityresult, null);
        }
    }

    @Override
    public void onError(IflyException e) {
        if (e != null) {
            fragment.showToast(e.getMessage());
        }
    }

    @Override
    public void onParticipateFinish() {

    }
}
