/*
 * Bottom sheet for choosing a sleep timer: stop at the end of the chapter, after 20, 40 or 90
 * minutes, or off. The constructor checks the box that matches the current
 * AppConfig.sleepTimerMode. It also registers a local broadcast receiver, TimerReceiver, which
 * writes the remaining time next to the active option; dismiss unregisters it. Each option tap
 * toggles its box, writes sleepTimerMode, starts or stops TimerManager, unchecks the other boxes
 * and closes the dialog. The checkboxes are kept exclusive by hand through uncheckOthers rather
 * than by a group widget.
 */
package com.alnedex.hmreader.common.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.lab.util.CommonUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.manager.TimerManager;
import com.alnedex.hmreader.common.util.AppConfig;

/**
 * Sleep-timer picker. AppConfig.sleepTimerMode holds the mode: 0 is off, -1 is stop at end of
 * chapter, and otherwise the duration in milliseconds (20 min is 1,200,000).
 */
public class TimerDialog extends Dialog implements View.OnClickListener{

    /**
     * The context is kept so the LocalBroadcastManager can be reached again when the receiver is
     * unregistered in dismiss.
     */
    private Context context;

    private CheckBox nowChapterRadio;
    private CheckBox timer20Radio;
    private CheckBox timer40Radio;
    private CheckBox timer90Radio;
    private CheckBox timerCloseRadio;
    /**
     * These text views are package-private so TimerReceiver can write the countdown or a label
     * into the row of the active option.
     */
    TextView nowChapterText;
    TextView min20Text;
    TextView min40Text;
    TextView min90Text;

    public TimerDialog(Context context) {
        super(context, R.style.CommonDialog);
        this.context = context;
        setContentView(R.layout.layout_timer);
        Window window = getWindow();
        // The window is pinned to the bottom edge and stretched to the full screen width, on a
        // white background.
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = CommonUtils.getScreenWidth(context);
        window.setAttributes(params);

        nowChapterRadio = (CheckBox) findViewById(R.id.now_chapter_radio);
        timer20Radio = (CheckBox) findViewById(R.id.timer_20_radio);
        timer40Radio = (CheckBox) findViewById(R.id.timer_40_radio);
        timer90Radio = (CheckBox) findViewById(R.id.timer_90_radio);
        timerCloseRadio = (CheckBox) findViewById(R.id.timer_close_radio);

        nowChapterText = (TextView) findViewById(R.id.now_chapter_tv);
        min20Text = (TextView) findViewById(R.id.min_20_tv);
        min40Text = (TextView) findViewById(R.id.min_40_tv);
        min90Text = (TextView) findViewById(R.id.min_90_tv);

        // Any sleepTimerMode that is not a known option is reset to 0 and shown as off.
        if(AppConfig.sleepTimerMode == 0) {
            timerCloseRadio.setChecked(true);
        } else if(AppConfig.sleepTimerMode == -1){
            nowChapterRadio.setChecked(true);
        } else if(AppConfig.sleepTimerMode == 20 * 60 * 1000){
            timer20Radio.setChecked(true);
        } else if(AppConfig.sleepTimerMode == 40 * 60 * 1000){
            timer40Radio.setChecked(true);
        } else if(AppConfig.sleepTimerMode == 90 * 60 * 1000){
            timer90Radio.setChecked(true);
        } else {
            timerCloseRadio.setChecked(true);
            AppConfig.sleepTimerMode = 0;
        }

        findViewById(R.id.now_chapter_layout).setOnClickListener(this);
        findViewById(R.id.min_20_layout).setOnClickListener(this);
        findViewById(R.id.min_40_layout).setOnClickListener(this);
        findViewById(R.id.min_80_layout).setOnClickListener(this);
        findViewById(R.id.min_close_layout).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        // The receiver is registered once per instance in the constructor and paired with the
        // unregister in dismiss.
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // This action string must match the one TimerReceiver switches on and the one the player
        // broadcasts.
        filter.addAction("com.iflytek.ggread.action.TIME_PLAYER");
        LocalBroadcastManager.getInstance(context).registerReceiver(timeReceiver, filter);
    }

    /**
     * Instance field initializers run before the constructor body, so timeReceiver is already set
     * when the constructor calls registerReceiver.
     */
    private BroadcastReceiver timeReceiver = new TimerReceiver(this);

    /**
     * The close button and every option tap end here, so the receiver is unregistered before the
     * dialog closes.
     */
    public void dismiss(){
        LocalBroadcastManager.getInstance(context).unregisterReceiver(timeReceiver);
        super.dismiss();
    }

    public void startSleepTimer() {
        // Called only by the three duration options; the chapter and off options call
        // cancelSleepTimer instead.
        TimerManager.getInstance().start();
    }

    public void cancelSleepTimer() {
        TimerManager.getInstance().stop();
    }

    /**
     * Formats milliseconds as mm:ss and drops any partial second. For example, 125500 gives minute
     * 2 and second 5, so "02:05". Zero or negative input gives "00:00". Minutes are not capped at
     * 59, so 6,000,000 gives "100:00".
     */
    public static String formatTime(int millis) {
        // This array is the text returned both for non-positive input and when the catch path is
        // taken.
        char[] flag = { '0', '0', ':', '0', '0', };
        if (millis <= 0) {
            return new String(flag);
        } else {
            try {
                int minute = millis / 1000 / 60;
                // These are the seconds left after the whole minutes, so the value is always in
                // the range 0 to 59.
                int second = millis / 1000 - minute * 60;
                StringBuffer sb = new StringBuffer();
                if (minute < 10) {
                    sb.append("0").append(minute);
                } else {
                    sb.append(minute);
                }
                sb.append(":");
                if (second < 10) {
                    sb.append("0").append(second);
                } else {
                    sb.append(second);
                }
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new String(flag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.now_chapter_layout:
                // Tapping the checked option clears it and sets sleepTimerMode to 0, but the sleep
                // timer is still cancelled or started below.
                if(nowChapterRadio.isChecked()) {
                    nowChapterRadio.setChecked(false);
                    AppConfig.sleepTimerMode = 0;
                } else {
                    nowChapterRadio.setChecked(true);
                    AppConfig.sleepTimerMode = -1;
                }
                // End-of-chapter mode stops TimerManager rather than starting it.
                cancelSleepTimer();
                // The indexes passed to uncheckOthers are 1 for chapter, 2 for 20 minutes, 3 for
                // 40 minutes, 4 for 90 minutes and 5 for off.
                uncheckOthers(1);
                dismiss();
                break;
            case R.id.min_20_layout:
                if(timer20Radio.isChecked()) {
                    timer20Radio.setChecked(false);
                    AppConfig.sleepTimerMode = 0;
                } else {
                    timer20Radio.setChecked(true);
                    AppConfig.sleepTimerMode = 20 * 60 * 1000;
                }
                // TimerManager is expected to read AppConfig.sleepTimerMode, so the value must be set
                // before start is called.
                startSleepTimer();
                uncheckOthers(2);
                dismiss();
                break;
            case R.id.min_40_layout:
                if(timer40Radio.isChecked()) {
                    timer40Radio.setChecked(false);
                    AppConfig.sleepTimerMode = 0;
                } else {
                    timer40Radio.setChecked(true);
                    AppConfig.sleepTimerMode = 40 * 60 * 1000;
                }
                startSleepTimer();
                uncheckOthers(3);
                dismiss();
                break;
            // The min_80_layout row drives the 90-minute checkbox and the 90-minute mode.
            case R.id.min_80_layout:
                if(timer90Radio.isChecked()) {
                    timer90Radio.setChecked(false);
                    AppConfig.sleepTimerMode = 0;
                } else {
                    timer90Radio.setChecked(true);
                    AppConfig.sleepTimerMode = 90 * 60 * 1000;
                }
                startSleepTimer();
                uncheckOthers(4);
                dismiss();
                break;
            case R.id.min_close_layout:
                // Both branches store 0, so tapping this row always leaves the timer off; only the
                // checkbox state toggles.
                if(timerCloseRadio.isChecked()) {
                    timerCloseRadio.setChecked(false);
                    AppConfig.sleepTimerMode = 0;
                } else {
                    timerCloseRadio.setChecked(true);
                    AppConfig.sleepTimerMode = 0;
                }
                cancelSleepTimer();
                uncheckOthers(5);
                dismiss();
                break;
        }
    }

    //清除其他选项的倒计时文字
    public void clearOtherTexts(int chosenItem){
        // Empties the countdown text of every row except chosenItem, using the same 1 to 4
        // numbering as uncheckOthers. Passing 5, or any other value, clears all four rows;
        // TimerReceiver does this when no timer row is active. The off row has no text view.
        if(chosenItem != 1){
            nowChapterText.setText("");
        }
        if(chosenItem != 2){
            min20Text.setText("");
        }
        if(chosenItem != 3){
            min40Text.setText("");
        }
        if(chosenItem != 4){
            min90Text.setText("");
        }
    }

    //取消其他选项的选中状态
    public void uncheckOthers(int chosenItem){
        // Unchecks every box except the one numbered chosenItem. That box is left as the caller
        // set it, which can be unchecked after a toggle-off.
        if((chosenItem != 1) && nowChapterRadio.isChecked()){
            nowChapterRadio.setChecked(false);
        }
        if((chosenItem != 2) && timer20Radio.isChecked()){
            timer20Radio.setChecked(false);
        }
        if((chosenItem != 3) && timer40Radio.isChecked()){
            timer40Radio.setChecked(false);
        }
        if((chosenItem != 4) && timer90Radio.isChecked()){
            timer90Radio.setChecked(false);
        }
        if((chosenItem != 5) && timerCloseRadio.isChecked()){
            timerCloseRadio.setChecked(false);
        }
    }

}
