/*
 * Builds the feedback screen: it copies an optional "content" extra into hintText and inflates the
 * feedback layout. It then binds the two input fields and the count label and hooks the send
 * button to a submit listener before calling initViews. viewInjector drives the binding; it is the
 * current notifier only while super.onCreate runs, so this activity registers with it, and each
 * setContentView overload then notifies it.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedBackActivity_ extends FeedBackActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle paramBundle)
  {
    OnViewChangedNotifier localViewInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    // Registration and extra reading both happen while viewInjector is current and before the base
    // onCreate runs.
    prepareInjection(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localViewInjector);
    setContentView(R.layout.activity_feedback);
  }

  private void prepareInjection(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readExtras();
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
    this.contentEdit = ((EditText)paramViewFinder.findViewById(R.id.edt_content));
    this.contactEdit = ((EditText)paramViewFinder.findViewById(R.id.feedback_edt_contact));
    this.countView = ((TextView)paramViewFinder.findViewById(R.id.tv_input_text_num));
    // The send button is not kept in a field; it only gets a listener, and a layout without
    // btn_send simply has no submit handler.
    View localView = paramViewFinder.findViewById(R.id.btn_send);
    if (localView != null)
      localView.setOnClickListener(new FeedBackSubmitClickListener(this));
    // Called last, so initViews sees all three fields already looked up; any of them is null if
    // the layout lacks its id.
    initViews();
  }

  private void readExtras()
  {
    Bundle localBundle = getIntent().getExtras();
    // If the key is absent, hintText keeps its previous value.
    if ((localBundle != null) && (localBundle.containsKey("content")))
      this.hintText = localBundle.getString("content");
  }

  @Override
  public void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    readExtras();
  }
}
