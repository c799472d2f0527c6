/*
 * Caps the feedback content at 200 characters while it is being edited and shows a live "n/200"
 * counter after each change.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.alnedex.hmreader.R;

class CountTextWatcher implements TextWatcher {

    final FeedBackActivity activity;

    CountTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Truncating with setText fires this watcher again; that second pass sees exactly 200
        // characters and only updates the counter.
        if (activity.contentEdit.getText().toString().length() > 200) {
            activity.showWarning(activity.getString(R.string.text_init_nax_num));
            activity.contentEdit.setText(activity.contentEdit.getText().toString().substring(0, 200));
            Editable ea = activity.contentEdit.getText();
            // Put the cursor at the end of the cut text so typing continues from there.
            Selection.setSelection(ea, ea.length());
        }
        if (activity.contentEdit.getText().toString().length() >= 0) {
            // Example: 57 characters of content shows "57/200".
            String countText = activity.contentEdit.getText().toString().length() + "/200";
            activity.countView.setText(countText);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
