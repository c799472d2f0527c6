/*
 * Forwards every broadcast it receives to onUserUpdated on the MineFragment passed in, ignoring
 * the intent's contents.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserUpdateReceiver extends BroadcastReceiver {
	final MineFragment fragment;
	UserUpdateReceiver(MineFragment fragment) {
		this.fragment = fragment;
	}

    @Override
	public void onReceive(Context context, Intent intent) {
        fragment.onUserUpdated();
    }
}
