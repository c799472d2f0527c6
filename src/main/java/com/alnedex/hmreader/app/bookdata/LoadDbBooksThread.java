/*
 * Thread behind loadDbBooksAsync that only posts start, response and finish steps through Dispatch
 * with zero delay. The legacy table query itself runs inside DbResponseRunnable. A null callback
 * means nothing is posted.
 */
package com.alnedex.hmreader.app.bookdata;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.handler.Dispatch;

class LoadDbBooksThread extends Thread {

	final BookShelfModel model;
	final ActionCallback callback;

	LoadDbBooksThread(BookShelfModel model, ActionCallback callback) {
		this.model = model;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback != null) {
			Dispatch.getInstance().postDelayedByUIThread(new DbStartRunnable(this), 0);
		}
		if (callback != null) {
			Dispatch.getInstance().postDelayedByUIThread(new DbResponseRunnable(this), 0);
		}
		if (callback != null) {
			Dispatch.getInstance().postDelayedByUIThread(new DbFinishRunnable(this), 0);
		}
	}

}
