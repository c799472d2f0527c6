/*
 * Reads an AudioDownloadRecord from the launching Intent into record, inflates the
 * downloaded-audio layout, and calls initViews once the content view is set. The per-instance
 * viewInjector is installed as the current notifier only around super.onCreate, so this activity's
 * registration lands on it. Every setContentView overload then fires it, which runs onViewChanged.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.AudioDownloadRecord;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DownloadedActivity_ extends DownloadedActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle paramBundle)
  {
    OnViewChangedNotifier localViewInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    // Runs before super.onCreate, so record is already filled when the base class's onCreate
    // executes.
    prepareInjection(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localViewInjector);
    // The layout is set after super.onCreate returns, and this call triggers onViewChanged, so
    // initViews runs only after the base onCreate has finished.
    setContentView(R.layout.activity_downloaded);
  }

  private void prepareInjection(Bundle paramBundle)
  {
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
    // A missing Bundle or key leaves record at its previous value rather than clearing it.
    if ((localBundle != null) && (localBundle.containsKey("record")))
      this.record = ((AudioDownloadRecord)localBundle.getParcelable("record"));
  }

  @Override
  public void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // Re-reading the extras lets a later Intent passed to setIntent replace record, but only if
    // that Intent carries the key.
    readExtras();
  }

  @Override
  public void onViewChanged(HasViews paramViewFinder)
  {
    initViews();
  }
}
