/*
 * The view callbacks that AdConfigCallback calls around an ad-configuration request, in the order
 * start, received configs, then finish.
 */
package com.alnedex.hmreader.app.ad.view;

import com.alnedex.hmreader.app.bean.AppAdConfigs;

public interface AdConfigView {

    /**
     * 广告配置信息配置信息开始请求。
     */
    void onAdRequestStart();

    /**
     * 接收到广告请求配置信息。
     */
    void onAdConfigsReceived(AppAdConfigs adConfigs);

    /**
     * 广告配置信息请求结束。
     */
    void onAdRequestFinish();
}
