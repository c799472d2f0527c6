// Replacement for the maker's utility library, written from the app's calls: runs downloads over OkHttp and keeps their records.
package com.iflytek.lab.download2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTaskManager {
    private static final int START = 0, PROGRESS = 1, FINISH = 2, FAIL = 3;
    private static DownloadTaskManager instance;
    private final SharedPreferences prefs;
    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    private DownloadTaskManager(Context context) {
        prefs = context.getSharedPreferences("download2_tasks", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            try {
                JSONObject o = new JSONObject((String) e.getValue());
                DownloadTask t = new DownloadTask(e.getKey(), o.getString("saveDir"), o.getString("fileName"),
                        o.optString("title"), o.optString("iconUrl"));
                t.state = DownloadState.valueOf(o.getString("state"));
                // a download the last process did not see to its end
                if (t.state == DownloadState.DOWNLOADING) t.state = DownloadState.FAILED;
                t.totalSize = o.getLong("totalSize");
                t.finishedSize = o.getLong("finishedSize");
                tasks.put(t.url, t);
            } catch (JSONException ignored) {
            }
        }
    }

    public static synchronized DownloadTaskManager getInstance(Context context) {
        if (instance == null) instance = new DownloadTaskManager(context.getApplicationContext());
        return instance;
    }

    /** The task for this URL in any state, finished ones included. */
    public synchronized DownloadTask getDownloadingTask(String url) {
        return tasks.get(url);
    }

    /** The tasks not finished yet. */
    public synchronized List<DownloadTask> getDownloadingTask() {
        List<DownloadTask> list = new ArrayList<>();
        for (DownloadTask t : tasks.values()) {
            if (t.state != DownloadState.FINISHED) list.add(t);
        }
        return list;
    }

    public void registerListener(DownloadTask task, DownloadListener listener) {
        task.listeners.add(listener);
    }

    public synchronized void startDownload(DownloadTask task) {
        tasks.put(task.url, task);
        continueDownload(task);
    }

    /** Starts the task again, going on from the bytes already in its file. */
    public synchronized void continueDownload(final DownloadTask task) {
        if (task.call != null) return; // running already
        final File file = new File(task.saveDir, task.fileName);
        Request.Builder request = new Request.Builder().url(task.url);
        if (file.length() > 0) request.header("Range", "bytes=" + file.length() + "-");
        task.call = client.newCall(request.build());
        task.state = DownloadState.DOWNLOADING;
        save(task);
        post(task, START);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(task, file);
            }
        }).start();
    }

    /** Drops the task's record and stops it; a partial file stays for a later download to go on from. */
    public synchronized void deleteDownloadTask(DownloadTask task) {
        tasks.remove(task.url);
        prefs.edit().remove(task.url).apply();
        if (task.call != null) task.call.cancel();
    }

    private void download(DownloadTask t, File file) {
        boolean ok = false;
        try (Response response = t.call.execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            boolean append = response.code() == 206;
            ResponseBody body = response.body();
            t.finishedSize = append ? file.length() : 0;
            t.totalSize = body.contentLength() < 0 ? 0 : t.finishedSize + body.contentLength();
            file.getParentFile().mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[8192];
                long shown = 0;
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    t.finishedSize += n;
                    if (SystemClock.uptimeMillis() - shown > 300) {
                        shown = SystemClock.uptimeMillis();
                        post(t, PROGRESS);
                    }
                }
            }
            t.totalSize = t.finishedSize;
            ok = true;
        } catch (IOException ignored) {
        }
        synchronized (this) {
            boolean deleted = t.call.isCanceled();
            t.call = null;
            if (deleted) return;
            t.state = ok ? DownloadState.FINISHED : DownloadState.FAILED;
            save(t);
        }
        post(t, ok ? FINISH : FAIL);
    }

    private void save(DownloadTask t) {
        try {
            prefs.edit().putString(t.url, new JSONObject().put("saveDir", t.saveDir).put("fileName", t.fileName)
                    .put("title", t.title).put("iconUrl", t.iconUrl).put("state", t.state.name())
                    .put("totalSize", t.totalSize).put("finishedSize", t.finishedSize).toString()).apply();
        } catch (JSONException ignored) {
        }
    }

    // Listener calls go to the main thread, with the sizes of the moment.
    private void post(final DownloadTask t, final int event) {
        final int finished = (int) t.finishedSize, total = (int) t.totalSize;
        final String path = new File(t.saveDir, t.fileName).getAbsolutePath();
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : t.listeners) {
                    if (event == START) l.onDownloadStart();
                    else if (event == PROGRESS) l.onDownloadProgress(finished, total, t.state.ordinal());
                    else if (event == FINISH) l.onDownloadFinish(path);
                    else l.onDownloadFail();
                }
            }
        });
    }
}
