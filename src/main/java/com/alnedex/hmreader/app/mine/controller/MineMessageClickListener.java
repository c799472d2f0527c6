/*
 * Forwards every click to openMessages on the MineFragment passed in, ignoring the clicked view.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class MineMessageClickListener implements View.OnClickListener {
	final MineFragment fragment;
	MineMessageClickListener(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.openMessages();
	}
}
