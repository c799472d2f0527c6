/*
 * Binds the mine tab's views and click handlers onto the fields of MineFragmentBase, and passes
 * user updates on to it. onCreate swaps in its own OnViewChangedNotifier while prepare registers
 * this fragment and adds the user-update action to the filter. It then registers a local broadcast
 * receiver that calls onUserUpdated. onCreateView keeps or inflates fragment_mine, and
 * onViewCreated fires the notifier. onViewChanged then looks up each view, attaches a forwarding
 * listener to each one it finds, and calls updateVisibility. onDestroyView nulls the view fields,
 * while the receiver stays registered until onDestroy.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineFragment extends MineFragmentBase
						implements HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
	private final IntentFilter receiverFilter = new IntentFilter();
	/**
	 * Holds this fragment from construction, so broadcasts always reach this same instance.
	 */
	private final BroadcastReceiver userUpdateReceiver = new UserUpdateReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap must come before prepare, which registers with the current notifier, and is
		// undone once creation ends.
		OnViewChangedNotifier oldViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
		{
			// prepare must run before the receiver is registered, because it fills receiverFilter
			// with the action the receiver listens for.
			prepare(savedInstanceState);

			super.onCreate(savedInstanceState);
			// Registered in onCreate and unregistered in onDestroy, so updates arrive even while
			// the view is destroyed. onUserUpdated then skips the refresh.
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userUpdateReceiver, receiverFilter);
		}
		OnViewChangedNotifier.replaceNotifier(oldViewHelper);
	}


	@Override
	public View findViewById(int id){
		// Returns null before onCreateView and after onDestroyView.
		return rootView == null ? null : rootView.findViewById(id);
	}


	private View rootView;
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState) ;
		if(null==rootView)
			rootView = inflater.inflate(com.alnedex.hmreader.R.layout.fragment_mine, container, false);
		return  rootView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView() ;
		//Releasing references to UI controls
		  rootView=null;
		  userLayout=null;
		  accountLayout=null;
		  avatarView=null;
		  blurBgView=null;
		  nickNameView=null;
		  personalityView=null;
		  loginButton=null;
		  balanceView=null;
		  vt9BalanceView=null;
		  updateBubble=null;
		  collectLayout=null;
		  rechargeButton=null;
	}

	 private void prepare(Bundle savedInstanceState) {
		 OnViewChangedNotifier.registerOnViewChangedListener(this);
		 // The action must be in the filter before onCreate registers the receiver, since the
		 // receiver only gets actions the filter already contains.
		 receiverFilter.addAction("com.iflytek.ggread.action_UPDATA_USER");
	 }


	@Override
	public void onViewCreated(View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewHelper.notifyViewChanged(this);
	}


	@Override
	public void onViewChanged(HasViews hasViews) {
		userLayout = (RelativeLayout) hasViews.findViewById(com.alnedex.hmreader.R.id.layout_user);
		accountLayout = (RelativeLayout) hasViews.findViewById(com.alnedex.hmreader.R.id.layout_account);
		avatarView = (SimpleDraweeView) hasViews.findViewById(com.alnedex.hmreader.R.id.avatar_cover_iv);
		blurBgView = (SimpleDraweeView) hasViews.findViewById(com.alnedex.hmreader.R.id.blur_bg);
		nickNameView = (TextView) hasViews.findViewById(com.alnedex.hmreader.R.id.nickName);
		personalityView = (TextView) hasViews.findViewById(com.alnedex.hmreader.R.id.personality);
		loginButton = (TextView) hasViews.findViewById(com.alnedex.hmreader.R.id.btn_login);
		balanceView = (TextView) hasViews.findViewById(com.alnedex.hmreader.R.id.balance_tv);
		vt9BalanceView = (TextView) hasViews.findViewById(com.alnedex.hmreader.R.id.vt9balance_tv);
		updateBubble = hasViews.findViewById(com.alnedex.hmreader.R.id.update_bubble);
		collectLayout = hasViews.findViewById(com.alnedex.hmreader.R.id.layout_collect);
		rechargeButton = (TextView) hasViews.findViewById(com.alnedex.hmreader.R.id.recharge_btn);
		// These four views get listeners but are not kept in fields.
		View messageButton = hasViews.findViewById(com.alnedex.hmreader.R.id.message_btn);
		View historyLayout = hasViews.findViewById(com.alnedex.hmreader.R.id.layout_history);
		View downloadLayout = hasViews.findViewById(com.alnedex.hmreader.R.id.layout_download);
		View settingButton = hasViews.findViewById(com.alnedex.hmreader.R.id.setting_btn);
		// Each listener is attached only when its view exists in the layout; a layout without one
		// of these ids simply skips that listener.
		if (userLayout != null) {
			userLayout.setOnClickListener(new MineAvatarClickListener(this));
		}
		if (messageButton != null) {
			messageButton.setOnClickListener(new MineMessageClickListener(this));
		}
		if (historyLayout != null) {
			historyLayout.setOnClickListener(new MineHistoryClickListener(this));
		}
		if (downloadLayout != null) {
			downloadLayout.setOnClickListener(new MineDownloadClickListener(this));
		}
		if (collectLayout != null) {
			collectLayout.setOnClickListener(new MineCollectClickListener(this));
		}
		if (settingButton != null) {
			settingButton.setOnClickListener(new MineSettingClickListener(this));
		}
		if (accountLayout != null) {
			accountLayout.setOnClickListener(new MineAccountClickListener(this));
		}
		if (rechargeButton != null) {
			rechargeButton.setOnClickListener(new MineRechargeClickListener(this));
		}
		// updateVisibility uses collectLayout and accountLayout without null checks, so both ids
		// must be present in the layout.
		updateVisibility();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate; getActivity must still return the activity at
		// this point.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userUpdateReceiver);
		super.onDestroy();
	}

}
