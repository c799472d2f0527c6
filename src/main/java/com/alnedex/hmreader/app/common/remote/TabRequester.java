/*
 * Reads tab definitions from the app asset tab.json instead of the network, with TabInfoParser
 * reading its "tab" node. The list goes to the callback, and the context is needed to open the
 * asset.
 */
package com.alnedex.hmreader.app.common.remote;

import android.content.Context;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.LocalFileManager;
import com.alnedex.hmreader.app.bean.TabInfo;
import com.alnedex.hmreader.common.parser.TabInfoParser;

import java.util.ArrayList;

/**
 * tab请求，读取本地tab.json
 */

public class TabRequester {

    public void requestTabs (Context context, ActionCallback<ArrayList<TabInfo>> callback) {
        LocalFileManager.newInstance().node("tab").parser(TabInfoParser.class)
                .asset("tab.json").context(context)
                .callback(callback);
    }
}
