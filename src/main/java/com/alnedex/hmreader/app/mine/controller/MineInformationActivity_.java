/*
 * Drives the profile-editing screen. It reads an optional ThirdPartyInfo from the Intent and
 * listens for the login-success local broadcast for the whole life of the activity. It binds the
 * avatar, the text fields, and three picker rows, and it routes camera, album, and crop results to
 * their handlers by request code. This activity registers on viewInjector while that notifier is
 * temporarily current during super.onCreate. Each setContentView overload then fires
 * onViewChanged, which attaches the four click listeners and calls initViews.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.ThirdPartyInfo;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineInformationActivity_ extends MineInformationActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
  /**
   * The filter and receiver are fields so that the same receiver instance can be unregistered in
   * onDestroy.
   */
  private final IntentFilter loginFilter = new IntentFilter();
  private final BroadcastReceiver loginReceiver = new LoginSuccessReceiver(this);

  @Override
  public void onCreate(Bundle paramBundle)
  {
    OnViewChangedNotifier localViewInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    prepareInjection(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localViewInjector);
    setContentView(R.layout.activity_mine_information);
  }

  private void prepareInjection(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readExtras();
    // The action is added before registration, so the receiver is matched against this single
    // action.
    this.loginFilter.addAction("com.iflytek.ggread.action.LOGIN_SUCCESS");
    // Registered before super.onCreate and paired with unregisterReceiver in onDestroy; without
    // that pairing, the receiver would stay registered with LocalBroadcastManager after the
    // activity is gone.
    LocalBroadcastManager.getInstance(this).registerReceiver(this.loginReceiver, this.loginFilter);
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
    this.avatarView = ((SimpleDraweeView)paramViewFinder.findViewById(R.id.avatar_cover_iv));
    this.personalityEdit = ((EditText)paramViewFinder.findViewById(R.id.personality_edit));
    this.nicknameEdit = ((EditText)paramViewFinder.findViewById(R.id.nickname));
    this.sexLayout = ((RelativeLayout)paramViewFinder.findViewById(R.id.layout_sex));
    this.sexText = ((TextView)paramViewFinder.findViewById(R.id.sex));
    this.birthdayLayout = ((RelativeLayout)paramViewFinder.findViewById(R.id.layout_birthday));
    this.birthdayText = ((TextView)paramViewFinder.findViewById(R.id.birthday));
    this.areaLayout = ((RelativeLayout)paramViewFinder.findViewById(R.id.layout_area));
    this.areaText = ((TextView)paramViewFinder.findViewById(R.id.area));
    // Each picker and the avatar dialog are wired only if their view exists in the layout.
    if (this.avatarView != null)
      this.avatarView.setOnClickListener(new AvatarDialogListener(this));
    if (this.sexLayout != null)
      this.sexLayout.setOnClickListener(new SexDialogListener(this));
    if (this.birthdayLayout != null)
      this.birthdayLayout.setOnClickListener(new BirthdayPickerListener(this));
    if (this.areaLayout != null)
      this.areaLayout.setOnClickListener(new AreaPickerListener(this));
    initViews();
  }

  private void readExtras()
  {
    Bundle localBundle = getIntent().getExtras();
    // A missing Bundle or key keeps the previous thirdPartyInfo.
    if ((localBundle != null) && (localBundle.containsKey("thirdPartyInfo")))
      this.thirdPartyInfo = ((ThirdPartyInfo)localBundle.getParcelable("thirdPartyInfo"));
  }

  @Override
  public void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    readExtras();
  }

  @Override
  public void onDestroy()
  {
    // Releases the registration made in prepareInjection, using the same receiver instance.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(this.loginReceiver);
    super.onDestroy();
  }

  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // Dispatches on request code: 10 passes only the result code to onCameraResult, while 11 and
    // 12 also pass the returned Intent. Any other code is ignored after the base class has seen
    // it.
    switch (paramInt1)
    {
    case 10:
      onCameraResult(paramInt2);
      return;
    case 11:
      onAlbumResult(paramInt2, paramIntent);
      return;
    case 12:
      onCropResult(paramInt2, paramIntent);
      return;
    default:
      return;
    }
  }
}
