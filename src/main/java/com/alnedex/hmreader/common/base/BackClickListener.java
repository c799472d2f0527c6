/*
 * Click handler that forwards each click to the web browser fragment's goBack.
 */
package com.alnedex.hmreader.common.base;

import android.view.View;

/**
 * 网页后退
 */
class BackClickListener implements View.OnClickListener {

    final WebBrowserFragment fragment;

    BackClickListener(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
