/*
 * Turns the download outcome for the more dialog's article into feedback for the user. An audio
 * file that is already downloaded or already queued gets a toast. A new enqueue shows a message
 * and sends a local broadcast so that article lists refresh.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.util.DownloadUtils;

class ArticleDownloadCallback implements DownloadUtils.DownloadCallback {
    final ArticleMoreDialog owner;

    ArticleDownloadCallback(ArticleMoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAlreadyDownloaded() {
        ((BaseActivity)owner.context).showToast(R.string.already_downloaded, 1);
    }

    @Override
    public void onDownloading() {
        ((BaseActivity)owner.context).showToast(R.string.already_in_download_queue, 1);
    }

    @Override
    public void onStartDownload() {
        ((BaseActivity) owner.context).showMessage(owner.context.getString(R.string.download_enqueue_success, Integer.valueOf(1)));

        Intent intent = new Intent("com.iflytek.ggread.action_REFRESH_ARTICLE_LIST");
        LocalBroadcastManager.getInstance(owner.context).sendBroadcast(intent);
    }
}
