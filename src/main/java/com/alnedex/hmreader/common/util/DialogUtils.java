/*
 * Builds the app's update and download prompts and a timed success dialog, and handles a
 * double-back-to-exit rule. The download prompt cannot be cancelled and sends key events to
 * handleBackPress through ExitKeyListener. A first back release shows a toast and records the time
 * in shared static state; a second release within 1500 ms stops playback and TTS listening and
 * then ends the process. Each show method returns without doing anything when the context is null.
 */
package com.alnedex.hmreader.common.util;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.Toast;

import com.iflytek.lab.dialog.AlertDialog;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.FlowMsg;
import com.alnedex.hmreader.app.shelf.callback.OnCompleteListener;
import com.alnedex.hmreader.common.dialog.TicketSuccessDialog;
import com.alnedex.hmreader.common.media.PlaybackService;
import com.alnedex.hmreader.common.tts.TTSService;

public class DialogUtils {
    /**
     * Shared by every dialog that routes keys here; 0 means no first press is pending.
     */
    private static long lastBackPressTime = 0;

    public static void showUpdateDialog(Context context, FlowMsg flowMsg, boolean canDeepLink, boolean downloadApk, String downloadApkName) {
        if (context == null) return;

        // The right button's listener does nothing on click. The left button either opens the deep
        // link or installs the downloaded APK, as decided by its flags.
        AlertDialog updateDialog = new AlertDialog(context)
                .setMessage(flowMsg.getFlowAppSummary())
                .setRightButton(context.getString(R.string.next_time_say), new EmptyClickListener())
                .setLeftButton(context.getString(R.string.free_download_experience), new UpdateDownloadClickListener(canDeepLink, context, flowMsg, downloadApk, downloadApkName))
                .setDialogitle(context.getString(R.string.update_title));
        updateDialog.show();
    }

    public static void showDownloadDialog(Context context, FlowMsg flowMsg, boolean canDeepLink, String downloadApkName) {
        if (context == null) return;
        AlertDialog downloadDialog = new AlertDialog(context);
        downloadDialog.setOnKeyListener(new ExitKeyListener(downloadDialog, context));
        downloadDialog
                .setMessage(flowMsg.getFlowAppSummary())
                .cancelable(false).setCenterButton(context.getString(R.string.free_download_experience),
                        true, new DownloadOpenListener(canDeepLink, context, flowMsg, downloadApkName))
                .setDialogitle(context.getString(R.string.update_title));
        downloadDialog.show();
    }

    public static void handleBackPress(int keyCode, KeyEvent event, AlertDialog alertDialog, Context context) {
        // Only the release of the back key counts, so one press is not counted twice. For example,
        // a first release at t=10000 with lastBackPressTime 0 gives a difference far above 1500,
        // so a toast is shown and 10000 is stored. A release at 11200 (1200 ms later) exits, while
        // one at 11600 (1600 ms later) shows the toast again and stores 11600.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            long backTime = System.currentTimeMillis();
            if ((backTime - lastBackPressTime) < 1500) {
                // The timestamp is reset so that no stale first press remains before the exit.
                lastBackPressTime = 0;
                alertDialog.dismiss();
                // Playback and TTS are stopped before System.exit(0), because exiting skips the
                // normal service shutdown.
                PlaybackService.stop(context);
                TTSService.stopListening(context);
                System.exit(0);
            } else {
                Toast.makeText(context, R.string.exit_tip, Toast.LENGTH_LONG).show();
                lastBackPressTime = backTime;
            }
        }
    }

    public static void showTicketSuccessDialog(Context context, String message, int duration, OnCompleteListener onCompleteListener) {
        if (context == null) return;
        TicketSuccessDialog ticketSuccessDialog = new TicketSuccessDialog(context, message, duration);
        ticketSuccessDialog.setCanceledOnTouchOutside(false);
        ticketSuccessDialog.show();
        // The dialog is shown before the task thread starts, and the listener is passed along to
        // DismissDialogTask.
        new Thread(new DismissDialogTask(ticketSuccessDialog, onCompleteListener)).start();
    }
}
