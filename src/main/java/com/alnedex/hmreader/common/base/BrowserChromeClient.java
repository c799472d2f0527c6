/*
 * Watches page titles in the fragment's WebView and shows the fragment's error layout when the
 * title matches one of two error-page strings from resources.
 */
package com.alnedex.hmreader.common.base;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alnedex.hmreader.R;

class BrowserChromeClient
    extends WebChromeClient
{
    final BrowserFragment fragment;

    BrowserChromeClient(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        //增加网页404显示
        if (fragment.isAdded() && (fragment.getString(R.string.webview_error_not_find_page).equals(title) ||
                                       fragment.getString(R.string.webview_error_not_open_link).equals(title))) {
            // The layout may still be null, so it is checked first. It is only switched to
            // visible, and nothing in this class hides it again.
            if (fragment.errorLayout != null && fragment.errorLayout.getVisibility() != View.VISIBLE) {
                fragment.errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
