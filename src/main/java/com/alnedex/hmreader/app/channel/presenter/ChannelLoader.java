/*
 * Starts a channel load. It checks connectivity once, builds a ChannelLoadCallback that carries
 * that result, and then either requests channels from the network or reads them from the cache.
 * The callback reads the package-private fields below.
 */
package com.alnedex.hmreader.app.channel.presenter;

import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.app.bookstore.data.ChannelRepository;
import com.alnedex.hmreader.app.channel.view.ChannelLoadListener;
import com.alnedex.hmreader.common.base.HMApp;

public class ChannelLoader {

    ChannelRepository channelApi;
    ChannelLoadListener listener;

    public ChannelLoader(ChannelLoadListener listener) {
        this.listener = listener;
        this.channelApi = new ChannelRepository();
    }

    public void loadChannels() {
        boolean networkConnected = IflyHelper.isConnectNetwork(HMApp.getInstance());
        ChannelLoadCallback actionCallback = new ChannelLoadCallback(this, networkConnected);
        if (networkConnected) {
            channelApi.requestChannels(actionCallback);
        } else {
            channelApi.loadChannelsFromCache(actionCallback);
        }
    }
}
