/*
 * Click listener that forwards a suggestion's keyword to the adapter's handler for searching.
 */
package com.alnedex.hmreader.app.search.adapter;

import android.view.View;

import com.alnedex.hmreader.app.search.bean.SuggestInfo;

/**
 * A suggestion searches its keyword through the search screen's handler.
 */
class SuggestClickListener implements View.OnClickListener {

    final SuggestAdapter adapter;
    final SuggestInfo suggestInfo;

    SuggestClickListener(SuggestAdapter adapter, SuggestInfo suggestInfo) {
        this.adapter = adapter;
        this.suggestInfo = suggestInfo;
    }

    @Override
    public void onClick(View v) {
        // Sends a message with what 1 and the keyword as obj; the search itself happens in whoever
        // handles that message.
        adapter.handler.obtainMessage(1, suggestInfo.getKeyword()).sendToTarget();
    }
}
