/*
 * Receives the player's time broadcasts while a TimerDialog is open. It shows the remaining time
 * as mm:ss next to the option that matches AppConfig.sleepTimerMode and clears the other rows. In
 * end-of-chapter mode it shows a fixed label instead of a time.
 */
package com.alnedex.hmreader.common.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnedex.hmreader.common.util.AppConfig;

class TimerReceiver extends BroadcastReceiver {

    private final TimerDialog dialog;

    TimerReceiver(TimerDialog timerDialog) {
        this.dialog = timerDialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()){
            case "com.iflytek.ggread.action.TIME_PLAYER":
                // playTime defaults to 0 when the extra is absent, and formatTime shows 0 as
                // "00:00".
                int t = intent.getIntExtra("playTime", 0);
                // Each branch leaves the switch right after updating its own row, so only the
                // first matching mode is applied.
                if(AppConfig.sleepTimerMode == -1 && dialog.nowChapterText != null) {
                    dialog.clearOtherTexts(1);
                    // A fixed label replaces the countdown in this mode, so the time in t is not
                    // used.
                    dialog.nowChapterText.setText("播完本章");
                    break;
                }
                if(AppConfig.sleepTimerMode == 20 * 60 * 1000 && dialog.min20Text != null){
                    dialog.clearOtherTexts(2);
                    dialog.min20Text.setText(TimerDialog.formatTime(t));
                    break;
                }
                if(AppConfig.sleepTimerMode == 40 * 60 * 1000 && dialog.min40Text != null){
                    dialog.clearOtherTexts(3);
                    dialog.min40Text.setText(TimerDialog.formatTime(t));
                    break;
                }
                if(AppConfig.sleepTimerMode == 90 * 60 * 1000 && dialog.min90Text != null){
                    dialog.clearOtherTexts(4);
                    dialog.min90Text.setText(TimerDialog.formatTime(t));
                    break;
                }
                // Reached when the timer is off or the sleepTimerMode value is unknown; all countdown
                // texts are cleared.
                dialog.clearOtherTexts(5);
                break;
        }
    }
}
