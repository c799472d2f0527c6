/*
 * Forwards every click to openSection on the MineAccountActivity_ passed in, ignoring which view
 * was clicked.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class MineAccountFirstEntryListener implements View.OnClickListener {
	final MineAccountActivity_ activity;
	MineAccountFirstEntryListener(MineAccountActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openSection();
	}
}
