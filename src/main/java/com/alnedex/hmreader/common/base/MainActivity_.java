package com.alnedex.hmreader.common.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.hmreader.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private final IntentFilter splashFilter = new IntentFilter();
    /**
     * Each receiver is created once per activity; the login receiver is registered with
     * splashFilter and the player receiver with playerFilter.
     */
    private final BroadcastReceiver loginReceiver = new MainActivityPauseReceiver(this);
    private final IntentFilter playerFilter = new IntentFilter();
    private final BroadcastReceiver playerReceiver = new MainActivityUpdateReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the listener registered in initReceivers
        // attaches to it, then restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        initReceivers(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored, but setContentView notifies this class's
        // own notifier directly, so onViewChanged still runs.
        setContentView(R.layout.activity_main);

    }

    private void initReceivers(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Only the login-success action goes to loginReceiver; the four player actions go to
        // playerReceiver.
        splashFilter.addAction("com.iflytek.ggread.action.LOGIN_SUCCESS");
        playerFilter.addAction("com.alnedex.hmread.PLAYER_PLAY_STATE");
        playerFilter.addAction("com.alnedex.hmread.PLAYER_START");
        playerFilter.addAction("com.alnedex.hmread.PLAYER_EXTERNAL_RESOURCE_PREPARING");
        playerFilter.addAction("com.alnedex.hmread.PLAYER_PREPARING");
        // Registered in onCreate and unregistered in onDestroy, so both receivers stay active for
        // the whole life of the activity, including while it is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, splashFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver, playerFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after the content is set, so the lookups in
        // onViewChanged see the new layout.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // findViewById can return null if the layout lacks an id; of these four views, only
        // countDownView is null-checked before use.
        adContainer = ((ViewGroup) finder.findViewById(R.id.layout_splash));
        tabContainer = ((LinearLayout) finder.findViewById(R.id.tabLayout));
        toolbar = ((Toolbar) finder.findViewById(R.id.toolbar));
        countDownView = ((TextView) finder.findViewById(R.id.countTimeBtn));
        if (countDownView != null) {
            countDownView.setOnClickListener(new MainActivityClickListener(this));
        }
        setupToolbar();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
        super.onDestroy();
    }

    @Override
    void openSplashAd() {
        // Runs the overridden splash-ad logic as a background task instead of on the calling
        // thread; super$openSplashAd exposes the parent implementation for code that needs to call
        // it.
        BackgroundExecutor.execute(new MainActivityTimerTask(this, "", 0, ""));
    }

    void super$openSplashAd() {
        super.openSplashAd();
    }
}
