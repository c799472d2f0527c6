/*
 * Forwards every click to openSecondEntry on the MineAccountActivity_ passed in, ignoring which
 * view was clicked.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class MineAccountSecondEntryListener implements View.OnClickListener {
	final MineAccountActivity_ activity;
	MineAccountSecondEntryListener(MineAccountActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openSecondEntry();
	}
}
