/*
 * Concrete BrowserFragment that inflates the browser layout, binds its views into the parent's
 * fields and listens for three broadcasts. onCreate reads the arguments, fills the intent filters
 * and registers the receivers. Once the view exists, onViewChanged looks up each view, attaches
 * the retry and back listeners and calls setView. onDestroyView nulls the view fields, and
 * onDestroy unregisters the same receivers that onCreate registered.
 */
package com.alnedex.hmreader.common.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.TextBooksRecommendedInfo;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebBrowserFragment extends BrowserFragment implements HasViews, OnViewChangedListener {

    /**
     * Sends view-change events to this fragment. It is the current notifier only during onCreate,
     * so the listener registration in registerReceivers is recorded on it.
     */
    private final OnViewChangedNotifier stateHelper = new OnViewChangedNotifier();
    private View rootView;

    private final IntentFilter downloadFilter = new IntentFilter();
    private final BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

    private final IntentFilter packageFilter = new IntentFilter();
    private final BroadcastReceiver packageReceiver = new PackageReceiver(this);

    private final IntentFilter loginFilter = new IntentFilter();
    private final BroadcastReceiver loginReceiver = new LoginReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs stateHelper and returns the previous notifier, which is
        // restored at the end of onCreate.
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(stateHelper);
        // This must run before the registrations below, because it adds the actions to the filters
        // they use. Without them the receivers would be registered with no actions.
        registerReceivers(savedInstanceState);
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadReceiver, downloadFilter);
        // The package receiver is registered on the activity context rather than
        // LocalBroadcastManager, because ACTION_PACKAGE_ADDED is a system broadcast that local
        // broadcasts never carry.
        getActivity().registerReceiver(packageReceiver, packageFilter);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, loginFilter);
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    @Override
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent class supplies no view, fragment_browser is inflated here without
        // attaching it to the container.
        if (rootView == null) rootView = inflater.inflate(R.layout.fragment_browser, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        titleBar = null;
        btnBack = null;
        titleView = null;
        swipeRefreshLayout = null;
        webView = null;
    }

    private void registerReceivers(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        downloadFilter.addAction("com.alnedex.hmread.ACTION_DOWNLOAD_COMPLETE");
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a package: URI, so without this data scheme the filter
        // would not match them.
        packageFilter.addDataScheme("package");
        loginFilter.addAction("com.iflytek.ggread.action.LOGIN_SUCCESS");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        titleBar = (ViewGroup) finder.findViewById(R.id.actionbar);
        btnBack = finder.findViewById(R.id.btn_back);
        titleView = (TextView) finder.findViewById(R.id.title);
        swipeRefreshLayout = (SwipeRefreshLayout)finder.findViewById(R.id.swipeRefreshLayout);
        webView = (WebView) finder.findViewById(R.id.webView);
        View error = finder.findViewById(R.id.error);
        if (error != null) {
            error.setOnClickListener(new RetryClickListener(this));
        }
        if (btnBack != null) {
            btnBack.setOnClickListener(new BackClickListener(this));
        }
        // Called only after every field above is bound, so setView can use them. Any view missing
        // from the layout stays null.
        setView();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("title")) {
                title = args.getString("title");
            }
            if (args.containsKey("url")) {
                url = args.getString("url");
            }
            if (args.containsKey("show_toolbar")) {
                showToolBar = args.getBoolean("show_toolbar");
            }
            if (args.containsKey("textBooksRecommendedInfo")) {
                textBooksRecommendedInfo = (TextBooksRecommendedInfo) args.getParcelable("textBooksRecommendedInfo");
            }
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
        // Unregistered on the activity context to match its registration in onCreate.
        getActivity().unregisterReceiver(packageReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        super.onDestroy();
    }
}
