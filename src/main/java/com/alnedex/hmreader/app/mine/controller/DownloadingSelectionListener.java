/*
 * Keeps the delete button in step with how many downloading items are selected, reaching the
 * fragment through its query handler.
 */
package com.alnedex.hmreader.app.mine.controller;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.mine.list.DownloadCursorAdapter;

class DownloadingSelectionListener implements DownloadCursorAdapter.OnSelectionChangeListener {

    final DownloadingQueryHandler handler;

    DownloadingSelectionListener(DownloadingQueryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemSelected(int size) {
        // Example: a size of 0 disables the button; a size of 2 enables it and puts 2 into the
        // delete_selected text.
        handler.fragment.deleteButton.setEnabled(size != 0);
        handler.fragment.deleteButton.setText(handler.fragment.getString(R.string.delete_selected, size));
    }
}
