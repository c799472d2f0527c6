/*
 * Feeds push payloads straight to PushReceiver, then opens the message screen from the mine tab
 * and checks what it shows. It reuses MineTabTest's mine and open helpers, so the app runs against
 * the local server that the rule provides. The test checks three things: how many rows the list
 * holds, how a row's title colour changes once the row is opened, and which screen each message
 * type starts.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.receiver.PushReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.alnedex.hmreader.app.mine.controller.MineTabTest.mine;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: stored as the push SDK delivers them (once each), listed, and opened by type with the read state shown. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    @Rule public TestApp.Server server = new TestApp.Server();

    @Test
    public void messagesAreListedReadAndOpened() throws Exception {
        MainActivity_ main = mine();
        String book = "{\"id\":\"102\",\"title\":\"新书上架\",\"msgType\":\"1\",\"msgTime\":\"2024-06-01\",\"msgContent\":\"星河旧梦\"}";
        new PushReceiver().onNotificationArrived(main, "新书上架", "", book);
        // The same book payload arrives a second time, and the count at the next check shows it is
        // stored once.
        new PushReceiver().onNotificationArrived(main, "新书上架", "", book);
        new PushReceiver().onNotificationArrived(main, "活动", "", "{\"id\":\"9\",\"title\":\"活动\",\"msgType\":\"3\",\"webUrl\":\"http://127.0.0.1:8080/pages/mall.html\"}");

        MessageActivity_ messages = open(main, R.id.message_btn);
        ListView list = (ListView) messages.findViewById(R.id.msgList);
        // Two rows: the book message, whose second delivery was dropped, plus the activity
        // message.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        TextView title = (TextView) row.findViewById(R.id.title);
        assertEquals("新书上架", title.getText().toString());
        // 0xFF333333 is the title colour of a message that has not been opened yet.
        assertEquals(0xFF333333, title.getCurrentTextColor());
        row.findViewById(R.id.message_layout).performClick();
        // A book message starts a detail screen that carries the message id as its bookId extra.
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals("102", detail.getStringExtra("bookId"));
        // The row is built again from the adapter, so it reflects the read state that the click
        // recorded, and the title turns 0xFF999999.
        title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title);
        assertEquals(0xFF999999, title.getCurrentTextColor());

        // Row 1 is the msgType 3 payload, the one that carries a webUrl.
        list.getAdapter().getView(1, null, list).findViewById(R.id.message_layout).performClick();
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertTrue(page.getComponent().getClassName().endsWith("HMWebViewActivity_"));
        // The payload's webUrl is passed through unchanged as the url extra of the web view
        // screen.
        assertEquals("http://127.0.0.1:8080/pages/mall.html", page.getStringExtra("url"));
    }
}
