/*
 * Reflects one font row's download in its views: each progress callback sets the bar to a whole
 * percentage, and finishing hides the bar and shows the checkbox. A failure only changes the bar's
 * status, and start, pause and stop do nothing.
 */
package com.alnedex.hmreader.app.book.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.iflytek.lab.download2.DownloadListener;
import com.iflytek.lab.widget.RoundProgressBar;

class FontDownloadListener implements DownloadListener {
    final FontAdapter adapter;
    final RoundProgressBar progressBar;
    final CheckBox checkBox;

    FontDownloadListener(FontAdapter fontAdapter, RoundProgressBar progressBar, CheckBox checkBox) {
        this.adapter = fontAdapter;
        this.progressBar = progressBar;
        this.checkBox = checkBox;
    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadPause() {

    }

    @Override
    public void onDownloadStop() {

    }

    @Override
    public void onDownloadFinish(String filePath) {
        progressBar.setVisibility(View.GONE);
        checkBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadFail() {
        progressBar.setStatus(5);
    }

    @Override
    public void onDownloadProgress(int finishedSize, int totalSize, int status) {
        progressBar.setStatus(2);
        // The percentage is truncated to an int, so 300 of 1200 gives 25.
        progressBar.setProgress((int) (100f * finishedSize / totalSize));
    }
}
