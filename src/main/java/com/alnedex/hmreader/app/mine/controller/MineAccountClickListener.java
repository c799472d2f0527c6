/*
 * Forwards every click to openAccount on the MineFragment passed in, ignoring the clicked view.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class MineAccountClickListener implements View.OnClickListener {
	final MineFragment fragment;
	MineAccountClickListener(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.openAccount();
	}
}
