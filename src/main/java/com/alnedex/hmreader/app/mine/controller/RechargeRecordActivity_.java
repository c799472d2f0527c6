/*
 * Builds the recharge-record screen: it inflates its layout, binds the TabLayout, the ViewPager,
 * and the tab container, and then calls initViews. No extras are read. viewInjector becomes the
 * current notifier only for the span of super.onCreate, which is when this activity registers with
 * it, and every setContentView overload notifies it.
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

public final class RechargeRecordActivity_ extends RechargeRecordActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle paramBundle)
  {
    OnViewChangedNotifier localViewInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    prepareInjection(paramBundle);
    super.onCreate(paramBundle);
    // Restoring the previous notifier keeps later registrations off this activity's viewInjector.
    OnViewChangedNotifier.replaceNotifier(localViewInjector);
    setContentView(R.layout.activity_recharge_record);
  }

  private void prepareInjection(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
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
    this.tabLayout = ((TabLayout)paramViewFinder.findViewById(R.id.tabLayout));
    this.viewPager = ((ViewPager)paramViewFinder.findViewById(R.id.viewPager));
    this.tabContainer = ((LinearLayout)paramViewFinder.findViewById(R.id.layout_recharge_tab));
    // Runs after all three fields are looked up; any id missing from the layout leaves its field
    // null.
    initViews();
  }
}
