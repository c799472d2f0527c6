/*
 * Binds the collect list screen and registers CollectRefreshReceiver for the local article-list
 * refresh broadcast. onCreate installs this activity's OnViewChangedNotifier so that
 * initInjection's static registration attaches to it. It then runs the base onCreate, restores the
 * prior notifier and inflates activity_collect, which makes onViewChanged bind collectList and
 * call initListView. onDestroy unregisters the receiver.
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

public final class CollectActivity_ extends BaseCollectActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * Bound to this activity instance; unregistering in onDestroy drops the broadcast manager's
     * hold on it.
     */
    private final BroadcastReceiver collectReceiver = new CollectRefreshReceiver(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier target = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(target);
        setContentView(R.layout.activity_collect);
    }
    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // BrowseHistoryActivity_ uses the same action string, so one refresh broadcast reaches
        // both screens while both are registered.
        intentFilter.addAction("com.iflytek.ggread.action_REFRESH_ARTICLE_LIST");
        LocalBroadcastManager.getInstance(this).registerReceiver(collectReceiver, intentFilter);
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
        // A layout without collectList leaves the field null before initListView runs.
        this.collectListView = ((ListView) (finder.findViewById(R.id.collectList)));
        initListView();
    }
    @Override
    public void onDestroy() {
        // Unregistering first means no broadcast is handled while the base class tears down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(collectReceiver);
        super.onDestroy();
    }
}
