/*
 * Sends the sysconfig request through the request library's RequestManager to a JDK HttpServer
 * started per test, and records the callbacks that ConfigParser's result reaches. Each test sets
 * reply before requesting. The handler answers it with status 200 and records the raw query
 * string. requestConfig polls until the finish callback, pumping the main Looper, and then the
 * test checks the callback order and either the parsed ConfigInfo or the IflyException. The class
 * runs under IflyApplication, set by @Config.
 */
package com.alnedex.hmreader.common.parser;

import android.os.Looper;

import com.alnedex.hmreader.app.bean.ConfigInfo;
import com.iflytek.lab.IflyApplication;
import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sysconfig request through the request library into ConfigParser, against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IflyApplication.class)
public class ConfigParserRequestTest {
    private HttpServer server;
    /**
     * Both fields are volatile because they are shared between the test thread and the server's
     * handler thread: reply is written by the test and query by the handler.
     */
    private volatile String reply;
    private volatile String query;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which the request URL then reads back from
        // getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                query = exchange.getRequestURI().getRawQuery();
                // The exact byte length goes in the header, so a multi-byte reply is not cut
                // short.
                byte[] body = reply.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Logs each callback name in arrival order in a thread-safe list, since the test thread reads
     * it while callbacks may be added on another thread.
     */
    static class Recorder extends ActionCallback<ConfigInfo> {
        final List<String> events = new CopyOnWriteArrayList<>();
        ConfigInfo result;
        IflyException error;

        @Override public void onStart() { events.add("start"); }
        @Override public void onRawResponse(String body) { events.add("raw"); }
        @Override public void onResponse(ConfigInfo info) { events.add("response"); result = info; }
        @Override public void onFailure(IflyException e) { events.add("failure"); error = e; }
        @Override public void onFinish() { events.add("finish"); }
    }

    private Recorder requestConfig() throws InterruptedException {
        Recorder callback = new Recorder();
        RequestManager.getInstance().enqueue(Request.newInstance().get()
                .url("http://127.0.0.1:" + server.getAddress().getPort() + "/app/sysconfig")
                .parser(ConfigParser.class).dataNode("config").callback(callback));
        // Polls for up to 10 s, sleeping 10 ms and idling the main Looper each round, so callbacks
        // posted to the main thread get to run. When the deadline passes it returns without
        // finish, and the event-order assertion then fails.
        long end = System.currentTimeMillis() + 10000;
        while (!callback.events.contains("finish") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return callback;
    }

    @Test
    public void servedConfigReachesOnResponse() throws Exception {
        reply = "{\"returnCode\":\"0000\",\"returnDesc\":\"ok\",\"data\":{\"config\":{\"serviceUrl\":\"http://127.0.0.1:8080/\","
                + "\"ossUrl\":\"http://127.0.0.1:8080/oss/\",\"chargeSwitch\":1,\"sysTime\":1700000000000}}}";
        Recorder callback = requestConfig();
        // On returnCode 0000, the parsed config from data.config arrives through onResponse,
        // between raw and finish.
        assertEquals("[start, raw, response, finish]", callback.events.toString());
        assertEquals("http://127.0.0.1:8080/", callback.result.getServiceUrl());
        assertEquals("http://127.0.0.1:8080/oss/", callback.result.getOss());
        assertEquals(1, callback.result.getChargeSwitch());
        assertEquals(1700000000000L, callback.result.getTime());
        // The query was never built by this test, so osType, apiKey and nouce are parameters that
        // the request path adds.
        assertTrue(query, query.contains("osType=2") && query.contains("apiKey=001") && query.contains("nouce="));
    }

    @Test
    public void otherReturnCodeReachesOnFailure() throws Exception {
        reply = "{\"returnCode\":\"1002\",\"returnDesc\":\"sign error\",\"data\":{}}";
        Recorder callback = requestConfig();
        // Any code other than 0000 goes to onFailure, with the code and returnDesc carried in the
        // exception.
        assertEquals("[start, raw, failure, finish]", callback.events.toString());
        assertEquals("1002", callback.error.getCode());
        assertEquals("sign error", callback.error.getMessage());
    }
}
