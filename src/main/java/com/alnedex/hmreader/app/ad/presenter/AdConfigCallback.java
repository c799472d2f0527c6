/*
 * Receives the result of an ad-configuration request, stores it in AdManager.adConfig and passes
 * the start, result and finish events to the presenter's view whenever presenter.viewRef still
 * yields one. The raw response text is written to AdConfigCache. On a first failure, while a view
 * is still present, the same callback loads the cached configs.
 */
package com.alnedex.hmreader.app.ad.presenter;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.ad.AdManager;
import com.alnedex.hmreader.app.ad.request.AdConfigCache;
import com.alnedex.hmreader.app.bean.AppAdConfigs;

class AdConfigCallback extends ActionCallback<AppAdConfigs> {

    final AdConfigPresenter presenter;
    /**
     * Starts false and is set in onFailure just before the cache load, so later failures do
     * nothing.
     */
    private boolean fromCache;

    AdConfigCallback(AdConfigPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (presenter.viewRef != null && presenter.viewRef.get() != null)
            presenter.viewRef.get().onAdRequestStart();
    }

    @Override
    public void onResponse(AppAdConfigs o) {
        deliverAdConfigs((AppAdConfigs) o);
    }

    @Override
    public void onRawResponse(String rawResponse) {
        super.onRawResponse(rawResponse);
        // Saves the unparsed text so that a later failed request can load it back through
        // AdConfigCache.
        AdConfigCache.writeCachedConfigs(rawResponse);
    }

    public void deliverAdConfigs(AppAdConfigs adConfigs) {
        // The config is stored globally before the view check, so it is kept even when no view is
        // attached.
        AdManager.adConfig = adConfigs;

        if (presenter.viewRef != null && presenter.viewRef.get() != null)
            presenter.viewRef.get().onAdConfigsReceived(adConfigs);
    }

    @Override
    public void onFailure(IflyException e) {
        // The cache is read once; a failed cache read ends here.
        if (!fromCache && presenter.viewRef != null && presenter.viewRef.get() != null) {
            fromCache = true;
            // Passes this callback to the cache load, so a cache failure comes back to onFailure
            // with fromCache already true.
            AdConfigCache.loadCachedConfigs(this);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        if (presenter.viewRef != null && presenter.viewRef.get() != null)
            presenter.viewRef.get().onAdRequestFinish();
    }
}
