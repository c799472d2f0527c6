/*
 * Cancel button of the delete dialog: it leaves select mode and then clears the adapter's
 * selection flags.
 */
package com.alnedex.hmreader.app.bookshelf;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;

class CancelDeleteListener implements AlertDialog.OnClickListener {

    final ShelfFragment fragment;

    CancelDeleteListener(ShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.exitSelectMode();
        fragment.shelfAdapter.clearSelection();
    }
}
