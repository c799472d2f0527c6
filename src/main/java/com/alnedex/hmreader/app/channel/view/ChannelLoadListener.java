/*
 * A view implements these methods to follow a channel load: start, success with the list, failure
 * and finish.
 */
package com.alnedex.hmreader.app.channel.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Channel;

import java.util.List;

public interface ChannelLoadListener {

    void onLoadSucceeded(List<Channel> channels);

    void onLoadFailed(IflyException e);

    void onLoadStart();

    void onLoadFinish();
}
