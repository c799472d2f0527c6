// Replacement for the maker's utility library, written from the app's calls.
package com.iflytek.lab.net;

import android.content.Context;

import com.iflytek.lab.IflyApplication;
import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.FileUtils;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Stand-in for the maker's utility library: loads a saved response envelope from a file or an asset and
 * delivers it like RequestManager (onStart, then onResponse or onFailure, then onFinish; no onRawResponse).
 */
public class LocalFileManager {
    private String file;
    private String asset;
    private Context context;
    private String node;
    private Class<? extends AbstractParser> parser;

    public static LocalFileManager newInstance() {
        return new LocalFileManager();
    }

    public LocalFileManager file(String path) {
        this.file = path;
        return this;
    }

    public LocalFileManager asset(String name) {
        this.asset = name;
        return this;
    }

    public LocalFileManager context(Context context) {
        this.context = context;
        return this;
    }

    public LocalFileManager node(String node) {
        this.node = node;
        return this;
    }

    public LocalFileManager parser(Class<? extends AbstractParser> parser) {
        this.parser = parser;
        return this;
    }

    /** Starts the load. */
    public void callback(final ActionCallback callback) {
        callback.onStart();
        RequestManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String body;
                    if (asset != null) {
                        Context c = context != null ? context : IflyApplication.getApp();
                        InputStream in = c.getAssets().open(asset);
                        body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                        in.close();
                    } else {
                        body = FileUtils.readDataFromFile(file);
                    }
                    RequestManager.deliver(callback, body, node, parser, false);
                } catch (Exception e) {
                    RequestManager.post(callback, null, IflyException.getException(e));
                }
            }
        });
    }
}
