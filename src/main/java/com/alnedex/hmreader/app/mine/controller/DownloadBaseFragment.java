/*
 * Shows the downloaded audio of one record and manages its edit mode. bindListeners caches views,
 * wires the edit button and starts an asynchronous query for rows matching the record's outer id
 * and type, with DownloadedQueryHandler receiving the result. Edit puts the adapter into selection
 * mode and swaps the clear bar for the delete bar. Clear and delete both ask for confirmation in a
 * dialog before they touch the adapter.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.lab.dialog.AlertDialog;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.AudioDownloadRecord;
import com.alnedex.hmreader.app.mine.list.DownloadCursorAdapter;
import com.alnedex.hmreader.common.base.BaseFragment;
import com.alnedex.hmreader.common.download.AudioDownloadUris;

/**
 * The downloaded audio files of one record (book or author): play, delete selected, clear all.
 */
public class DownloadBaseFragment extends BaseFragment {
    View clearEditBar;
    View deleteBar;
    TextView deleteButton;
    TextView selectAllButton;
    AudioDownloadRecord record;
    DownloadCursorAdapter adapter;
    Activity activity;
    ListView listView;
    Animation hideAnimation;

    /**
     * Must run after the view exists and record is set, since getView() and record are used
     * without null checks.
     */
    void bindListeners() {
        activity = getActivity();
        listView = (ListView) getView().findViewById(R.id.download_list);
        hideAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
        getView().findViewById(R.id.btn_edit).setOnClickListener(v -> {
            if (adapter != null) {
                adapter.setSelectionMode(true);
                clearEditBar.setVisibility(View.GONE);
                deleteBar.setVisibility(View.VISIBLE);
            }
        });
        // The query uses token 0, no projection and no sort order; the selection args follow the
        // placeholders in order, outer id then outer type.
        new DownloadedQueryHandler(this, activity.getContentResolver()).startQuery(0, null, AudioDownloadUris.CONTENT_URI, null,
                "outer_id=? AND outer_type=?", new String[]{record.getOuterId(), record.getOuterType()}, null);
    }

    void clearRecords() {
        new AlertDialog(activity).setMessage(R.string.clear_download_record)
                .setLeftButton(R.string.alert_ok, v -> {
                    if (adapter != null) {
                        adapter.deleteAllItems();
                    }
                })
                .setRightButton(R.string.cancel).show();
    }

    void deleteSelected() {
        new AlertDialog(activity).setMessage(R.string.delete_download_record)
                .setLeftButton(R.string.alert_ok, new BarHideClickListener(this))
                .setRightButton(R.string.cancel).show();
    }

    /**
     * Deletes the selected rows and leaves selection mode.
     */
    void exitEditMode() {
        // Deletion happens before selection mode is switched off, so the selected rows are still
        // known when they are removed.
        adapter.deleteSelectedItems();
        adapter.setSelectionMode(false);
        clearEditBar.setVisibility(View.VISIBLE);
    }
}
