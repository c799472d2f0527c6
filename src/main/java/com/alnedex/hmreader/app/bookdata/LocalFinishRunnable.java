/*
 * Last step posted by LoadLocalBooksThread; when run, it calls onFinish on the loader's callback.
 */
package com.alnedex.hmreader.app.bookdata;

class LocalFinishRunnable implements Runnable {

	final LoadLocalBooksThread loader;

	LocalFinishRunnable(LoadLocalBooksThread loadLocalBooksThread) {
		this.loader = loadLocalBooksThread;
	}

	@Override
	public void run() {
		loader.callback.onFinish();
	}

}
