/*
 * Cursor adapter for finished audio downloads, showing title, total size and duration in each row.
 * newView stores the row's views in a ViewHolder tag that bindView reads back; in selection mode a
 * row click passes its id to DownloadedSelectListener, otherwise RecordClickListener opens the
 * content. Deletion removes each row from the AudioDownloadUris provider and hands its local file
 * to a FileDeleteTask thread. selectionMode, selectedKeys, idColumn and context come from the
 * DownloadCursorAdapter base.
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

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.AudioDownloadRecord;
import com.alnedex.hmreader.common.download.AudioDownloadUris;

import java.io.File;

public class DownloadedAdapter extends DownloadCursorAdapter {
    private int titleIndex;
    private int totalBytesIndex;
    private int durationIndex;
    /**
     * Shared by every row's RecordClickListener, which chooses between author and book handling
     * from this record, not from the tapped row.
     */
    AudioDownloadRecord record;

    public DownloadedAdapter(Context context, AudioDownloadRecord record, int layout, Cursor cursor) {
        super(context, layout, cursor, new String[]{}, new int[]{});
        this.record = record;
        initColumnIndices(cursor);
    }

    /**
     * Indices are read once from the constructor's cursor and then applied to whatever cursor
     * bindView receives; a null cursor leaves them at 0, and a missing column gives -1.
     */
    private void initColumnIndices(Cursor cursor) {
        if (cursor != null) {
            idColumn = cursor.getColumnIndex("_id");
            titleIndex = cursor.getColumnIndex("title");
            totalBytesIndex = cursor.getColumnIndex("total_bytes");
            durationIndex = cursor.getColumnIndex("duration");
        }
    }

    @Override
    public View newView(final Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);
        ViewHolder holder = new ViewHolder();
        holder.rowId = (TextView) view.findViewById(R.id.rowId);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.duration = (TextView) view.findViewById(R.id.duration);
        holder.size = (TextView) view.findViewById(R.id.size);
        holder.select = (ImageView) view.findViewById(R.id.select);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, final Context context,
                         Cursor cursor) {
        super.bindView(view, context, cursor);
        ViewHolder holder = (ViewHolder) view.getTag();

        if (cursor != null) {
            final String rowId = cursor.getString(idColumn);
            // _data, outer_id and outer_item_id are looked up by name on each bind instead of
            // being cached with the other indices.
            String path = cursor.getString(cursor.getColumnIndex("_data"));
            String title = cursor.getString(titleIndex);
            String outId = cursor.getString(cursor.getColumnIndex("outer_id"));
            String itemId = cursor.getString(cursor.getColumnIndex("outer_item_id"));
            holder.rowId.setText(rowId);
            holder.title.setText(title);
            holder.size.setText(context.getString(R.string.audio_sum_size, Formatter.formatFileSize(context, cursor.getLong(totalBytesIndex))));
            holder.duration.setText(context.getString(R.string.duration, cursor.getString(durationIndex)));
            // The click listener is set again on every bind because a recycled view can move
            // between selection mode and normal mode.
            if (selectionMode) {
                holder.select.setVisibility(View.VISIBLE);
                // selectedKeys holds row ids as strings, so the _id is read as a string to match.
                if (selectedKeys.contains(rowId)) {
                    holder.select.setImageResource(R.mipmap.checkbox_checked);
                } else {
                    holder.select.setImageResource(R.mipmap.checkbox_normal);
                }
                view.setOnClickListener(new DownloadedSelectListener(this, rowId));
            } else {
                holder.select.setVisibility(View.GONE);
                view.setOnClickListener(new RecordClickListener(this, path, context, itemId, outId));
            }
        }
    }

    // Deletes the selected records.
    @Override
    public void deleteSelectedItems() {
        // An empty selection returns without notifying the list.
        if (!selectedKeys.isEmpty()) {
            for (String selectedId : selectedKeys) {
                deleteRecord(selectedId);
            }
            notifyDataSetChanged();
            selectedKeys.clear();
        }
    }

    /**
     * Looks the record up by id to get its file path, deletes the file on a separate
     * FileDeleteTask thread only if it is an existing regular file, then deletes the provider row
     * and passes the cursor, still on that record, to refreshDownloadState. An id with no matching
     * row changes nothing.
     */
    private void deleteRecord(String rowId) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(AudioDownloadUris.CONTENT_URI + "/" + rowId);
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            // The result of moveToFirst is not used; isAfterLast is what detects an empty result.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                if (path != null) {
                    final File f = new File(path);
                    if (f.exists() && f.isFile()) {
                        new Thread(new FileDeleteTask(this, f)).start();
                    }
                }
                // The row is deleted whether or not a file was found, so records whose file is
                // already gone are still removed.
                resolver.delete(uri, null, null);
                refreshDownloadState(cursor);
            }
            cursor.close();
        }
    }

    // Deletes all records.
    @Override
    public void deleteAllItems() {
        // Only _id is queried, because deleteRecord queries each record again by id for its path,
        // one query per record; this runs on the calling thread, and the list is not notified
        // here.
        Cursor cursor = context.getContentResolver().query(AudioDownloadUris.CONTENT_URI, new String[]{"_id"}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                deleteRecord(id);
            }
            cursor.close();
        }
    }

    /**
     * Holds the views that newView finds once, so bindView can reach them through the view's tag.
     */
    private class ViewHolder {
        TextView title;
        TextView duration;
        TextView size;
        TextView rowId;
        ImageView select;
    }

}
