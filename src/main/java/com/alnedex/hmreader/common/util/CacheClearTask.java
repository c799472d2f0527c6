/*
 * Deletes the app's internal and external cache directories on a background thread and reports
 * start and finish to an optional listener. onStart runs in onPreExecute before the work begins,
 * and onFinish runs in onPostExecute after it ends, so the listener must be set before execute for
 * both to fire.
 */
package com.alnedex.hmreader.common.util;

import android.os.AsyncTask;

import com.alnedex.hmreader.common.base.HMApp;

import java.io.File;

public class CacheClearTask extends AsyncTask<Void, String, Void> {

    private CacheClearListener listener;

    @Override
    protected Void doInBackground(Void[] params) {
        return clearCaches(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onClearFinished(aVoid);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart();
        }
    }

    protected Void clearCaches(Void... arg0) {
        File cacheFile = HMApp.getInstance().getCacheDir();
        File externalCacheFile = HMApp.getInstance().getExternalCacheDir();
        // The two deletion results are ignored, so a failed deletion still ends with onFinish.
        // getExternalCacheDir can return null when external storage is unavailable;
        // deleteRecursive then just returns false.
        CacheClearTask.this.deleteRecursive(cacheFile);
        CacheClearTask.this.deleteRecursive(externalCacheFile);
        return null;
    }

    protected void onClearFinished(Void aVoid) {
        super.onPostExecute(aVoid);
        if (listener != null) {
            listener.onFinish();
        }
    }

    public void setListener(CacheClearListener listener) {
        this.listener = listener;
    }

    /**
     * Deletes the children depth-first and then the entry itself, so the cache directories
     * themselves are removed too. It stops at the first child that fails to delete and returns
     * false; a null or missing path also returns false.
     */
    private boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory())
                for (String child : fileOrDirectory.list())
                    if (!deleteRecursive(new File(fileOrDirectory, child)))
                        return false;
            return fileOrDirectory.delete();
        }
        return false;
    }

    public interface CacheClearListener {
        void onStart();

        void onFinish();
    }
}
