/*
 * Fetches the bookstore's channel list over the network, and writes or reads a copy of it as a
 * JSON file under the app's external cache directory. requestChannels and loadChannelsFromCache
 * both parse with the same channel parser on the "pages" node and report through an
 * ActionCallback, so callers can treat network and cached results alike. saveChannelsToCache
 * writes the raw response text to the exact path that loadChannelsFromCache later reads.
 */
package com.alnedex.hmreader.app.bookstore.data;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.net.LocalFileManager;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.iflytek.lab.util.FileUtils;
import com.alnedex.hmreader.app.bean.Channel;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.network.UrlConfig;

import java.io.File;
import java.util.List;

public class ChannelRepository {

    /**
     * Together with cacheDirName this fixes the cache file's path; both fields are public and
     * non-final, so changing either moves where both save and load look.
     */
    public static String channelFileName = "channel.json";
    public static String cacheDirName = "http";


    public void requestChannels(ActionCallback<List<Channel>> callback) {
        Request request = Request.newInstance().get()
                .url(UrlConfig.getChannelPagesUrl()).dataNode("pages")
                .cache(24 * 60 * 60)
                .parser(com.alnedex.hmreader.app.channel.parser.ChannelParser.class)
                .callback(callback);

        RequestManager.getInstance().enqueue(request);
    }

    public void saveChannelsToCache(String result) {
        File cacheDir = new File(HMApp.getInstance().getExternalCacheDir(), cacheDirName);
        // The result of mkdirs is ignored, so a failure to create the folder surfaces only as the
        // write exception caught below.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File file = new File(cacheDir + "/" + channelFileName);
        try {
            FileUtils.writeDataToFile(file.getPath(), result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadChannelsFromCache(ActionCallback<List<Channel>> callback) {
        // Must build the same path that saveChannelsToCache writes, or cached data is never found.
        File file = new File(HMApp.getInstance().getExternalCacheDir() + "/" + cacheDirName + "/" + channelFileName);
        if (file.exists()) {
            LocalFileManager.newInstance().file(file.getAbsolutePath())
                    .parser(com.alnedex.hmreader.app.channel.parser.ChannelParser.class)
                    .node("pages").context(HMApp.getInstance())
                    .callback(callback);
        } else {
            // A null callback is skipped; otherwise it gets onStart and then onFailure with code
            // "-7777" and an empty message, so callers still see a start before the failure.
            if(null != callback) {
                callback.onStart();
                callback.onFailure(new IflyException("-7777", ""));
            }
        }
    }
}
