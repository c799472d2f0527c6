/*
 * Pull-to-refresh handler that reloads the fragment's WebView. The spinner is stopped afterwards
 * by BrowserClient's finish or error callbacks.
 */
package com.alnedex.hmreader.common.base;

import android.support.v4.widget.SwipeRefreshLayout;

class BrowserRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final BrowserFragment fragment;

    BrowserRefreshListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.webView.reload();
    }
}
