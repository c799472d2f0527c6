/*
 * Tests the app's push receiver and its start-up in Robolectric by calling them directly. The push
 * test passes notification payloads to PushReceiver as JSON strings. It checks that
 * PushMessageStore keeps one entry for a repeated id and none for unparseable text. It then taps a
 * payload of each msgType and reads the resulting intents from the shadow application. The other
 * tests check which Logging call survives the two stacktrace broadcasts, and read
 * HMApp.locationPending and AppConfig.isNetworkReady around TestApp.start().
 */
package com.alnedex.hmreader.common.receiver;

import android.content.Intent;

import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.bean.PushMessageInfo;
import com.alnedex.hmreader.app.mine.profile.PushMessageStore;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.util.AppConfig;
import com.iflytek.lab.util.Logging;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages (the push SDK's part played by the test), the location upload at the start, the log switch broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PushAndLocationTest {
    /**
     * Every test in this class runs inside the TestApp.Server rule.
     */
    @Rule
    public TestApp.Server server = new TestApp.Server();

    @Test
    public void pushIsStoredAndAClickOpensItsTarget() {
        TestApp.start();
        PushReceiver receiver = new PushReceiver();
        HMApp app = HMApp.getInstance();
        receiver.onNotificationArrived(app, "新书", "上架", "{\"id\":\"102\",\"title\":\"新书上架\",\"msgType\":\"1\",\"msgTime\":\"2024-06-01\"}");
        // The same payload arrives twice with the same id, and the size assertion below expects
        // one stored row, so a repeated message is not stored twice.
        receiver.onNotificationArrived(app, "新书", "上架", "{\"id\":\"102\",\"title\":\"新书上架\",\"msgType\":\"1\",\"msgTime\":\"2024-06-01\"}");
        // A body that is not JSON must not throw out of the receiver and must add no row.
        receiver.onNotificationArrived(app, "坏", "消息", "not json");
        List<PushMessageInfo> stored = new PushMessageStore().getAllPushMessages();
        assertEquals(1, stored.size());
        assertEquals("新书上架", stored.get(0).getMsgTitle());

        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        // msgType 1 opens the book-detail action, named from the package name, and carries the
        // payload's id as the bookId extra.
        receiver.onNotificationClicked(app, "", "", "{\"id\":\"102\",\"msgType\":\"1\"}");
        Intent book = shadow.getNextStartedActivity();
        assertEquals(app.getPackageName() + ".BOOK_DETAIL", book.getAction());
        assertEquals("102", book.getStringExtra("bookId"));
        receiver.onNotificationClicked(app, "", "", "{\"id\":\"301\",\"msgType\":\"2\"}");
        assertEquals(app.getPackageName() + ".ARTICLE_DETAIL", shadow.getNextStartedActivity().getAction());
        // msgType 3 has a webUrl instead of an id and opens the web view with that address in the
        // url extra.
        receiver.onNotificationClicked(app, "", "", "{\"webUrl\":\"http://127.0.0.1:8080/pages/mall.html\",\"title\":\"福利\",\"msgType\":\"3\"}");
        Intent web = shadow.getNextStartedActivity();
        assertEquals(app.getPackageName() + ".HM_WEBVIEW", web.getAction());
        assertEquals("http://127.0.0.1:8080/pages/mall.html", web.getStringExtra("url"));
    }

    /** ExceptionHandler's receiver, registered in the manifest, turns the app's logging off and on again. */
    @Test
    public void stacktraceBroadcastsSwitchLogging() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action.close.exception.stacktrace"));
        // The looper runs for 100 ms so the broadcast is delivered before the next log call.
        TestApp.run(100);
        Logging.d("switch", "off");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action.open.exception.stacktrace"));
        TestApp.run(100);
        Logging.d("switch", "on");
        // Only the call made after the open broadcast is logged; the one made while closed is
        // dropped, so the tag has exactly one entry.
        assertEquals(1, ShadowLog.getLogsForTag("switch").size());
        assertEquals("on", ShadowLog.getLogsForTag("switch").get(0).msg);
    }

    @Test
    public void theStartUploadsTheLocationOnce() {
        // The flag is set before the app starts, and one start clears it.
        assertTrue(HMApp.locationPending);
        TestApp.start();
        // the stand-in has no location service: its fix is a server error, and the empty place is uploaded
        assertFalse(HMApp.locationPending);
        assertTrue(AppConfig.isNetworkReady);
    }
}
