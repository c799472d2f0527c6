/*
 * WebViewClient for BrowserFragment that keeps the fragment's refresh spinner, back button and
 * error overlay in step with page loads. Non-http links are handed to the system as ACTION_VIEW
 * intents, while http links load in the same WebView. A loadFailed flag is reset in onPageStarted
 * and set by the four-argument onReceivedError. It decides whether onPageFinished may hide the
 * error layout, so a failed load keeps its overlay visible. The callbacks null-check the
 * fragment's views because the fragment clears those fields when its view is destroyed.
 */
package com.alnedex.hmreader.common.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;

class BrowserClient extends WebViewClient {

    final BrowserFragment fragment;

    // Set when the current main page load reports an error, cleared when a new load starts.
    private boolean loadFailed;

    BrowserClient(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both http and https start with "http", so only other schemes such as mailto or tel reach
        // the intent branch.
        if (!url.startsWith("http")) {
            //handle externals
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // If no activity can handle the URI, startActivity throws and the exception is
                // printed and dropped. The WebView still does not navigate, because true is
                // returned below.
                this.fragment.startActivity(intent);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        } else {
            if (this.fragment.swipeRefreshLayout != null) this.fragment.swipeRefreshLayout.setRefreshing(true);
            view.loadUrl(url);
        }
        // Returning true tells the WebView the URL was handled here, so the explicit loadUrl call
        // above is the only navigation.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadFailed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (this.fragment.btnBack != null) {
            // The back button shows only while the WebView has history to go back to.
            this.fragment.btnBack.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
        }
        if (this.fragment.isAdded()) {
            //load completed
            if (this.fragment.swipeRefreshLayout != null) this.fragment.swipeRefreshLayout.setRefreshing(false);
            if (this.fragment.webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.fragment.webView.onResume();
            }
            if (this.fragment.errorLayout != null && !loadFailed) {
                this.fragment.errorLayout.setVisibility(View.GONE);
            }
            // When refreshWebView is false, pull-to-refresh is switched off once a page finishes
            // loading.
            if (!this.fragment.refreshWebView && this.fragment.swipeRefreshLayout != null) {
                this.fragment.swipeRefreshLayout.setEnabled(false);
            }
        }
        if (this.fragment.swipeRefreshLayout != null) this.fragment.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        Uri uri = Uri.parse(url);
        if (!StringUtils.isBlank(uri.getLastPathSegment())) {
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (this.fragment.swipeRefreshLayout != null) this.fragment.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        loadFailed = true;
        if (this.fragment.isAdded()) {
            if (this.fragment.errorLayout == null) {
                // The error layout is built on the first failure, given a retry click listener and
                // added to the fragment's root view. Later failures reuse it and only make it
                // visible again.
                this.fragment.errorLayout = (RelativeLayout) View.inflate(this.fragment.getActivity(), R.layout.loading_empty, null);
                this.fragment.errorLayout.setOnClickListener(new RetryClickListener(this.fragment));
                ViewGroup rootView = ((ViewGroup) this.fragment.getView());
                if (rootView != null) {
                    rootView.addView(this.fragment.errorLayout);
                }
            }
            if (this.fragment.errorLayout != null && this.fragment.errorLayout.getVisibility() != View.VISIBLE) {
                this.fragment.errorLayout.setVisibility(View.VISIBLE);
            }
            if (this.fragment.swipeRefreshLayout != null) this.fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (this.fragment.swipeRefreshLayout != null) this.fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
