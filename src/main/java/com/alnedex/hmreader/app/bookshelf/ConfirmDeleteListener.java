/*
 * Confirm button of the delete dialog: it deletes the adapter's selected books, and does nothing
 * if the shelf has no adapter yet.
 */
package com.alnedex.hmreader.app.bookshelf;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;

class ConfirmDeleteListener implements AlertDialog.OnClickListener {

    final ShelfFragment fragment;

    ConfirmDeleteListener(ShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.shelfAdapter != null) {
            fragment.shelfAdapter.deleteSelected();
        }
    }
}
