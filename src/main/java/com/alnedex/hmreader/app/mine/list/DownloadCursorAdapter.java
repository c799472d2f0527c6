package com.alnedex.hmreader.app.mine.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.AudioDownloadRecord;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.download.AudioDownloadUris;
import com.alnedex.hmreader.common.download.DownloadConstants;
import com.alnedex.hmreader.common.store.AudioDownloadRecordManager;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * A cursor adapter that maps cursor columns to child views by position, as SimpleCursorAdapter
 * does. It adds selection mode and helpers for cleaning up download records.
 */
public abstract class DownloadCursorAdapter extends ResourceCursorAdapter {

    private String[] fromColumns;
    protected int[] viewIds;
    protected int[] columnIndices;
    private int textColumn = -1;
    private ViewBinder viewBinder;
    /**
     * Weak keys mean a view's cached children are dropped once the row view itself is gone.
     */
    private final WeakHashMap<View, View[]> viewCache = new WeakHashMap<>();
    private CursorStringConverter stringConverter;
    protected OnSelectionChangeListener selectionListener;
    protected Context context;
    protected Bitmap placeholderBitmap;
    protected int idColumn;
    protected boolean selectionMode;
    protected List<String> selectedKeys = new ArrayList<>();

    public DownloadCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c);
        this.context = context;

        placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_loading_placeholder);
        if (c != null) {
            // This is -1 when the cursor has no "_id" column, and stays 0 when the cursor is null.
            this.idColumn = c.getColumnIndex("_id");
        }
        viewIds = to;
        fromColumns = from;
        // The from and to arrays must have the same length; entry i of from fills the view with id
        // to[i].
        resolveColumnIndices(fromColumns);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View view = super.newView(context, cursor, parent);
        return cacheChildViews(view);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        final View view = super.newDropDownView(context, cursor, parent);
        return cacheChildViews(view);
    }

    /**
     * Looks up child views once per row view, so bindView avoids findViewById on every bind. A
     * missing id is stored as null and later skipped.
     */
    private View cacheChildViews(View convertView) {
        // Get all view elements
        final int count = viewIds.length;
        final View[] ids = new View[count];
        for (int i = 0; i < count; i++) {
            ids[i] = convertView.findViewById(viewIds[i]);
        }
        viewCache.put(convertView, ids);
        return convertView;
    }

    /**
     * Binds all of the field names passed into the "to" parameter of the
     * constructor with their corresponding cursor columns as specified in the
     * "from" parameter.
     * <p>
     * Binding occurs in two phases. First, if a
     * {@link ViewBinder} is available,
     * {@link ViewBinder#setViewValue(android.view.View, android.database.Cursor, int)}
     * is invoked. If the returned value is true, binding has occured. If the
     * returned value is false, another attempt is made based on the view type:
     * <p>
     * <li>If the current view is a TextView, bindText() is invoked. <li>If
     * the current view is an ImageView, bindImage() is invoked.
     * <p>
     * If no appropriate binding can be found, an {@link IllegalStateException}
     * is thrown.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final ViewBinder binder = viewBinder;
        final int count = viewIds.length;
        final int[] from = columnIndices;
        // Only views created by newView or newDropDownView have a cache entry.
        final View[] cache = viewCache.get(view);
        for (int i = 0; i < count; i++) {
            final View v = cache[i];
            if (v != null) {
                boolean bound = false;
                if (binder != null) {
                    // columnIndices is null when the cursor was null; binding assumes a cursor has
                    // been set.
                    bound = binder.setViewValue(v, cursor, from[i]);
                }
                if (!bound) {
                    String text = cursor.getString(from[i]);
                    // A null column value is shown as an empty string.
                    if (text == null) {
                        text = "";
                    }
                    if (v instanceof TextView) {
                        bindText((TextView) v, text);
                    } else if (v instanceof ImageView) {
                        bindImage((ImageView) v, text);
                    } else {
                        throw new IllegalStateException(v.getClass().getName() + " is not a " + " view that can be bounds by this SimpleCursorAdapter");
                    }
                }
            }
        }
    }

    /**
     * 将值作为资源id或者Uri设置到ImageView上
     *
     * @param v
     * @param value
     */
    public void bindImage(ImageView v, String value) {
        try {
            // A numeric value is taken as a drawable resource id, and any other value as a URI.
            int resId = Integer.parseInt(value);
            v.setImageResource(resId);
        } catch (NumberFormatException nfe) {
            v.setImageURI(Uri.parse(value));
        }
    }

    public void bindText(TextView v, String text){
        v.setText(text);
    }

    /**
     * Cursor的ToString
     *
     * @param cursor the cursor to convert to a CharSequence
     * @return
     */
    @Override
    public CharSequence convertToString(Cursor cursor) {
        // The converter is tried first, then textColumn if it is 0 or above, then the default
        // conversion. textColumn is never set here, so it stays -1.
        return stringConverter == null ? textColumn > -1 ?
                cursor.getString(textColumn) : super.convertToString(cursor)
                : stringConverter.convertRow(cursor);
    }

    private void resolveColumnIndices(String[] from) {
        Cursor c = getCursor();
        if (c != null) {
            final int count = from.length;
            // The array is reused when the column count has not changed.
            if (columnIndices == null || columnIndices.length != count) {
                columnIndices = new int[count];
            }
            for (int i = 0; i < count; i++) {
                // Throws IllegalArgumentException if a named column is missing from the cursor.
                columnIndices[i] = c.getColumnIndexOrThrow(from[i]);
            }
        } else {
            columnIndices = null;
        }
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        // Indices are looked up again because the new cursor may order its columns differently.
        resolveColumnIndices(fromColumns);
    }

    public abstract void deleteSelectedItems();

    public abstract void deleteAllItems();

    public interface OnSelectionChangeListener {

        void onItemSelected(int selection);
    }

    public void setSelectionListener(OnSelectionChangeListener l) {
        this.selectionListener = l;
    }

    public void setSelectionMode(boolean mode) {
        selectionMode = mode;
        if (mode) {
            // Turning selection mode on starts with nothing selected; turning it off keeps the
            // keys.
            selectedKeys.clear();
        }
        notifyDataSetChanged();
    }

    protected void toggleSelection(String selectKey) {
        // Each key is kept at most once, so a second toggle removes it.
        if (selectedKeys.contains(selectKey)) {
            selectedKeys.remove(selectKey);
        } else {
            selectedKeys.add(selectKey);
        }
        notifyDataSetChanged();
    }

    /**
     * Count the number of audio download records.
     *
     * @param outerId   the outer id of the record
     * @param outerType the outer type of the record
     * @return
     */
    protected int countAudioDownloads(String outerId, String outerType) {
        // Returns 0 when the provider query gives back a null cursor.
        int count = 0;
        Cursor cursor = HMApp.getInstance().getContentResolver().query(
                AudioDownloadUris.CONTENT_URI,
                null,
                "outer_id=? AND outer_type=?",
                new String[]{outerId, outerType},
                null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Count the number of offline download records.
     *
     * @param outerId   the outer id of the record
     * @param outerType the outer type of the record
     * @return
     */
    protected int countOfflineDownloads(String outerId, String outerType) {
        int count = 0;
        Cursor cursor = HMApp.getInstance().getContentResolver().query(
                DownloadConstants.OFFLINE_DOWNLOAD_URI,
                null,
                "outer_id=? AND outer_type=?",
                new String[]{outerId, outerType},
                null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * After download record being deleted, this method will mark the
     * download indication icon invisible if necessary.
     */
    protected void refreshDownloadState(Cursor cursor) {
        // The cursor must include the outer_id and outer_type columns.
        String outerId = cursor.getString(cursor.getColumnIndex("outer_id"));
        String outerType = cursor.getString(cursor.getColumnIndex("outer_type"));

        int audioCount = countAudioDownloads(outerId, outerType);
        int offlineCount = countOfflineDownloads(outerId, outerType);

        // Nothing changes while any audio download for this item remains.
        if (audioCount == 0) {
            AudioDownloadRecord record = AudioDownloadRecordManager.getInstance().getRecord(outerId, outerType);
            if (record != null) {
                // With no offline download either, the record is deleted; otherwise it is kept but
                // hidden.
                if (offlineCount == 0) {
                    AudioDownloadRecordManager.getInstance().deleteRecord(record);
                } else {
                    record.setVisibility(false);
                    AudioDownloadRecordManager.getInstance().updateRecord(record);
                }
            }
        }
    }

    public interface ViewBinder {
        boolean setViewValue(View view, Cursor cursor, int columnIndex);
    }
    
    public interface CursorStringConverter {
        CharSequence convertRow(Cursor cursor);
    }
}
