/*
 * Forwards each tapped row's position to toggleType on the error-correction activity, which it
 * keeps for as long as the listener lives.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final ErrorCorrectionActivity_ activity;

    ItemClickListener(ErrorCorrectionActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.toggleType(position);
    }
}
