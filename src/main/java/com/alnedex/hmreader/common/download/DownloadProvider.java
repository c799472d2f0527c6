/*
 * A SQLite table behind four uris: all rows, one row, the finished rows and one finished row.
 * Reads and writes through them share one selection builder. A single worker thread runs
 * download() for each queued id in turn. The synchronized set stopped is how update and delete
 * reach a fetch that is already running. Every write, whether through the provider or from the
 * worker, notifies both the store uri and the finished-row uri.
 */
package com.alnedex.hmreader.common.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.alnedex.hmreader.app.bean.AudioDownloadRecord;
import com.alnedex.hmreader.common.store.AudioDownloadRecordManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's download store. Each inserted row (uri, _data, control, outer_* ...) is fetched over
 * OkHttp into its _data file, one row at a time, resuming a partial file with a Range request; the
 * row reports status, current_bytes and total_bytes. Writing control 1 pauses a row, 0 queues it
 * again. A finished row makes its book's or author's AudioDownloadRecord visible (the downloaded
 * list), sends the local broadcast ACTION_DOWNLOAD_COMPLETE (extra url) and, when
 * open_when_downloaded is 1, opens the package installer for it.
 */
public class DownloadProvider extends ContentProvider {
    static final String AUTHORITY = "com.alnedex.hmreader.downloads";
    /**
     * Values of the status column; anything below 200 counts as unfinished, which both download()
     * and onCreate rely on.
     */
    static final int STATUS_PENDING = 190, STATUS_RUNNING = 192, STATUS_PAUSED = 193, STATUS_SUCCESS = 200;
    /**
     * Stored when a fetch fails without a usable HTTP error: a non-success code below 400, or an
     * IOException.
     */
    private static final int STATUS_HTTP_DATA_ERROR = 495;
    private static final String TABLE = "downloads";
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Match codes for the four uris; DONE and DONE_ONE are the audio uris, which only see finished
     * rows.
     */
    private static final int ALL = 1, ONE = 2, DONE = 3, DONE_ONE = 4;

    static {
        MATCHER.addURI(AUTHORITY, "downloads", ALL);
        MATCHER.addURI(AUTHORITY, "downloads/#", ONE);
        MATCHER.addURI(AUTHORITY, "audio", DONE);
        MATCHER.addURI(AUTHORITY, "audio/#", DONE_ONE);
    }

    private SQLiteDatabase db;
    /**
     * Rows download one at a time in the order they were queued; a second run of an id does
     * nothing if the row has finished, been paused or been deleted by then.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    /** Rows paused or deleted while they run: the running fetch stops at its next read. */
    private final Set<Long> stopped = Collections.synchronizedSet(new HashSet<Long>());

    @Override
    public boolean onCreate() {
        // Schema version 1 with an empty onUpgrade; total_bytes starts at -1 for unknown and
        // status at 190, pending.
        db = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, _data TEXT,"
                        + " title TEXT, description TEXT, thumbnail TEXT, duration TEXT, media_type TEXT,"
                        + " control INTEGER DEFAULT 0, status INTEGER DEFAULT 190, total_bytes INTEGER DEFAULT -1,"
                        + " current_bytes INTEGER DEFAULT 0, notification_when_downloading INTEGER DEFAULT 0,"
                        + " open_when_downloaded INTEGER DEFAULT 0, last_modified INTEGER, visibility INTEGER DEFAULT 1,"
                        + " outer_type TEXT, outer_id TEXT, outer_sort TEXT, outer_item_id TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        // rows left queued or running by the last process go on
        Cursor cursor = db.query(TABLE, new String[]{"_id"}, "control=0 AND status<200", null, null, null, "_id");
        while (cursor.moveToNext()) {
            enqueue(cursor.getLong(0));
        }
        cursor.close();
        return true;
    }

    /** The row selection of a uri: one row by id, and only finished rows under "audio". */
    private String where(Uri uri, String selection) {
        int match = MATCHER.match(uri);
        // UriMatcher.NO_MATCH is -1, so any other path is rejected.
        if (match == -1) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        // Wrapping the caller's selection keeps an OR inside it from escaping the added
        // conditions; e.g. "a OR b" on downloads/5 becomes "(a OR b) AND _id=5".
        String where = selection == null ? "1=1" : "(" + selection + ")";
        if (match == ONE || match == DONE_ONE) {
            where += " AND _id=" + ContentUris.parseId(uri);
        }
        if (match == DONE || match == DONE_ONE) {
            where += " AND status=" + STATUS_SUCCESS;
        }
        return where;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db.query(TABLE, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
        // Registers the cursor for changes under the queried uri, which changed() fires after
        // every write.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Status and progress are forced whatever the caller passes, so every new row starts
        // pending at 0 bytes.
        values.put("status", STATUS_PENDING);
        values.put("current_bytes", 0);
        long id = db.insert(TABLE, null, values);
        changed();
        // A row inserted with control 1 keeps status 190 but is not fetched, since download() and
        // onCreate only take control 0 rows, until an update writes control 0.
        if (values.getAsInteger("control") == null || values.getAsInteger("control") == 0) {
            enqueue(id);
        }
        // db.insert returns -1 on failure; the fetch queued for -1 then finds no row and returns.
        return ContentUris.withAppendedId(DownloadConstants.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String where = where(uri, selection);
        Integer control = values.getAsInteger("control");
        // These ids come from the selection before the finished-row filter is added, so they can
        // include finished rows; download() skips those because it only takes status below 200.
        Set<Long> ids = ids(where, selectionArgs);
        if (control != null) {
            // a paused row stops; a row run again waits for its turn
            values.put("status", control == 0 ? STATUS_PENDING : STATUS_PAUSED);
            where += " AND status!=" + STATUS_SUCCESS;
            if (control != 0) {
                stopped.addAll(ids);
            }
        }
        int count = db.update(TABLE, values, where, selectionArgs);
        if (control != null && control == 0) {
            for (long id : ids) {
                // The id leaves stopped before it is queued, so the new run is not ended at once.
                stopped.remove(id);
                enqueue(id);
            }
        }
        changed();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = where(uri, selection);
        // Ids go into stopped before their rows disappear, so a running fetch of a deleted row
        // stops at its next read; its partial file stays on disk.
        stopped.addAll(ids(where, selectionArgs));
        int count = db.delete(TABLE, where, selectionArgs);
        changed();
        return count;
    }

    private Set<Long> ids(String where, String[] args) {
        Set<Long> ids = new HashSet<>();
        Cursor cursor = db.query(TABLE, new String[]{"_id"}, where, args, null, null, null);
        while (cursor.moveToNext()) {
            ids.add(cursor.getLong(0));
        }
        cursor.close();
        return ids;
    }

    private void changed() {
        // Both uris are notified on every change, so cursors on the finished rows also refresh
        // when progress or status changes.
        getContext().getContentResolver().notifyChange(DownloadConstants.CONTENT_URI, null);
        getContext().getContentResolver().notifyChange(AudioDownloadUris.CONTENT_URI, null);
    }

    private void enqueue(final long id) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the single worker thread, after any fetches queued earlier.
                download(id);
            }
        });
    }

    private int set(long id, ContentValues values) {
        // Returns the number of rows updated; 0 means the row was deleted meanwhile, which
        // download() checks at the end.
        int count = db.update(TABLE, values, "_id=?", new String[]{String.valueOf(id)});
        changed();
        return count;
    }

    private void setStatus(long id, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        set(id, values);
    }

    /** Fetches one row; the file is written only from a successful response. */
    void download(long id) {
        // Rereads the row when its turn comes and goes on only if it is still unpaused and
        // unfinished.
        Cursor cursor = db.query(TABLE, new String[]{"uri", "_data", "open_when_downloaded", "outer_id", "outer_type"},
                "_id=? AND control=0 AND status<200", new String[]{String.valueOf(id)}, null, null, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }
        String url = cursor.getString(0);
        File file = new File(cursor.getString(1));
        boolean open = cursor.getInt(2) == 1;
        String outerId = cursor.getString(3), outerType = cursor.getString(4);
        cursor.close();
        // Clears a stop left over from an earlier pause, so this run is not ended at once.
        stopped.remove(id);
        setStatus(id, STATUS_RUNNING);
        // Bytes already on disk from an earlier run; e.g. a 4096-byte partial file makes the
        // request send "Range: bytes=4096-".
        long done = file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (done > 0) {
            request.header("Range", "bytes=" + done + "-");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                // Codes of 400 and above are stored as the status; lower non-success codes fall
                // back to 495.
                setStatus(id, response.code() >= 400 ? response.code() : STATUS_HTTP_DATA_ERROR);
                return;
            }
            // A server that ignores the range answers 200 with the whole body, so counting
            // restarts at 0 and the file is overwritten instead of appended to.
            if (response.code() != 206) {
                done = 0;
            }
            long length = response.body().contentLength();
            // E.g. 4096 bytes on disk plus a 6000-byte body give a total of 10096; it is -1 when
            // the server sends no length.
            long total = length < 0 ? -1 : done + length;
            file.getParentFile().mkdirs();
            InputStream in = response.body().byteStream();
            // Appends only when resuming from a 206, keeping the earlier bytes.
            OutputStream out = new FileOutputStream(file, done > 0);
            try {
                byte[] buffer = new byte[8192];
                long reported = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // A paused or deleted row returns here; the file and the response are still
                    // closed, and the partial data stays for a later resume.
                    if (stopped.contains(id)) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // Progress is written at most about twice a second because each write also
                    // notifies observers; the first buffer always reports, since reported starts
                    // at 0.
                    if (System.currentTimeMillis() - reported > 500) {
                        reported = System.currentTimeMillis();
                        ContentValues values = new ContentValues();
                        values.put("current_bytes", done);
                        values.put("total_bytes", total);
                        set(id, values);
                    }
                }
            } finally {
                out.close();
            }
            ContentValues values = new ContentValues();
            values.put("status", STATUS_SUCCESS);
            values.put("current_bytes", done);
            // The total becomes the bytes actually received, replacing an unknown -1.
            values.put("total_bytes", done);
            // Zero rows updated means the row was deleted during the fetch, so the finished file
            // is removed and nothing is announced.
            if (set(id, values) == 0) {
                file.delete();
                return;
            }
            // The record is looked up by the row's outer_id and outer_type; without a match this
            // step is skipped.
            AudioDownloadRecord record = AudioDownloadRecordManager.getInstance().getRecord(outerId, outerType);
            if (record != null) {
                record.setVisibility(true);
                AudioDownloadRecordManager.getInstance().updateRecord(record);
            }
            finished(url, file, open);
        } catch (IOException e) {
            // The row stays at 495 and is not picked up on restart; an update that writes control
            // 0 queues it again.
            setStatus(id, STATUS_HTTP_DATA_ERROR);
        }
    }

    private void finished(String url, File file, boolean open) {
        Context context = getContext();
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.alnedex.hmread.ACTION_DOWNLOAD_COMPLETE").putExtra("url", url));
        // A second broadcast, with no extras, follows every finished row.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.alnedex.hmread.ACTION_DOWNLOAD_AUDIO_LENGTH"));
        // True only when open_when_downloaded was 1; any other value skips the installer.
        if (open) {
            install(context, file);
        }
    }

    /**
     * Also called directly for an APK already on disk; FLAG_ACTIVITY_NEW_TASK is needed because
     * the context need not be an activity.
     */
    static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
