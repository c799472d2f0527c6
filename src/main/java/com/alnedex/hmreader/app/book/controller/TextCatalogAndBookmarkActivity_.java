/*
 * Subclass of TextCatalogAndBookmarkActivity that loads the book extra before the superclass is
 * created, then sets the catalog layout. Setting the layout sends a change notification that binds
 * the tabs, the pager and the back button and then calls initViews. A later setIntent reloads the
 * book.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Book;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TextCatalogAndBookmarkActivity_
  extends TextCatalogAndBookmarkActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle bundle)
  {
    // install this activity's notifier while the superclass is created, then restore the previous one
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
    // Runs while injector is installed, so the listener registers on this activity's notifier, and
    // the book is set before super.onCreate.
    injectAndLoad(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.fragment_text_catalog_and_bookmark);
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
    this.tabLayout = (TabLayout) hasViews.findViewById(R.id.tabs);
    this.viewPager = (ViewPager) hasViews.findViewById(R.id.viewPager);
    // The back button is looked up and gets its listener only if the layout has one.
    View backView = hasViews.findViewById(R.id.btn_back);
    if (backView != null) {
      backView.setOnClickListener(new BackClickListener(this));
    }
    initViews();
  }
  
  private void readExtras()
  {
    Bundle extras = getIntent().getExtras();
    // Without a "book" key the current book is kept, so a later intent lacking it does not clear
    // it.
    if ((extras == null) || (!extras.containsKey("book"))) {
      return;
    }
    this.book = (Book) extras.getParcelable("book");
  }
  
  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    readExtras();
  }
}
