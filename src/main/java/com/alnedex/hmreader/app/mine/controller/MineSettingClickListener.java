/*
 * Forwards every click to openSettings on the MineFragment passed in, ignoring the clicked view.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class MineSettingClickListener implements View.OnClickListener {
	final MineFragment fragment;
	MineSettingClickListener(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.openSettings();
	}
}
