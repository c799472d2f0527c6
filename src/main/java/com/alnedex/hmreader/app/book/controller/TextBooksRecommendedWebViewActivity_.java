/*
 * Subclass of TextBooksRecommendedWebViewActivity that fills its fields from intent extras and
 * binds its views. onCreate loads the extras before the superclass runs, then sets the layout.
 * Every setContentView overload notifies this activity's own notifier, which calls onViewChanged
 * to bind the fragment container and then initViews.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.TextBooksRecommendedInfo;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TextBooksRecommendedWebViewActivity_
  extends TextBooksRecommendedWebViewActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle bundle)
  {
    // install this activity's notifier while the superclass is created, then restore the previous one
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
    // Runs while injector is installed, so the static registration lands on this activity's
    // notifier. Extras are loaded before super.onCreate so the superclass already sees them.
    injectAndLoad(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Triggers onViewChanged through the overridden setContentView below.
    setContentView(R.layout.activity_text_books_recommended_webview);
  }
  
  private void injectAndLoad(Bundle bundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    readExtras();
  }
  
  @Override
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    this.injector.notifyViewChanged((HasViews) this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.injector.notifyViewChanged((HasViews) this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.injector.notifyViewChanged((HasViews) this);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Reached only after a content view is set, so the views exist by the time initViews runs.
    this.fragmentLayout = (FrameLayout) hasViews.findViewById(R.id.fragment);
    initViews();
  }
  
  private void readExtras()
  {
    Bundle extras = getIntent().getExtras();
    // Only keys that are present are copied; a missing key keeps the field's current value.
    if (extras != null)
    {
      if (extras.containsKey("title")) {
        this.title = extras.getString("title");
      }
      if (extras.containsKey("url")) {
        this.url = extras.getString("url");
      }
      if (extras.containsKey("statistics")) {
        this.statistics = extras.getString("statistics");
      }
      if (extras.containsKey("textBooksRecommendedInfo")) {
        this.textBooksRecommendedInfo = (TextBooksRecommendedInfo) extras.getParcelable("textBooksRecommendedInfo");
      }
    }
  }
  
  @Override
  public void setIntent(Intent intent)
  {
    // Re-reads the extras so a replacement intent updates title, url and the other fields.
    super.setIntent(intent);
    readExtras();
  }
}
