/*
 * Forwards every click to openRecharge on the MineFragment passed in, ignoring the clicked view.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class MineRechargeClickListener implements View.OnClickListener {
	final MineFragment fragment;
	MineRechargeClickListener(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.openRecharge();
	}
}
