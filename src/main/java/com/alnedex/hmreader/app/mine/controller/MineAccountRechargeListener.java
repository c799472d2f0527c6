/*
 * Forwards every click to openRecharge on the MineAccountActivity_ passed in, ignoring which view
 * was clicked.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class MineAccountRechargeListener implements View.OnClickListener {
	final MineAccountActivity_ activity;
	MineAccountRechargeListener(MineAccountActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openRecharge();
	}
}
