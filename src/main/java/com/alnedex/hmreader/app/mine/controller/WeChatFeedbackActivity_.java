/*
 * Shows the feedback screen of WeChatFeedbackActivity: it inflates its layout, binds the feedback
 * LinearLayout, attaches WeChatFeedbackClickListener to it, and calls initViews. Registration with
 * viewInjector happens while it is the current notifier during super.onCreate, and every
 * setContentView overload fires it.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnedex.hmreader.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeChatFeedbackActivity_ extends WeChatFeedbackActivity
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
    setContentView(R.layout.activity_wx_feedback);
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
    this.feedbackLayout = ((LinearLayout)paramViewFinder.findViewById(R.id.layout_feedback));
    // A layout without layout_feedback leaves the field null and attaches no click handler, but
    // initViews still runs.
    if (this.feedbackLayout != null)
      this.feedbackLayout.setOnClickListener(new WeChatFeedbackClickListener(this));
    initViews();
  }
}
