package com.alnedex.hmreader;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.hmreader.common.base.MainActivity_;

import hmserver.HmServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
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
        // Each step sleeps 20 ms of real time for worker threads, then moves the looper clock 50
        // ms; run(8000) is 160 steps, about 3.2 s of real time.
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
        // 200 rounds of run(50) are 200 × 50 ms = 10 s of looper time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            run(50);
        }
        // The condition is checked once more, so a result from the last round still passes.
        assertTrue("condition not met within 10 s", condition.getAsBoolean());
    }

    /** The app's start: HMApp, then the launcher activity, run through the splash to the tab bar. */
    public static MainActivity_ start() {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // 8 s of looper time to get past the splash before the activity is handed back.
        run(8000);
        return activity;
    }

    private static final Map<String, ServiceController<?>> SERVICES = new HashMap<>();
    private static Application servicesApp;

    /** The host on Wi-Fi (Robolectric's default network is mobile). */
    public static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Type Wi-Fi with subtype 0, marked available and connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The system's part for the app's started services: stopService or stopSelf destroys the running instance, and
     * each startService reaches the one instance of its class, created on the first.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void services() {
        Application app = RuntimeEnvironment.getApplication();
        // Each test gets a new Application, so services recorded for an earlier one are dropped on
        // first use.
        if (servicesApp != app) {
            SERVICES.clear();
            servicesApp = app;
        }
        // Stops are applied before starts, so a stop and a start queued in the same round end one
        // instance and create a new one.
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<?> c = SERVICES.remove(i.getComponent().getClassName());
            if (c != null) c.destroy();
        }
        // The keys are copied because entries are removed while iterating.
        for (String name : new ArrayList<>(SERVICES.keySet())) {
            if (shadowOf((Service) SERVICES.get(name).get()).isStoppedBySelf()) SERVICES.remove(name).destroy();
        }
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            ServiceController c = SERVICES.get(i.getComponent().getClassName());
            // Only the first start of a class creates an instance; later starts reach the same
            // one, as on a device.
            if (c == null) {
                try {
                    c = Robolectric.buildService((Class) Class.forName(i.getComponent().getClassName()), i).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                SERVICES.put(i.getComponent().getClassName(), c);
            }
            // Every start is delivered with flags 0 and start id 0.
            c.withIntent(i).startCommand(0, 0);
        }
    }

    /**
     * The app's process going away at a test's end: running services end and the local broadcast receivers of its
     * screens go, so neither reaches the next test of the class.
     */
    public static void end() throws ReflectiveOperationException {
        for (ServiceController<?> c : SERVICES.values()) c.destroy();
        SERVICES.clear();
        // Clearing the static instance field makes the next getInstance build a manager with no
        // receivers registered.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The running instance of a service class, or null. */
    public static <T extends Service> T service(Class<T> cls) {
        // Pending starts and stops are applied first, so a service started just before is found.
        services();
        ServiceController<?> c = SERVICES.get(cls.getName());
        return c == null ? null : cls.cast(c.get());
    }

    /** Like run(ms), with the system delivering service starts and stops as they come. */
    public static void play(long ms) {
        for (long t = 0; t < ms; t += 50) {
            run(50);
            services();
        }
    }

    /** Like until(condition), with the system delivering service starts and stops. */
    public static void playUntil(BooleanSupplier condition) {
        until(() -> {
            services();
            return condition.getAsBoolean();
        });
    }

    /** For @Config(shadows): a device tells a new call-state listener the current state later, on the main looper. */
    @Implements(TelephonyManager.class)
    public static class Telephony extends ShadowTelephonyManager {
        @Override
        protected void initListener(PhoneStateListener listener, int flags) {
            // 10 ms later on the main looper, so the listener's first state arrives after the
            // registering call has returned.
            new Handler(Looper.getMainLooper()).postDelayed(() -> super.initListener(listener, flags), 10);
        }
    }

    /**
     * A request callback that keeps what the app's request code delivers. For a request without a parser the library
     * converts data by the callback's declared type, so such calls need an ActionCallback of the concrete type.
     */
    public static class Got<T> extends com.iflytek.lab.callback.ActionCallback<T> {
        public T result;
        public com.iflytek.lab.exception.IflyException error;
        public String raw;
        /**
         * volatile because the callbacks may set it on another thread while until polls it on the
         * test thread.
         */
        private volatile boolean done;

        @Override public void onRawResponse(String body) { raw = body; }
        @Override public void onResponse(T result) { this.result = result; }
        @Override public void onFailure(com.iflytek.lab.exception.IflyException e) { error = e; }
        @Override public void onFinish() { done = true; }

        /** The result; fails on a failure. */
        public T get() {
            until(() -> done);
            // The failure's code and message become the assertion text.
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

    /** Clicks the shown view under root whose text is text, or the parent that takes its clicks (a button, a tab). */
    public static void click(View root, String text) {
        View v = withText(root, text);
        assertTrue("no view shows " + text, v != null);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    public static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // The whole text must match exactly; contentEquals compares the characters of any
        // CharSequence, styled or not.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        // Depth first in child order; the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
