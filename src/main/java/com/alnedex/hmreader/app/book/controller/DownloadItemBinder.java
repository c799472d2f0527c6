/*
 * Fills each anchor tile in the grid from the host page's anchor manager and the shared download
 * task manager, and gives every avatar its own click handler. An anchor counts as ready when it is
 * not offline or its offline status is 1; otherwise its tile is masked and dimmed. When the status
 * is 0 and a download task for the anchor's offline URL is still running, a progress listener is
 * attached so the ring can follow it.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lab.download2.DownloadTask;
import com.iflytek.lab.download2.DownloadTaskManager;
import com.iflytek.lab.util.ViewUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Anchor;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.tts.TTSService;
import com.alnedex.hmreader.common.widget.RoundProgressBar;

import java.util.List;

/**
 * Binds one anchor tile: avatar, name, selection mark and, for an offline anchor not yet
 * downloaded, the mask, download icon and progress ring.
 */
class DownloadItemBinder extends BaseListAdapter<Anchor> {

    final AnchorTagPage host;

    DownloadItemBinder(AnchorTagPage host, List<Anchor> anchors) {
        super(host, anchors, R.layout.item_grid_anchor);
        this.host = host;
    }

    @Override
    public void bindView(ViewHolder holder, Anchor anchor, int position) {
        SimpleDraweeView avatar = holder.findView(R.id.avatar);
        SimpleDraweeView mask = holder.findView(R.id.mask);
        ImageView status = holder.findView(R.id.status);
        RoundProgressBar progressBar = holder.findView(R.id.progress_bar);
        holder.setText(R.id.name, anchor.getName());
        holder.findView(R.id.selected).setVisibility(anchor.equals(TTSService.currentAnchor) ? View.VISIBLE : View.GONE);
        avatar.setImageURI(anchor.absoluteAvatar());
        // Only two status codes are tested here: 1 marks an offline anchor as ready, and 0 shows
        // the progress ring.
        int state = host.anchorManager.offlineStatus(anchor);
        // Example: an online anchor is ready whatever its status. An offline anchor with status 0
        // is not ready, so the mask, status icon and ring all show and the avatar is drawn at half
        // alpha.
        boolean ready = !anchor.isOffLine() || state == 1;
        mask.setVisibility(ready ? View.GONE : View.VISIBLE);
        status.setVisibility(ready ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        ViewUtils.setAlpha(avatar, ready ? 1.0f : 0.5f);
        DownloadTask task = DownloadTaskManager.getInstance(HMApp.getInstance()).getDownloadingTask(anchor.absoluteOffLineUrl());
        // Both checks are needed. Status 0 alone shows the ring, but only a running task can be
        // given a listener. With no task, the ring is shown without one.
        if (state == 0 && task != null) {
            DownloadTaskManager.getInstance(HMApp.getInstance()).registerListener(task, new DownloadProgressListener(this, progressBar, mask, status, avatar));
        }
        avatar.setTag(position);
        // The click listener gets the same four views as the progress listener, so both work on
        // this tile's widgets.
        avatar.setOnClickListener(new AnchorClickListener(host, anchor, progressBar, mask, status, avatar));
    }
}
