package com.alnedex.hmreader.app.mine.list;

import android.view.View;

/**
 * In selection mode a tap toggles the row and reports the new selection count.
 */
class DownloadingSelectListener implements View.OnClickListener {
    final DownloadingAdapter adapter;
    final String rowId;

    DownloadingSelectListener(DownloadingAdapter adapter, String rowId) {
        this.adapter = adapter;
        this.rowId = rowId;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleSelection(rowId);
        // The selection listener is optional; the toggle happens either way.
        if (adapter.selectionListener != null) {
            // Reports the count after the toggle, so with 3 selected, tapping an unselected row
            // reports 4.
            adapter.selectionListener.onItemSelected(adapter.selectedKeys.size());
        }
    }
}
