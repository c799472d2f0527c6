package com.alnedex.hmreader.app.mine.profile;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.handler.Dispatch;
import com.alnedex.hmreader.app.bean.PushMessageInfo;

import java.util.List;

/**
 * Reads the stored push messages off the UI thread, then posts the result and the finish to the UI
 * thread (onStart was already called by PushMessageStore).
 */
class PushMessageLoadThread extends Thread {
    final PushMessageStore store;
    final ActionCallback<List<PushMessageInfo>> callback;

    PushMessageLoadThread(PushMessageStore store, ActionCallback<List<PushMessageInfo>> callback) {
        this.store = store;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs on this background thread.
        final List<PushMessageInfo> messages = store.getAllPushMessages();
        // A zero delay still queues the work on the UI thread. Response and finish share one
        // runnable, so finish always comes after the response.
        Dispatch.getInstance().postDelayedByUIThread(() -> {
            callback.onResponse(messages);
            callback.onFinish();
        }, 0);
    }
}
