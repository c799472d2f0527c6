/*
 * Receives the results of a participation request and, for the "login" activity, shows a
 * ticket-success dialog carrying the book token. It does this only when the activity's alertShown
 * and hasUpdate flags are both false. The start, error and finish callbacks are empty.
 */
package com.alnedex.hmreader.common.base;

import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.ParticipateInfo;
import com.alnedex.hmreader.app.mine.view.ParticipateCallback;
import com.alnedex.hmreader.common.util.DialogUtils;

class ParticipateDialogListener
    implements ParticipateCallback
{
    final MainActivity activity;

    ParticipateDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getSource() {
        // The device id is used as the source of the request.
        return IflyHelper.getDeviceId(activity.context);
    }

    @Override
    public void onParticipateStart() {

    }

    @Override
    public void onLoaded(ParticipateInfo info) {
        String bookToken = String.valueOf(info.getBookToken());
        String parAction = info.getActivityName();
        // Shown only for the "login" action while both flags are clear; the book token is passed
        // in its string form.
        if (!activity.alertShown && !activity.hasUpdate && parAction.equals("login")) {
            DialogUtils.showTicketSuccessDialog(activity.context, bookToken, R.drawable.participate_login_activity_success, null);
        }
    }

    @Override
    public void onError(IflyException e) {

    }

    @Override
    public void onParticipateFinish() {

    }
}
