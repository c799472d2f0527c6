/*
 * Forwards every click to openRecharge on the AboutActivity_ passed in, ignoring which view was
 * clicked.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class AboutActivityRechargeListener implements View.OnClickListener {
	final AboutActivity_ activity;
	AboutActivityRechargeListener(AboutActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openRecharge();
	}
}
