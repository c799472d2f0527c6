/*
 * Turns the three outcomes of a single-chapter audio download request into top notifications on
 * the fragment that made the request.
 */
package com.alnedex.hmreader.app.book.controller;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.util.DownloadUtils;

class AudioDownloadCallback implements DownloadUtils.DownloadCallback {

    final AudioDownloadFragment fragment;

    AudioDownloadCallback(AudioDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAlreadyDownloaded() {
        fragment.showNotify(R.string.already_downloaded);
    }

    @Override
    public void onDownloading() {
        fragment.showNotify(R.string.already_in_download_queue);

    }

    @Override
    public void onStartDownload() {
        // Reuses the batch enqueue message with a count of 1, the same string the next-10 and
        // next-50 tasks fill with their own counts.
        fragment.showNotify(fragment.getString(R.string.download_enqueue_success, 1));
    }
}
