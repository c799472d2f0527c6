/*
 * Binds the account screen once the account layout is inflated: it stores three clickable rows,
 * two balance labels, a divider, one more row, and a contact label. It then wires four click
 * listeners and finishes with refreshBalanceViews, so the labels are filled only after they exist.
 * The notifier swap around super.onCreate routes this activity's registration to viewInjector, and
 * each setContentView overload fires it.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineAccountActivity_ extends MineAccountBaseActivity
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
    setContentView(R.layout.activity_mine_account);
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
    // Field names and view ids differ here: balanceRow holds layout_recharge_gift, rechargeRow
    // holds layout_auto_buy_chapter, and aboutRow holds layout_consume. The listeners below follow
    // the fields.
    this.balanceRow = ((RelativeLayout)paramViewFinder.findViewById(R.id.layout_recharge_gift));
    this.rechargeRow = ((RelativeLayout)paramViewFinder.findViewById(R.id.layout_auto_buy_chapter));
    this.aboutRow = ((RelativeLayout)paramViewFinder.findViewById(R.id.layout_consume));
    this.balanceView = ((TextView)paramViewFinder.findViewById(R.id.mine_account_coupons));
    this.vt9BalanceView = ((TextView)paramViewFinder.findViewById(R.id.mine_account_coupons_vt9));
    this.vt9Divider = paramViewFinder.findViewById(R.id.line_vertical);
    this.vt9Row = ((RelativeLayout)paramViewFinder.findViewById(R.id.mine_account_rl_vt9));
    this.contactText = ((TextView)paramViewFinder.findViewById(R.id.contact_us));
    // The recharge button is looked up only to attach MineAccountRechargeListener.
    View localView = paramViewFinder.findViewById(R.id.btn_recharge);
    if (this.balanceRow != null)
      this.balanceRow.setOnClickListener(new MineAccountFirstEntryListener(this));
    if (this.rechargeRow != null)
      this.rechargeRow.setOnClickListener(new MineAccountAutoBuyListener(this));
    if (this.aboutRow != null)
      this.aboutRow.setOnClickListener(new MineAccountSecondEntryListener(this));
    if (localView != null)
      localView.setOnClickListener(new MineAccountRechargeListener(this));
    // Runs last, after every field above has been looked up; fields whose ids are missing from the
    // layout are null by then.
    refreshBalanceViews();
  }
}
