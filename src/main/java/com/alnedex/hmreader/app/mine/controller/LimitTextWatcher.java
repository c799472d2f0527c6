/*
 * Trims the feedback content back to 200 characters after any change that goes over the limit, and
 * otherwise refreshes the "n/200" counter.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.text.Editable;
import android.text.TextWatcher;

import com.alnedex.hmreader.R;

class LimitTextWatcher implements TextWatcher {

    final FeedBackActivity activity;

    LimitTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // number is read before any truncation, but it is used only when no cut happens.
        int number = activity.contentEdit.getText().length();
        if (activity.contentEdit.getText().length() > 200) {
            activity.showWarning(activity.getString(R.string.text_init_nax_num));
            String newText = activity.contentEdit.getText().toString().substring(0, 200);
            // setText re-enters afterTextChanged; that pass finds exactly 200 characters, takes
            // the else branch, and refreshes the counter.
            activity.contentEdit.setText(newText);
        } else {
            activity.countView.setText(number + "/200");
        }
    }
}
