/*
 * Handles callbacks from the Baidu push SDK. The bind, tag and pass-through message callbacks at
 * most write a log line. A clicked notification opens a screen chosen from its JSON custom
 * content, and an arriving notification is copied field by field into a PushMessageInfo and saved
 * through PushMessageStore. Both notification handlers parse customContentString as a JSON object
 * and catch any exception, so content that fails to parse opens nothing and saves nothing.
 */
package com.alnedex.hmreader.common.receiver;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.iflytek.lab.util.Logging;
import com.alnedex.hmreader.app.article.controller.ArticleDetailBaseActivity;
import com.alnedex.hmreader.app.bean.PushMessageInfo;
import com.alnedex.hmreader.app.book.controller.BookDetailPage;
import com.alnedex.hmreader.app.common.controller.WebViewBaseActivity;
import com.alnedex.hmreader.app.mine.profile.PushMessageStore;

import java.util.List;

import org.json.JSONObject;

public class PushReceiver extends PushMessageReceiver {

    private static final String TAG = PushReceiver.class.getName();
    /**
     * Replaced with a new store on every arrival, and only onNotificationArrived uses it.
     */
    PushMessageStore userMessageModel;

    @Override
    public void onBind(Context context, int i, String s, String s1, String s2, String s3) {

    }

    @Override
    public void onUnbind(Context context, int i, String s) {
        Logging.d(TAG, "onUnbind");
    }

    @Override
    public void onSetTags(Context context, int i, List<String> list, List<String> list1, String s) {
        Logging.d(TAG, "onSetTags");
    }

    @Override
    public void onDelTags(Context context, int i, List<String> list, List<String> list1, String s) {
        Logging.d(TAG, "onDelTags");
    }

    @Override
    public void onListTags(Context context, int i, List<String> list, String s) {
        Logging.d(TAG, "onListTags");
    }

    @Override
    public void onMessage(Context context, String s, String s1) {
        Logging.d(TAG, "onMessage" + s1);
    }

    //点击推送跳转,推送的自定义内容为json格式
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        Logging.d(TAG, title + " onNotificationClicked " + description + "  s2  " + customContentString);

        try {
            JSONObject json = new JSONObject(customContentString);
            // optString never returns null, so equals cannot throw here, and content without
            // msgType matches neither "1" nor "2".
            String message_type = json.optString("msgType");
            // Type "1" opens a book detail page and "2" opens an article, each looked up by the id
            // field, and every other type opens webUrl with title in a web view.
            if (message_type.equals("1")) {
                BookDetailPage.startByAction(context, json.optString("id"));
            } else if (message_type.equals("2")) {
                ArticleDetailBaseActivity.startFromAction(context, json.optString("id"));
            } else {
                WebViewBaseActivity.openInWebView(context, json.optString("webUrl"), json.optString("title"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        Logging.d(TAG, title + " onNotificationArrived " + description + " ----------JSON ------------ " + customContentString);
        userMessageModel = new PushMessageStore();
        try {
            JSONObject json = new JSONObject(customContentString);
            // Each field is read with optString, so a missing key becomes an empty value rather
            // than an exception, and the message is still saved.
            PushMessageInfo UserMessage = new PushMessageInfo();
            UserMessage.setMsgId(json.optString("id"));
            UserMessage.setMsgTitle(json.optString("title"));
            UserMessage.setMsgCover(json.optString("coverUrl"));
            UserMessage.setMsghtml(json.optString("webUrl"));
            UserMessage.setMsgType(json.optString("msgType"));
            UserMessage.setMsgTime(json.optString("msgTime"));
            UserMessage.setMsgContent(json.optString("msgContent"));

            userMessageModel.savePushMessage(UserMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
