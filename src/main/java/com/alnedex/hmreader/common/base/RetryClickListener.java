/*
 * Click handler for the failed-load page that forwards each tap to the browser fragment's
 * clickError.
 */
package com.alnedex.hmreader.common.base;

import android.view.View;

/**
 * 加载失败页面点击重试
 */
class RetryClickListener implements View.OnClickListener {

    final BrowserFragment fragment;

    RetryClickListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clickError();
    }
}
