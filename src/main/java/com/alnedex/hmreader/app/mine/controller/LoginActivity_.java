/*
 * Sets up the phone-code login screen on top of LoginLauncher. It reads whether the screen was
 * opened to edit profile information and reads an optional tab title, then inflates the login
 * layout. onViewChanged binds eleven views into fields and attaches click listeners to eight
 * views, one of which, the close button, is not stored, before initViews runs. The notifier swap
 * around super.onCreate makes this activity's registration land on viewInjector, which each
 * setContentView overload fires.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginLauncher
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle paramBundle)
  {
    OnViewChangedNotifier localViewInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    prepareInjection(paramBundle);
    // Extras are already read at this point, so editMineInformation and tabTitle are set, when
    // present, before the base onCreate runs.
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localViewInjector);
    setContentView(R.layout.activity_login);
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
    this.phoneEdit = ((EditText)paramViewFinder.findViewById(R.id.edt_phone_num));
    this.codeEdit = ((EditText)paramViewFinder.findViewById(R.id.edt_code));
    this.getCodeButton = ((Button)paramViewFinder.findViewById(R.id.btn_get_code));
    this.loginButton = ((Button)paramViewFinder.findViewById(R.id.btn_login));
    this.clearCodeView = ((ImageView)paramViewFinder.findViewById(R.id.btn_clear_code));
    this.thirdPartyLayout = ((RelativeLayout)paramViewFinder.findViewById(R.id.layout_third_party_login));
    this.weixinView = ((ImageView)paramViewFinder.findViewById(R.id.login_weixin));
    this.qqView = ((ImageView)paramViewFinder.findViewById(R.id.login_qq));
    this.weiboView = ((ImageView)paramViewFinder.findViewById(R.id.login_weibo));
    this.titleView = ((TextView)paramViewFinder.findViewById(R.id.title));
    this.backView = ((ImageView)paramViewFinder.findViewById(R.id.btn_back));
    // Looked up only to attach LoginCloseClickListener; the view is not stored.
    View localView = paramViewFinder.findViewById(R.id.btn_close);
    // Each listener is attached only if its view exists in the layout, so a layout missing an id
    // leaves that action without a handler instead of throwing.
    if (this.getCodeButton != null)
      this.getCodeButton.setOnClickListener(new LoginGetCodeClickListener(this));
    if (this.clearCodeView != null)
      this.clearCodeView.setOnClickListener(new LoginClearCodeClickListener(this));
    if (localView != null)
      localView.setOnClickListener(new LoginCloseClickListener(this));
    if (this.weixinView != null)
      this.weixinView.setOnClickListener(new LoginWeixinClickListener(this));
    if (this.qqView != null)
      this.qqView.setOnClickListener(new LoginQqClickListener(this));
    if (this.weiboView != null)
      this.weiboView.setOnClickListener(new LoginWeiboClickListener(this));
    if (this.loginButton != null)
      this.loginButton.setOnClickListener(new LoginButtonClickListener(this));
    if (this.backView != null)
      this.backView.setOnClickListener(new LoginBackClickListener(this));
    // Runs after all fields and listeners are in place; fields for ids absent from the layout stay
    // null.
    initViews();
  }

  private void readExtras()
  {
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      // Keys are checked one by one, so an Intent carrying only tabTitle leaves
      // editMineInformation untouched.
      if (localBundle.containsKey("isEditMineInformation"))
        this.editMineInformation = localBundle.getBoolean("isEditMineInformation");
      if (localBundle.containsKey("tabTitle"))
        this.tabTitle = localBundle.getString("tabTitle");
    }
  }

  @Override
  public void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // Keeps both fields in step with whatever Intent is set later.
    readExtras();
  }
}
