/*
 * Caps the feedback text at 200 characters and shows the current count in the activity's length
 * label.
 */
package com.alnedex.hmreader.app.book.controller;

import android.text.Editable;
import android.text.TextWatcher;

import com.alnedex.hmreader.R;

class ContentLengthWatcher implements TextWatcher {
    final ErrorCorrectionActivity activity;

    ContentLengthWatcher(ErrorCorrectionActivity errorCorrectionActivity) {
        this.activity = errorCorrectionActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = this.activity.contentInput.getText().length();
        // Example: pasting up to 205 characters shows a toast, keeps the first 200 and puts the
        // cursor at the end; setText re-runs this method with 200, which then writes "200/200".
        if (this.activity.contentInput.getText().length() > 200) {
            this.activity.showToast(this.activity.getString(R.string.text_init_nax_num));
            String str = this.activity.contentInput.getText().toString().substring(0, 200);
            this.activity.contentInput.setText(str);
            this.activity.contentInput.setSelection(200);
            return;
        }
        this.activity.lengthLabel.setText(length + "/" + 200);
    }
}
