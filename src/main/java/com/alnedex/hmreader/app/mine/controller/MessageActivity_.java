/*
 * Shows the message screen: it inflates the message layout, binds the msgList ListView, and starts
 * loadMessages. No extras are read. viewInjector is the current notifier only during
 * super.onCreate, so the registration made in prepareInjection reaches it.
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

public final class MessageActivity_ extends MessageLauncher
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
    setContentView(R.layout.activity_message);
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
    this.messageList = ((ListView)paramViewFinder.findViewById(R.id.msgList));
    // Called on every view change, so a later setContentView call would bind the list again and
    // reload the messages.
    loadMessages();
  }
}
