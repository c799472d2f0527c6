/*
 * Receives the outcome of one channel load and passes start, success, failure and finish on to the
 * loader's listener, skipping each call while the listener is null. Raw responses are written to
 * the cache only when the load began online. The first failure starts one cache read with this
 * same instance, so the retried flag carries across both attempts.
 */
package com.alnedex.hmreader.app.channel.presenter;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Channel;

import java.util.List;

class ChannelLoadCallback extends ActionCallback<List<Channel>> {

    final ChannelLoader owner;
    final boolean networkConnected;

    /**
     * Set on the first failure and never cleared, so a failure from the cache read is not retried
     * again.
     */
    private boolean retried;

    ChannelLoadCallback(ChannelLoader loader, boolean networkConnected) {
        this.owner = loader;
        this.networkConnected = networkConnected;
    }

    @Override
    public void onResponse(List<Channel> channels) {
        onChannelsLoaded(channels);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (owner.listener != null) {
            owner.listener.onLoadStart();
        }
    }

    public void onChannelsLoaded(List<Channel> channels) {
        if (owner.listener != null) {
            owner.listener.onLoadSucceeded(channels);
        }
    }

    @Override
    public void onRawResponse(String rawResponse) {
        super.onRawResponse(rawResponse);
        // The flag was fixed when the load began; a load that started offline reads from the
        // cache, so nothing is written back.
        if (networkConnected) {
            owner.channelApi.saveChannelsToCache(rawResponse);
        }
    }

    @Override
    public void onFailure(IflyException e) {
        if (retried) {
            // After the retry, only an error whose code is -7777 reaches the listener; a null
            // error or any other code is dropped.
            if (e != null && "-7777".equals(e.getCode()) && owner.listener != null) {
                owner.listener.onLoadFailed(e);
            }
        } else {
            // first failure: fall back to the cached channels once
            retried = true;
            owner.channelApi.loadChannelsFromCache(this);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (owner.listener != null) {
            owner.listener.onLoadFinish();
        }
    }
}
