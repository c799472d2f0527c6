/*
 * Wires the about screen. On creation it registers itself for view-change notices and inflates
 * activity_about. It then looks up the version, update and contact views, attaches click and
 * long-click listeners, and calls the base class's afterViews. Each setContentView overload
 * re-runs the lookup through the OnViewChangedNotifier, so replacing the layout rebinds fields and
 * listeners.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.hmreader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutActivity_ extends MineBaseActivity implements HasViews , OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current one, so the static registration in
        // initInjection lands on it; the previous notifier is kept so it can be restored.
        OnViewChangedNotifier target = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier before inflating keeps registrations made elsewhere from
        // attaching to this activity.
        OnViewChangedNotifier.replaceNotifier(target);
        // Inflating through the overridden setContentView triggers onViewChanged, so the fields
        // are bound right after the base onCreate returns.
        setContentView(R.layout.activity_about);
    }
    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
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
        // Views missing from the layout leave these fields null; only the click targets below are
        // null-checked.
        this.appVersionText = ((TextView) (finder.findViewById(R.id.appVersion)));
        this.checkUpdateText = ((TextView) (finder.findViewById(R.id.check_update_notification)));
        this.updateFlagText = ((TextView) (finder.findViewById(R.id.update_flag)));
        this.contactInfoText = ((TextView) (finder.findViewById(R.id.contact_information)));
        this.contactPhoneText = ((TextView) (finder.findViewById(R.id.contact_phone_information)));
        this.checkUpdateView = ((RelativeLayout) (finder.findViewById(R.id.check_update_view)));
        this.contactQqView = ((RelativeLayout) (finder.findViewById(R.id.show_contact_qq)));
        this.contactPhoneView = ((RelativeLayout) (finder.findViewById(R.id.show_contact_phone)));
        this.dividerLine1 = ((View) (finder.findViewById(R.id.halving_line_1)));
        this.dividerLine2 = ((View) (finder.findViewById(R.id.halving_line_2)));
        // The logo view is kept local because it only needs a long-click listener.
        View view_llreadLogo = ((View) (finder.findViewById(R.id.llread_logo)));
        if (checkUpdateView != null) {
            checkUpdateView.setOnClickListener(new com.alnedex.hmreader.app.mine.controller.AboutClickListener(this));
        }
        if (contactQqView != null) {
            contactQqView.setOnClickListener(new com.alnedex.hmreader.app.mine.controller.AboutActivityRechargeListener(this));
        }
        if (contactPhoneView != null) {
            contactPhoneView.setOnClickListener(new com.alnedex.hmreader.app.mine.controller.AboutContactPhoneClickListener(this));
        }
        if (view_llreadLogo != null) {
            view_llreadLogo.setOnLongClickListener(new com.alnedex.hmreader.app.mine.controller.AboutLogoLongClickListener(this));
        }
        // afterViews runs after every lookup, so it can rely on the fields above being assigned,
        // possibly to null.
        afterViews();
    }
}
