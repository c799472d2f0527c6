/*
 * Resets the TimerManager's elapsed-second count when the seed timer action arrives, so the
 * countdown restarts from its full duration. Other actions are ignored.
 */
package com.alnedex.hmreader.common.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimerReceiver extends BroadcastReceiver {

    final TimerManager manager;

    TimerReceiver(TimerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        switch (action) {
            case "com.iflytek.ggread.action.SEED_PLAY_MEDIA_TIMER":

                manager.elapsedSeconds = 0;
                break;
            default:
                break;
        }
    }
}
