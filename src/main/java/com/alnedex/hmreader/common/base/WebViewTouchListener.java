/*
 * Touch listener on the web view that either hands the event entirely to an outside listener or
 * turns pull-to-refresh on or off for each touch.
 */
package com.alnedex.hmreader.common.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.lab.util.CommonUtils;

/**
 * 网页触摸：有外部监听时交给它处理；否则触点落在网页的横向滚动区域内时暂停下拉刷新。
 */
class WebViewTouchListener implements View.OnTouchListener {

    final BrowserFragment fragment;

    WebViewTouchListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.onTouchListener != null) {
            return fragment.onTouchListener.onTouch(v, event);
        }
        SwipeRefreshLayout swipeRefreshLayout = fragment.getSwipeRefreshLayout();
        if (swipeRefreshLayout != null && fragment.refreshWebView) {
            // The touch's height within the page: how far the view is scrolled plus the y inside
            // the view, converted to dp for the rectangle check.
            float h = CommonUtils.px2dp(v.getContext(), v.getScrollY() + event.getY());
            swipeRefreshLayout.setEnabled(!fragment.isPositionInHorizontailScrollRect(0, h));
        }
        // Returning false lets the web view still handle the event, so scrolling and taps keep
        // working.
        return false;
    }
}
