/*
 * Loads the stored push messages through PushMessagePresenter into a PushMessageAdapter, or shows
 * the empty view. On each resume it redraws the rows so their read state is current.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.PushMessageInfo;
import com.alnedex.hmreader.app.mine.account.PushMessagePresenter;
import com.alnedex.hmreader.app.mine.list.PushMessageAdapter;
import com.alnedex.hmreader.app.mine.view.PushMessageCallback;
import com.alnedex.hmreader.common.base.BaseActivity;

import java.util.List;

/**
 * Lists the stored push messages; a tap opens the message's target.
 */
public class MessageLauncher extends BaseActivity {
    ListView messageList;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MessageActivity_.class));
    }

    public void loadMessages() {
        // A new presenter and callback are built on each call, so loadMessages() can run again to
        // reload.
        new PushMessagePresenter(new PushMessageCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onEmpty() {
                showEmpty();
            }

            @Override
            public void onClear() {
                // Clearing shows the same empty view as an empty store.
                showEmpty();
            }

            @Override
            public void onLoaded(List<PushMessageInfo> messages) {
                messageList.setAdapter(new PushMessageAdapter(MessageLauncher.this, messages, R.layout.activity_message_list_item));
            }
        }).loadPushMessages();
    }

    /**
     * Shows the read state of the message opened last.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the list or its adapter may not exist yet, so both are checked; the
        // cast holds because PushMessageAdapter is the only adapter set on this list.
        if (messageList != null && messageList.getAdapter() != null) {
            ((PushMessageAdapter) messageList.getAdapter()).notifyDataSetChanged();
        }
    }

    void showEmpty() {
        // The list shows this view while it has no adapter or no rows.
        messageList.setEmptyView(findViewById(R.id.empty));
    }

    @Override
    protected String getPageName() {
        return "PAGE_MESSAGE";
    }
}
