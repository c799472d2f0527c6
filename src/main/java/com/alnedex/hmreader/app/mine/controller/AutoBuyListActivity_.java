/*
 * Binds the auto-buy list screen. onCreate installs this activity's OnViewChangedNotifier,
 * registers itself, runs the base onCreate, restores the previous notifier and inflates
 * activity_auto_buy_layout. Every setContentView overload notifies the injector, which calls
 * onViewChanged to look up the list and run afterViews.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnedex.hmreader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AutoBuyListActivity_ extends AutoBuyLauncher implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in initInjection is static and goes to whichever notifier is current, hence
        // the swap around it.
        OnViewChangedNotifier target = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(target);
        setContentView(R.layout.activity_auto_buy_layout);
    }
    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Calling setContentView again repeats the lookup and afterViews.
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
        // If the layout lacks auto_buy_list, the field is null when afterViews runs.
        this.autoBuyListView = ((ListView) (finder.findViewById(R.id.auto_buy_list)));
        afterViews();
    }
}
