/*
 * Binds the consume-record screen: the pager, tab bar and tab container are looked up from
 * activity_consume_record and handed to afterViews. onCreate installs this activity's
 * OnViewChangedNotifier around the listener registration and the base onCreate, then restores the
 * previous one and inflates the layout.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnedex.hmreader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConsumeRecordActivity_ extends BaseConsumeRecordActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap is needed because registerOnViewChangedListener is static and attaches to
        // whichever notifier is current at that moment.
        OnViewChangedNotifier target = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(target);
        setContentView(R.layout.activity_consume_record);
    }
    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Each overload notifies after inflating, so the lookup always sees the new view tree.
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
        this.viewPager = ((ViewPager) (finder.findViewById(R.id.viewPager)));
        this.tabLayout = ((TabLayout) (finder.findViewById(R.id.tabLayout)));
        // afterViews is called even if some of these lookups return null.
        this.consumeTabContainer = ((LinearLayout) (finder.findViewById(R.id.layout_consume_tab)));
        afterViews();
    }
}
