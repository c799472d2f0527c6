/*
 * Forwards every click to openCollection on the MineFragment passed in, ignoring the clicked view.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class MineCollectClickListener implements View.OnClickListener {
	final MineFragment fragment;
	MineCollectClickListener(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.openCollection();
	}
}
