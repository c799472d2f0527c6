/*
 * Cursor adapter for downloads in progress from the DownloadConstants provider. Each row shows its
 * title, duration and size, plus a RoundProgressBar whose status code is derived from the row's
 * status and control columns. Each bind gives the bar a DownloadControlListener, which reads the
 * hidden rowId view to update that row's control value. Selected ids are deleted on the calling
 * thread, while deleting everything hands the ids to a DeleteTask thread; selectionMode,
 * selectedKeys, idColumn and context come from the DownloadCursorAdapter base.
 */
package com.alnedex.hmreader.app.mine.list;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.lab.widget.RoundProgressBar;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.download.DownloadConstants;
import com.alnedex.hmreader.common.util.ExceptionHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadingAdapter extends DownloadCursorAdapter {

    private int titleIndex;
    private int currentBytesIndex;
    private int totalBytesIndex;
    private int durationIndex;
    private int statusIndex;
    private int controlIndex;

    public DownloadingAdapter(Context context, int layout, Cursor cursor) {
        super(context, layout, cursor, new String[]{}, new int[]{});
        initColumnIndices(cursor);
    }

    /**
     * Indices are read once from the constructor's cursor and reused for every cursor that is
     * bound; a null cursor leaves them at 0, and getColumnIndex returns -1 for a missing column.
     */
    private void initColumnIndices(Cursor cursor) {
        if (cursor != null) {
            try {
                titleIndex = cursor.getColumnIndex("title");
                durationIndex = cursor.getColumnIndex("duration");
                statusIndex = cursor.getColumnIndex("status");
                currentBytesIndex = cursor.getColumnIndex("current_bytes");
                totalBytesIndex = cursor.getColumnIndex("total_bytes");
                controlIndex = cursor.getColumnIndex("control");
            } catch (Exception e) {
                ExceptionHandler.logException("", e);
            }
        }
    }

    @Override
    public View newView(final Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.duration = (TextView) view.findViewById(R.id.duration);
        holder.size = (TextView) view.findViewById(R.id.size);
        holder.progressBar = (RoundProgressBar) view.findViewById(R.id.progbar);
        holder.status = (TextView) view.findViewById(R.id.status);
        holder.rowId = (TextView) view.findViewById(R.id.rowId);
        holder.select = (ImageView) view.findViewById(R.id.select);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        ViewHolder holder = (ViewHolder) view.getTag();
        // The string form of the id is the key in selectedKeys, while the same _id is written into
        // the rowId view for DownloadControlListener to build the row URI.
        final String rowId = cursor.getString(idColumn);
        holder.title.setText(cursor.getString(titleIndex));
        holder.duration.setText(context.getString(R.string.duration, cursor.getString(durationIndex)));
        holder.rowId.setText(String.valueOf(cursor.getLong(idColumn)));
        // A new listener on each bind ties the bar to this holder, and it reads the holder's bar
        // status and rowId only at click time.
        holder.progressBar.setOnClickListener(new DownloadControlListener(this, holder, context));

        if (cursor.getInt(controlIndex) == 0) {
        }

        int status = cursor.getInt(statusIndex);
        int totalBytes = cursor.getInt(totalBytesIndex);

        holder.size.setText(Formatter.formatFileSize(this.context, totalBytes));

        // A completed download gets bar status 5 and skips the visibility and progress updates
        // below, so the bar keeps whatever it showed before.
        if (DownloadConstants.isStatusCompleted(status)) {
            holder.progressBar.setStatus(5);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);

            int currentBytes = cursor.getInt(currentBytesIndex);
            int control = cursor.getInt(controlIndex);
            // With control 0 the bar mirrors the download status: waiting gives 3, failed gives 0
            // and paused gives 2, while any other status, such as an active transfer, leaves the
            // bar's previous status code.
            if (control == 0) {// running
                if (DownloadConstants.isStatusWaiting(status)) {
                    holder.progressBar.setStatus(3);
                } else if (DownloadConstants.isStatusFailed(status)) {
                    holder.progressBar.setStatus(0);
                } else if (DownloadConstants.isStatusPaused(status)) {
                    holder.progressBar.setStatus(2);
                } else if (DownloadConstants.isStatusCompleted(status)) {
                    holder.progressBar.setStatus(5);
                }

                // Progress is counted in bytes: a total of 2,000,000 and a current count of
                // 500,000 set max to 2,000,000 and progress to 500,000, one quarter. A total of 0
                // or less shows zero progress and leaves max as it was.
                if (totalBytes > 0) {
                    holder.progressBar.setMax(totalBytes);
                    holder.progressBar.setProgress(currentBytes);
                } else {
                    holder.progressBar.setProgress(0);
                }
            } else {
                // Any non-zero control shows status 3, the status to which DownloadControlListener
                // responds by writing control 0 after its network checks.
                holder.progressBar.setStatus(3);
            }
        }

        if (selectionMode) {
            holder.select.setVisibility(View.VISIBLE);
            if (selectedKeys.contains(rowId)) {
                holder.select.setImageResource(R.mipmap.checkbox_checked);
            } else {
                holder.select.setImageResource(R.mipmap.checkbox_normal);
            }
            // In selection mode a row click passes the string row id to DownloadingSelectListener.
            view.setOnClickListener(new DownloadingSelectListener(this, rowId));
        } else {
            holder.select.setVisibility(View.GONE);
        }
    }

    // Deletes the selected downloads.
    @Override
    public void deleteSelectedItems() {
        // Every deletion runs on the calling thread, file removal included. The list is notified
        // once and the selection is cleared only after all ids are processed, and an empty
        // selection does nothing.
        if (!selectedKeys.isEmpty()) {
            for (String id : selectedKeys) {
                deleteDownload(id);
            }
            notifyDataSetChanged();
            selectedKeys.clear();
        }
    }

    /**
     * Package-private so that DeleteTask can call it. It reads the row's _data path, deletes the
     * file if it is an existing regular file, then deletes the provider row and passes the cursor,
     * still on that record, to refreshDownloadState. An id with no row leaves everything
     * unchanged.
     */
    void deleteDownload(String rowId) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(DownloadConstants.CONTENT_URI + "/" + rowId);
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            // isAfterLast detects an empty result, since the return value of moveToFirst is not
            // used.
            if (!cursor.isAfterLast()) {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                if (path != null) {
                    File f = new File(path);
                    if (f.exists() && f.isFile()) {
                        f.delete();
                    }
                }
                // The row is deleted whether or not a file existed.
                resolver.delete(uri, null, null);
                refreshDownloadState(cursor);
            }
            cursor.close();
        }
    }

    // Deletes all downloads on a background thread.
    @Override
    public void deleteAllItems() {
        // The ids are copied into a list so the cursor can be closed before the background
        // deletion starts. A null cursor starts no thread, and no notifyDataSetChanged call is
        // made here.
        Cursor cursor = context.getContentResolver().query(DownloadConstants.CONTENT_URI, null, null, null, null);
        List<String> ids = new ArrayList<String>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(cursor.getColumnIndex("_id")));
            }
            cursor.close();
            new Thread(new DeleteTask(this, ids)).start();
        }
    }

    /**
     * Package-private so that DownloadControlListener can read its progressBar and rowId.
     */
    class ViewHolder {
        TextView title;
        TextView duration;
        TextView size;
        RoundProgressBar progressBar;
        TextView status;
        TextView rowId;
        ImageView select;
    }
}
