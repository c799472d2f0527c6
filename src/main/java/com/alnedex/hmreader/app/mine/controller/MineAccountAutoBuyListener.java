/*
 * Forwards every click to openAutoBuy on the MineAccountActivity_ passed in, ignoring which view
 * was clicked.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class MineAccountAutoBuyListener implements View.OnClickListener {
	final MineAccountActivity_ activity;
	MineAccountAutoBuyListener(MineAccountActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openAutoBuy();
	}
}
