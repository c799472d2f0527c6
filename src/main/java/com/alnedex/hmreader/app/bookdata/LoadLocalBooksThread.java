/*
 * Thread behind loadLocalBooksAsync that only posts start, response and finish steps through
 * Dispatch with zero delay. The ".info" file scan itself runs inside LocalResponseRunnable. A null
 * callback means nothing is posted.
 */
package com.alnedex.hmreader.app.bookdata;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.handler.Dispatch;

class LoadLocalBooksThread extends Thread {

	final BookShelfModel model;
	final ActionCallback callback;

	LoadLocalBooksThread(BookShelfModel model, ActionCallback callback) {
		this.model = model;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback != null) {
			Dispatch.getInstance().postDelayedByUIThread(new LocalStartRunnable(this), 0);
		}
		if (callback != null) {
			Dispatch.getInstance().postDelayedByUIThread(new LocalResponseRunnable(this), 0);
		}
		if (callback != null) {
			Dispatch.getInstance().postDelayedByUIThread(new LocalFinishRunnable(this), 0);
		}
	}

}
