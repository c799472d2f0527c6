/*
 * Sets up the settings screen. It registers two local broadcast receivers, one for login success
 * and one for feed success, then inflates the settings layout. It binds twelve views and gives six
 * rows click listeners before initViews. Both receivers stay registered from before super.onCreate
 * until onDestroy. viewInjector is the current notifier only during super.onCreate, which is when
 * prepareInjection registers this activity with it; each setContentView overload then triggers
 * onViewChanged.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_ extends SettingsLauncher
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
  /**
   * Each action gets its own filter and receiver, so the two can be registered and unregistered
   * independently.
   */
  private final IntentFilter loginFilter = new IntentFilter();
  private final BroadcastReceiver loginReceiver = new SettingLoginSuccessReceiver(this);
  private final IntentFilter feedFilter = new IntentFilter();
  private final BroadcastReceiver feedReceiver = new SettingFeedSuccessReceiver(this);

  @Override
  public void onCreate(Bundle paramBundle)
  {
    OnViewChangedNotifier localViewInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    prepareInjection(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localViewInjector);
    setContentView(R.layout.activity_setting);
  }

  private void prepareInjection(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Actions are added to the filters before the receivers are registered with them.
    this.loginFilter.addAction("com.iflytek.ggread.action.LOGIN_SUCCESS");
    this.feedFilter.addAction("com.iflytek.ggread.action.FEED_SUCCESS");
    // Both registrations go through LocalBroadcastManager, so only broadcasts sent through it
    // within the app reach these receivers.
    LocalBroadcastManager.getInstance(this).registerReceiver(this.loginReceiver, this.loginFilter);
    LocalBroadcastManager.getInstance(this).registerReceiver(this.feedReceiver, this.feedFilter);
  }

  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews paramViewFinder)
  {
    this.notificationLayout = ((RelativeLayout)paramViewFinder.findViewById(R.id.layout_notification));
    this.registerLayout = ((RelativeLayout)paramViewFinder.findViewById(R.id.layout_register));
    this.registerText = ((TextView)paramViewFinder.findViewById(R.id.registerTv));
    this.bindText = ((TextView)paramViewFinder.findViewById(R.id.bind_text));
    this.bindArrow = ((TextView)paramViewFinder.findViewById(R.id.bind_arrow));
    this.notificationText = ((TextView)paramViewFinder.findViewById(R.id.notificationTv));
    this.clearLayout = ((RelativeLayout)paramViewFinder.findViewById(R.id.layout_clear));
    this.clearText = ((TextView)paramViewFinder.findViewById(R.id.clearTv));
    this.feedbackLayout = ((RelativeLayout)paramViewFinder.findViewById(R.id.layout_feedback));
    this.aboutLayout = ((RelativeLayout)paramViewFinder.findViewById(R.id.layout_about));
    this.changeLayout = ((RelativeLayout)paramViewFinder.findViewById(R.id.layout_change));
    this.updateFlag = ((TextView)paramViewFinder.findViewById(R.id.update_flag));
    // Each row is wired only if it is present in the layout; the text views get no listeners.
    if (this.notificationLayout != null)
      this.notificationLayout.setOnClickListener(new SettingNotificationClickListener(this));
    if (this.registerLayout != null)
      this.registerLayout.setOnClickListener(new SettingRegisterClickListener(this));
    if (this.clearLayout != null)
      this.clearLayout.setOnClickListener(new SettingClearClickListener(this));
    if (this.changeLayout != null)
      this.changeLayout.setOnClickListener(new SettingChangeClickListener(this));
    if (this.feedbackLayout != null)
      this.feedbackLayout.setOnClickListener(new SettingFeedbackClickListener(this));
    if (this.aboutLayout != null)
      this.aboutLayout.setOnClickListener(new SettingAboutClickListener(this));
    // Runs after every field is bound and every listener attached.
    initViews();
  }

  @Override
  public void onDestroy()
  {
    // Both receivers are unregistered here, matching the two registrations in prepareInjection;
    // without this, they stay registered with LocalBroadcastManager after the activity is
    // destroyed.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(this.loginReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(this.feedReceiver);
    super.onDestroy();
  }
}
