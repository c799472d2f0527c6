/*
 * Binds the browse-history list and listens for a local article-list refresh broadcast. onCreate
 * installs this activity's notifier, registers the view listener and BrowseHistoryRefreshReceiver,
 * runs the base onCreate, restores the notifier and inflates activity_browse. Each setContentView
 * overload then looks up browseList and calls initListView, and onDestroy removes the receiver.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnedex.hmreader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BrowseHistoryActivity_ extends BaseBrowseHistoryActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * Holds this activity; unregistering in onDestroy ends the broadcast manager's hold on it.
     */
    private final BroadcastReceiver historyReceiver = new BrowseHistoryRefreshReceiver(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier target = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(target);
        setContentView(R.layout.activity_browse);
    }
    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // CollectActivity_ uses the same action, so one broadcast reaches both screens while both
        // are registered.
        intentFilter.addAction("com.iflytek.ggread.action_REFRESH_ARTICLE_LIST");
        LocalBroadcastManager.getInstance(this).registerReceiver(historyReceiver, intentFilter);
    }
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        viewInjector.notifyViewChanged((HasViews) this);
    }
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged((HasViews) this);
    }
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged((HasViews) this);
    }
    @Override
    public void onViewChanged(HasViews finder) {
        this.browseListView = ((ListView) (finder.findViewById(R.id.browseList)));
        // Here the base-class hook is initListView rather than afterViews, and it runs again on
        // every setContentView call.
        initListView();
    }
    @Override
    public void onDestroy() {
        // Removal comes before super.onDestroy, so no broadcast is handled during teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(historyReceiver);
        super.onDestroy();
    }
}
