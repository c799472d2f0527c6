/*
 * Keeps the delete button in step with how many downloaded items are selected, reaching the
 * fragment through its query handler.
 */
package com.alnedex.hmreader.app.mine.controller;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.mine.list.DownloadCursorAdapter;

class DownloadedSelectionListener implements DownloadCursorAdapter.OnSelectionChangeListener {

    final DownloadedQueryHandler handler;

    DownloadedSelectionListener(DownloadedQueryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemSelected(int size) {
        // Example: a size of 0 disables the button; a size of 3 enables it and puts 3 into the
        // delete_selected text.
        handler.fragment.deleteButton.setEnabled(size != 0);
        handler.fragment.deleteButton.setText(handler.fragment.getString(R.string.delete_selected, size));
    }
}
