/*
 * Binds the download manager screen and listens for a local audio-length broadcast through
 * DownloadAudioLengthReceiver. onCreate installs this activity's notifier, registers the view
 * listener and the receiver, runs the base onCreate, restores the previous notifier and inflates
 * activity_download_manager. Inflating triggers onViewChanged, which binds the tabs, pager and
 * capacity text and calls afterViews. onDestroy unregisters the receiver.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.hmreader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DownloadManagerActivity_ extends BaseDownloadManagerActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * One receiver per activity, paired with the unregister call in onDestroy.
     */
    private final BroadcastReceiver downloadReceiver = new DownloadAudioLengthReceiver(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier target = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(target);
        setContentView(R.layout.activity_download_manager);
    }
    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // This action string differs in prefix from the refresh action used by the history and
        // collect screens, so those broadcasts do not reach this receiver.
        intentFilter.addAction("com.alnedex.hmread.ACTION_DOWNLOAD_AUDIO_LENGTH");
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, intentFilter);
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
        this.tabLayout = ((TabLayout) (finder.findViewById(R.id.tabLayout)));
        this.viewPager = ((ViewPager) (finder.findViewById(R.id.viewPager)));
        this.capacityText = ((TextView) (finder.findViewById(R.id.capacity)));
        // afterViews sees the three fields just assigned; any of them is null if the layout lacks
        // that id.
        afterViews();
    }
    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps broadcasts from arriving during teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }
}
