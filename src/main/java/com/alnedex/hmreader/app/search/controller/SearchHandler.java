package com.alnedex.hmreader.app.search.controller;

import android.os.Handler;
import android.os.Message;

/**
 * Runs search screen work on the main thread: a message carrying a keyword searches it (a tapped
 * hot word, history word or suggestion); an empty message shows the default view again.
 */
class SearchHandler extends Handler {

    final SearchBaseActivity activity;

    SearchHandler(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The handler goes by obj, not by what. Any String searches; anything else, including
        // null, shows the default view.
        if (msg.obj instanceof String) {
            String key = (String) msg.obj;
            // 填入关键字时不要提示和本地匹配
            activity.searchEnabled = false;
            activity.searchEdit.setText(key);
            // Puts the cursor after the last character.
            activity.searchEdit.setSelection(key.length());
            activity.searchEnabled = true;
            activity.doSearch();
        } else {
            activity.showDefaultView();
        }
    }
}
