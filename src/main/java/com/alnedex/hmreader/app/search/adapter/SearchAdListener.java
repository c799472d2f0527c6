/*
 * Ad callback that places a loaded ad view into one search result row's ad container and reveals
 * that container.
 */
package com.alnedex.hmreader.app.search.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.alnedex.hmreader.app.ad.view.AdConfigCallback;

/**
 * Holds the result row's ad slot for a search ad request.
 */
class SearchAdListener implements AdConfigCallback {

    final SearchBookAdapter adapter;
    final LinearLayout adViewLayout;

    SearchAdListener(SearchBookAdapter adapter, LinearLayout adViewLayout) {
        this.adapter = adapter;
        this.adViewLayout = adViewLayout;
    }

    @Override
    public void onAdLoaded(View ad) {
        // The ad is appended to the container, so a second delivery to the same container would
        // add a second view.
        adViewLayout.addView(ad);
        adViewLayout.setVisibility(View.VISIBLE);
    }
}
