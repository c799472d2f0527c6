package com.alnedex.hmreader.common.widget;

import android.view.View;

/**
 * A click listener that ignores further clicks within half a second of the last one handled.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click always passes. Clicks at 1000, 1300 and
        // 1500 ms: the second is dropped, the third handled.
        if (now - lastClickTime >= 500) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
