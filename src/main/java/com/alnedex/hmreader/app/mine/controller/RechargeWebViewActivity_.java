/*
 * Prepares the recharge web page screen on PayActivityLauncher. It copies optional title,
 * pay_type, and statistics strings from the Intent, inflates the webview layout, and calls
 * initViews once content is set. It forwards the result of request 20 to onPayResult. As in the
 * other screens, viewInjector is the current notifier only while super.onCreate runs.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.hmreader.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RechargeWebViewActivity_ extends PayActivityLauncher
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle paramBundle)
  {
    OnViewChangedNotifier localViewInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    prepareInjection(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localViewInjector);
    setContentView(R.layout.activity_recharge_webview);
  }

  private void prepareInjection(Bundle paramBundle)
  {
    // Extras are read before the base onCreate, so title, payType, and statistics are already set
    // for it.
    readExtras();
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

  private void readExtras()
  {
    Bundle localBundle = getIntent().getExtras();
    // Each key is optional, and a missing one leaves its field as it was.
    if (localBundle != null)
    {
      if (localBundle.containsKey("title"))
        this.title = localBundle.getString("title");
      if (localBundle.containsKey("pay_type"))
        this.payType = localBundle.getString("pay_type");
      if (localBundle.containsKey("statistics"))
        this.statistics = localBundle.getString("statistics");
    }
  }

  @Override
  public void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    readExtras();
  }

  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // Only request code 20 falls out of the switch to onPayResult. For example, code 20 with
    // RESULT_OK calls onPayResult(RESULT_OK), while code 21 returns at default.
    switch (paramInt1)
    {
    default:
      return;
    case 20:
    }
    onPayResult(paramInt2);
  }

  @Override
  public void onViewChanged(HasViews paramViewFinder)
  {
    // No views are bound here; initViews is the only step.
    initViews();
  }
}
