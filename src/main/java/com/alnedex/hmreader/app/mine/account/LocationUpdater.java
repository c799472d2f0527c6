/*
 * Requests WeChat user info for an openid and access token through WeChatApi and passes the
 * results to LocationCallback.
 */
package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.profile.WeChatApi;
import com.alnedex.hmreader.app.mine.view.TextCallback;

public class LocationUpdater {

    TextCallback view;
    private WeChatApi repository;

    /**
     * Without a view, every LocationCallback view call is skipped, so the request runs with no
     * visible result.
     */
    public LocationUpdater() {
        repository = new WeChatApi();
    }

    public LocationUpdater(TextCallback view) {
        this.view = view;
        repository = new WeChatApi();
    }

    public void updateLocation(String openid, String accessToken) {
        repository.fetchWeChatUserInfo(openid, accessToken, new LocationCallback(this));
    }

}
