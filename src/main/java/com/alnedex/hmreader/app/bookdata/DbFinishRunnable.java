/*
 * Last step posted by LoadDbBooksThread; when run, it calls onFinish on the loader's callback.
 */
package com.alnedex.hmreader.app.bookdata;

class DbFinishRunnable implements Runnable {

	final LoadDbBooksThread loader;

	DbFinishRunnable(LoadDbBooksThread loadDbBooksThread) {
		this.loader = loadDbBooksThread;
	}

	@Override
	public void run() {
		loader.callback.onFinish();
	}

}
