package com.alnedex.hmreader.app.ad.view;

import android.view.View;

/**
 * 请求广告的页面 (AdManager.requestAd, loadReadAd, loadSearchAd, loadListenAds): 广告加载到了, 交给页面展示
 */
public interface AdConfigCallback {
    /**
     * ad is the ImageRequest that loaded. AdManager does not call this when loading fails.
     */
    void onAdLoaded(View ad);
}
