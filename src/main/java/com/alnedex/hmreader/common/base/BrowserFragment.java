/*
 * Hosts a WebView that loads the URL placed in the fragment arguments by newInstance, with an
 * optional title bar and pull-to-refresh. setView wires up the JavaScript bridges, the chrome and
 * page clients, the touch listener and the cache settings, then starts the load with the refresh
 * spinner showing. Through the "Client" bridge a page reports horizontally scrolling regions,
 * which are collected in hscrollRects; through the "WebView" bridge it can disable
 * pull-to-refresh. In the other direction, the fragment pushes ad download and install events and
 * login results into the page by loading javascript: URLs.
 */
package com.alnedex.hmreader.common.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.lab.util.CommonUtils;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.ad.request.AdConfigCache;
import com.alnedex.hmreader.app.bean.DownloadApkAd;
import com.alnedex.hmreader.app.bean.TextBooksRecommendedInfo;
import com.alnedex.hmreader.app.common.JSInterface;
import com.alnedex.hmreader.common.store.DownloadApkAdManager;
import com.alnedex.hmreader.common.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指定url的网页浏览
 */
public class BrowserFragment extends BaseFragment implements JSInterface.ScrollRectListener {

    /**
     * Bundle keys under which the newInstance factories store their arguments.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TEXT_BOOKS_RECOMMENDED_INFO = "textBooksRecommendedInfo";
    private static final String KEY_SHOW_TOOLBAR = "show_toolbar";
    WebView webView;

    String title;
    String url;
    TextBooksRecommendedInfo textBooksRecommendedInfo;
    boolean showToolBar;

    View btnBack;

    RelativeLayout errorLayout;

    ViewGroup titleBar;

    TextView titleView;

    /**
     * Rectangles the page reports as horizontally scrollable. Duplicates are skipped when
     * appending, and only their vertical spans are used in hit tests.
     */
    private List<Rect> hscrollRects = new ArrayList<>();

    private boolean isEventInterceptByViewPager = false;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Each factory builds a WebBrowserFragment rather than a plain BrowserFragment, and stores
     * only the values it is given; any key not passed is simply absent from the bundle.
     */
    public static BrowserFragment newInstance(String url) {
        BrowserFragment webBrowserFragment = new WebBrowserFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        webBrowserFragment.setArguments(args);
        return webBrowserFragment;
    }

    public static BrowserFragment newInstance(String title, String url) {
        BrowserFragment webBrowserFragment = new WebBrowserFragment();

        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_URL, url);
        webBrowserFragment.setArguments(args);

        return webBrowserFragment;
    }

    public static BrowserFragment newInstance(String title, String url, TextBooksRecommendedInfo textBooksRecommendedInfo) {
        BrowserFragment webBrowserFragment = new WebBrowserFragment();

        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_URL, url);
        args.putParcelable(KEY_TEXT_BOOKS_RECOMMENDED_INFO, textBooksRecommendedInfo);
        webBrowserFragment.setArguments(args);

        return webBrowserFragment;
    }

    /**
     * Only this factory stores the toolbar flag, so fragments made by the other factories carry no
     * KEY_SHOW_TOOLBAR entry.
     */
    public static BrowserFragment newInstance(String title, String url, boolean showToolBar) {
        BrowserFragment webBrowserFragment = new WebBrowserFragment();

        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_URL, url);
        args.putBoolean(KEY_SHOW_TOOLBAR, showToolBar);
        webBrowserFragment.setArguments(args);

        return webBrowserFragment;
    }

    /**
     * Needs the views and the argument fields set before it runs, since it uses webView and
     * swipeRefreshLayout directly, and titleBar whenever showToolBar is true.
     */
    @SuppressLint("JavascriptInterface")
    void setView() {
        // The title bar is only ever made visible here; when showToolBar is false, its visibility
        // stays as the layout defines it.
        if (showToolBar) {
            titleBar.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        JSInterface jsi;
        // The bridge variant that carries recommended-book info is used only when that info is
        // present; otherwise the plain bridge is built.
        if (textBooksRecommendedInfo != null) {
            jsi = new JSInterface(getActivity(), webView, textBooksRecommendedInfo);
        } else {
            jsi = new JSInterface(getActivity(), webView);
        }
        jsi.setAppendHorizontalScrollListener(this);
        // Page scripts get two bridges: the JSInterface under "Client", and this fragment itself
        // under "WebView", whose @JavascriptInterface method disablePTR they can call.
        webView.addJavascriptInterface(jsi, "Client");
        webView.addJavascriptInterface(this, "WebView");
        webView.setWebChromeClient(new BrowserChromeClient(this));
        webView.setWebViewClient(new BrowserClient(this));
        webView.setOnTouchListener(new WebViewTouchListener(this));
        // setWebContentsDebuggingEnabled exists only from KitKat on, so the call is guarded.
        // Debugging is on only when the app's debug flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(IflyHelper.isDebug());
        }
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        swipeRefreshLayout.setOnRefreshListener(new BrowserRefreshListener(this));
        // When online the normal cache policy applies. When offline, cached pages are used even if
        // stale, and the network is tried only when nothing is cached.
        if (IflyHelper.isConnectNetwork(getActivity())) {
            webView.getSettings().setCacheMode(webView.getSettings().LOAD_DEFAULT);
        } else{
            webView.getSettings().setCacheMode(webView.getSettings().LOAD_CACHE_ELSE_NETWORK);
        }
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //启用支持中断窗口请求功能
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);

        swipeRefreshLayout.setProgressViewOffset(false, 0,
                CommonUtils.dp2px(getContext(), 24.0F));
        // The spinner is turned on before loadUrl so that it shows during the first load.
        swipeRefreshLayout.setRefreshing(true);
        webView.loadUrl(url);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public boolean isEventInterceptByViewPager() {
        return isEventInterceptByViewPager;
    }

    public void setEventInterceptByViewPager(boolean eventInterceptByViewPager) {
        isEventInterceptByViewPager = eventInterceptByViewPager;
    }

    /**
     * Retries after an error. Without a network it only shows a toast and leaves the page as it
     * is; with a network it reloads the current page if the WebView exists.
     */
    public void clickError() {
        if (!IflyHelper.isConnectNetwork(getActivity())) {
            showToast(R.string.network_not_available);
        } else {
            if (webView != null) {
                webView.reload();
            }
        }
    }

    /**
     * Cleared by disablePTR when the page calls it over the "WebView" bridge; nothing in this
     * class sets it back to true.
     */
    public boolean refreshWebView = true;

    /**
     * Invoked from page JavaScript on the WebView's bridge thread rather than the UI thread, and
     * it only changes a field.
     */
    @JavascriptInterface
    public void disablePTR() {
        refreshWebView = false;
    }

    @Override
    public void onResume() {
        // The WebView is paused and resumed only on Honeycomb and later, where those WebView
        // methods are public.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
        super.onPause();
    }

    View.OnTouchListener onTouchListener;

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    /**
     * 上报应用下载成功及开始安装事件
     */
    public void reportDownloadSuccessEvent(Intent intent) {
        // Looks up the ad by the landing URL in the intent's "url" extra; if no stored ad matches,
        // nothing is reported.
        String url = intent.getStringExtra("url");
        DownloadApkAd downloadApkAd = DownloadApkAdManager.getInstance().queryByLandingUrl(url);
        if (downloadApkAd != null) {
            try {
                // The stored flag ensures tracking URLs go out once per ad, but the page callback
                // with eventType 2 is sent on every call.
                if (!downloadApkAd.getIsDownSuccReport()) {
                    AdConfigCache.sendTrackingRequests(new JSONArray(downloadApkAd.getInstDownSuccUrls()));
                    downloadApkAd.setIsDownSuccReport(true);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("adKey", downloadApkAd.getAdKey());
                jsonObject.put("eventType", "2");
                // The JSON text is placed inside single quotes in a javascript: URL, so the page's
                // reportCallback receives it as a string argument.
                String json = "javascript:reportCallback('" + jsonObject.toString() + "')";
                webView.loadUrl(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Kept in its own try block so that a failure while reporting download success still
            // lets the install-start event (eventType 3) go out.
            try {
                if (!downloadApkAd.getIsInstallStartReport()) {
                    AdConfigCache.sendTrackingRequests(new JSONArray(downloadApkAd.getInstInstallStartUrls()));
                    downloadApkAd.setIsInstallStartReport(true);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("adKey", downloadApkAd.getAdKey());
                jsonObject.put("eventType", "3");
                String json = "javascript:reportCallback('" + jsonObject.toString() + "')";
                webView.loadUrl(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上报应用安装成功事件
     */
    public void reportInstallSuccessEvent(Intent intent) {
        // Expects data such as "package:some.app"; the text after the first colon, here
        // "some.app", is used as the package name.
        String packageName = intent.getDataString().split(":")[1];
        DownloadApkAd downloadApkAd = DownloadApkAdManager.getInstance().queryByPackageName(packageName);
        if (downloadApkAd != null) {
            try {
                if (!downloadApkAd.getIsInstallSuccReport()) {
                    AdConfigCache.sendTrackingRequests(new JSONArray(downloadApkAd.getInstInstallSuccUrls()));
                    downloadApkAd.setIsInstallSuccReport(true);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("adKey", downloadApkAd.getAdKey());
                jsonObject.put("eventType", "4");
                String json = "javascript:reportCallback('" + jsonObject.toString() + "')";
                webView.loadUrl(json);
                // The stored record is deleted only after the eventType 4 callback has been
                // issued, so a JSONException thrown earlier leaves it stored.
                DownloadApkAdManager.getInstance().deleteByPackageName(packageName);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 登录成功时回调网页
     */
    public void loginSuccess() {
        try {
            // Passes the current user id to the page's loginSuccessCallback as a single-quoted
            // string argument.
            String json = "javascript:loginSuccessCallback('" + AppConfig.getUserId() + "')";
            Log.d("TAG", json);
            webView.loadUrl(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigates back first, then hides the back button once no earlier page remains in the
     * history.
     */
    public void goBack() {
        if (webView != null) {
            webView.goBack();
            if (!webView.canGoBack() && btnBack != null) {
                btnBack.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called through the JSInterface bridge. contains relies on Rect.equals, so a rectangle with
     * the same four edges is stored only once.
     */
    @Override
    public void appendHorizontalScrollRect(Rect rect) {
        if (!hscrollRects.contains(rect)) {
            hscrollRects.add(rect);
        }
    }

    /**
     * Only the vertical span of each stored rectangle is tested, and x is ignored. For example, a
     * rect with top 100 and bottom 300 matches any y from 100 up to but not including 300, at any
     * x. With no rectangles stored, the result is false.
     */
    public boolean isPositionInHorizontailScrollRect(float x, float y) {
        for (Rect rect : hscrollRects) {
            if (y >= rect.top && y < rect.bottom) {
                return true;
            }
        }
        return false;
    }

}
