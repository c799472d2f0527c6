/*
 * Binds the account-binding screen and listens for a local bind-login-success broadcast. Before
 * the base onCreate, it registers for view-change notices and registers BindLoginSuccessReceiver
 * with LocalBroadcastManager; it then inflates activity_bind_account. onViewChanged binds the
 * phone and third-party views, sets the phone row's click listener and calls afterViews. The
 * receiver is unregistered in onDestroy, so adding and removing it are paired over the activity's
 * lifetime.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.hmreader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindAccountActivity_ extends BaseBindAccountActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    /**
     * One filter and one receiver per activity instance, so onDestroy removes exactly the receiver
     * added in initInjection.
     */
    private final IntentFilter intentFilter = new IntentFilter();
    private final BroadcastReceiver loginReceiver = new BindLoginSuccessReceiver(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier target = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(target);
        setContentView(R.layout.activity_bind_account);
    }
    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Only this action reaches loginReceiver; other local broadcasts are ignored.
        intentFilter.addAction("com.iflytek.ggread.action.BIND_LOGIN_SUCCESS");
        // The receiver stays registered until onDestroy, including while the activity is in the
        // background.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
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
        this.bindPhoneLayout = ((RelativeLayout) (finder.findViewById(R.id.layout_bind_phone_number)));
        this.thirdPartyLoginLayout = ((LinearLayout) (finder.findViewById(R.id.layout_third_party_login)));
        this.bindPhoneNumberText = ((TextView) (finder.findViewById(R.id.bind_phone_number)));
        this.thirdPartyLoginTag = ((ImageView) (finder.findViewById(R.id.third_party_login_tag)));
        this.thirdPartyPlatformText = ((TextView) (finder.findViewById(R.id.third_party_login_platform_name)));
        this.thirdPartyUserNameText = ((TextView) (finder.findViewById(R.id.third_party_login_user_name)));
        // Only the phone row gets a click listener here; the third-party views are display-only in
        // this method.
        if (bindPhoneLayout != null) {
            bindPhoneLayout.setOnClickListener(new BindPhoneClickListener(this));
        }
        afterViews();
    }
    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops broadcasts from reaching an activity that is
        // tearing down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        super.onDestroy();
    }
}
