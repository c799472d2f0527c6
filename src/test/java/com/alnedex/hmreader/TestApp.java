package com.alnedex.hmreader;

import android.os.Looper;

import com.alnedex.hmreader.common.base.MainActivity_;

import hmserver.HmServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the server replacement, the app's start, and running the looper while workers deliver. */
public final class TestApp {

    /** The server replacement on the port that the app's url_server strings name, fresh for each test. */
    public static class Server extends ExternalResource {
        @Override
        protected void before() throws Exception {
            HmServer.start(8080);
        }

        @Override
        protected void after() {
            HmServer.stop();
        }
    }

    /** Runs the main looper for about ms, letting worker threads (OkHttp, AsyncTask) post their results. */
    public static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the looper until the condition holds; fails after 10 s. */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            run(50);
        }
        assertTrue("condition not met within 10 s", condition.getAsBoolean());
    }

    /** The app's start: HMApp, then the launcher activity, run through the splash to the tab bar. */
    public static MainActivity_ start() {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        run(8000);
        return activity;
    }

    /**
     * A request callback that keeps what the app's request code delivers. For a request without a parser the library
     * converts data by the callback's declared type, so such calls need an ActionCallback of the concrete type.
     */
    public static class Got<T> extends com.iflytek.lab.callback.ActionCallback<T> {
        public T result;
        public com.iflytek.lab.exception.IflyException error;
        public String raw;
        private volatile boolean done;

        @Override public void onRawResponse(String body) { raw = body; }
        @Override public void onResponse(T result) { this.result = result; }
        @Override public void onFailure(com.iflytek.lab.exception.IflyException e) { error = e; }
        @Override public void onFinish() { done = true; }

        /** The result; fails on a failure. */
        public T get() {
            until(() -> done);
            if (error != null) throw new AssertionError(error.getCode() + " " + error.getMessage());
            return result;
        }

        /** The code of the failure; fails on success. */
        public String code() {
            until(() -> done);
            if (error == null) throw new AssertionError("expected a failure, got " + raw);
            return error.getCode();
        }
    }
}
