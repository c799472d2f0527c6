/*
 * Forwards every click to openLogin on the MineFragment passed in, ignoring the clicked view.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class MineAvatarClickListener implements View.OnClickListener {
	final MineFragment fragment;
	MineAvatarClickListener(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.openLogin();
	}
}
