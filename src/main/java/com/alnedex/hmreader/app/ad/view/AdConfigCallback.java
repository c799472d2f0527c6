package com.alnedex.hmreader.app.ad.view;

/**
 * 请求广告的页面 (AdManager.requestAd, loadReadAd, loadSearchAd, loadListenAds)
 */
public interface AdConfigCallback {
}
