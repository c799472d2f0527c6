/*
 * Drives a download item's visuals from download events. Each progress event updates the round
 * progress bar, and finishing hides the bar, mask and download icon and shows the preview fully
 * opaque. Start, pause, stop and fail events change nothing.
 */
package com.alnedex.hmreader.app.book.controller;

import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lab.download2.DownloadListener;
import com.iflytek.lab.util.ViewUtils;
import com.alnedex.hmreader.common.widget.RoundProgressBar;

class DownloadProgressListener implements DownloadListener {
    final DownloadItemBinder owner;
    final RoundProgressBar progressBar;
    final SimpleDraweeView maskView;
    final ImageView downloadIcon;
    final SimpleDraweeView previewView;

    DownloadProgressListener(DownloadItemBinder downloadItemBinder, RoundProgressBar roundProgressBar, SimpleDraweeView simpleDraweeView, ImageView imageView, SimpleDraweeView simpleDraweeView2) {
        this.owner = downloadItemBinder;
        this.progressBar = roundProgressBar;
        this.maskView = simpleDraweeView;
        this.downloadIcon = imageView;
        this.previewView = simpleDraweeView2;
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadProgress(int i, int i2, int i3) {
        // Percent is computed in float and truncated. For example, i=30 and i2=120 give 25. Float
        // math also keeps i*100 from overflowing an int.
        this.progressBar.setProgress((int) ((((float) i) * 100.0f) / ((float) i2)));
        // The bar is refreshed explicitly after its value is set.
        this.progressBar.refresh();
    }

    @Override
    public void onDownloadPause() {
    }

    @Override
    public void onDownloadStop() {
    }

    @Override
    public void onDownloadFail() {
    }

    @Override
    public void onDownloadFinish(String str) {
        // 8 is View.GONE. The preview is set to full alpha, ending any dimmed look it had while
        // downloading.
        this.progressBar.setVisibility(8);
        this.maskView.setVisibility(8);
        this.downloadIcon.setVisibility(8);
        ViewUtils.setAlpha(this.previewView, 1.0f);
    }
}
