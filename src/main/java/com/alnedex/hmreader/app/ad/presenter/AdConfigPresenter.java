/*
 * Starts an ad configuration fetch through AdConfigCache with an AdConfigCallback that wraps this
 * presenter. The view is held by a WeakReference, so it can be collected while the fetch runs.
 */
package com.alnedex.hmreader.app.ad.presenter;

import com.alnedex.hmreader.app.ad.request.AdConfigCache;
import com.alnedex.hmreader.app.ad.view.AdConfigView;

import java.lang.ref.WeakReference;

/**
 * 加载广告配置, 失败时由 AdConfigCallback 读取缓存
 */
public class AdConfigPresenter {

    WeakReference<AdConfigView> viewRef;

    public AdConfigPresenter(AdConfigView view) {
        viewRef = new WeakReference<>(view);
    }

    public void load() {
        AdConfigCache.fetchConfigs(new AdConfigCallback(this));
    }
}
