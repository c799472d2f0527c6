/*
 * Treats every message the same way, whatever its content: it cancels MainActivity's exit toast
 * and clears its exitPending flag.
 */
package com.alnedex.hmreader.common.base;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class CancelHandler
    extends Handler
{
    final MainActivity activity;

    CancelHandler(MainActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {//handler处理消息
        ((MainActivity) activity).exitToast.cancel();
        ((MainActivity) activity).exitPending = false;
    }
}
