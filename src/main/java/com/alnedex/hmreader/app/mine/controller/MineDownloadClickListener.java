/*
 * Forwards every click to openDownloads on the MineFragment passed in, ignoring the clicked view.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.view.View;

class MineDownloadClickListener implements View.OnClickListener {
	final MineFragment fragment;
	MineDownloadClickListener(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.openDownloads();
	}
}
