/*
 * Forwards every click to openHistory on the MineFragment passed in, ignoring the clicked view.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class MineHistoryClickListener implements View.OnClickListener {
	final MineFragment fragment;
	MineHistoryClickListener(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.openHistory();
	}
}
