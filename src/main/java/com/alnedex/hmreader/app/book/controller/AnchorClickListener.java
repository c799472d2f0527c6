/*
 * Handles a tap on one voice item in the anchor picker. It first rejects taps whose position does
 * not fit the current playback mode. It then reads the manager's offline status code and either
 * starts a download, reports a download in progress, or switches the active voice. A switch hides
 * the item's progress ring, label and status icon, restores full avatar opacity, announces the new
 * voice through a local broadcast, and saves the tapped position on the host. The host page, the
 * bound anchor and the item's views are all fixed at construction.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lab.download2.DownloadTask;
import com.iflytek.lab.download2.DownloadTaskManager;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.ListUtils;
import com.iflytek.lab.util.ViewUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Anchor;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.media.PlaybackService;
import com.alnedex.hmreader.common.tts.TTSService;
import com.alnedex.hmreader.common.widget.RoundProgressBar;

import java.util.List;

class AnchorClickListener implements View.OnClickListener {

    final AnchorTagPage host;

    final Anchor anchor;

    final RoundProgressBar progressBar;

    final SimpleDraweeView nameView;

    final ImageView statusIcon;

    final SimpleDraweeView avatarView;

    AnchorClickListener(AnchorTagPage host, Anchor anchor, RoundProgressBar progressBar,
                        SimpleDraweeView nameView, ImageView statusIcon, SimpleDraweeView avatarView) {
        this.host = host;
        this.anchor = anchor;
        this.progressBar = progressBar;
        this.nameView = nameView;
        this.statusIcon = statusIcon;
        this.avatarView = avatarView;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold an Integer position; a missing tag or a tag of another type
        // throws here. While playback is active, position 0 is the only item allowed; otherwise it
        // is the only item refused.
        int position = (Integer) v.getTag();
        if (PlaybackService.isPlaybackActive()) {
            if (position > 0) {
                host.showMessage(R.string.host_unavailable);
                return;
            }
        } else {
            if (position == 0) {
                host.showMessage(R.string.host_unavailable);
                return;
            }
        }

        int state = host.anchorManager.offlineStatus(anchor);
        // Because && binds tighter than ||, this reads as (offline anchor with status -1) or
        // status 2, and both cases start a download. For example, an online-only anchor with
        // status -1 skips this branch and reaches the final one.
        if (anchor.isOffLine() && state == -1 || state == 2) {
            List<DownloadTask> list = DownloadTaskManager.getInstance(HMApp.getInstance()).getDownloadingTask();
            // Exactly five running tasks blocks a new download; any other count, including more
            // than five, lets it through.
            if (!ListUtils.isEmpty(list) && list.size() == 5) {
                host.showMessage(R.string.max_downloading_tasks);
            } else {
                host.downloadAnchor(anchor);
            }
        } else if (state == 0) {
            host.showMessage(R.string.download_anchor_downloading);
        } else {
            progressBar.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            statusIcon.setVisibility(View.GONE);
            ViewUtils.setAlpha(avatarView, 1.0f);
            boolean hasText = !TextUtils.isEmpty(anchor.getAnchorId());
            // An anchor with an empty id still gets its views reset but is never made current.
            if (!hasText) {
                return;
            }
            if (IflyHelper.isConnectNetwork(host) || anchor.isOffLine()) {
                // The tip appears only on a non-wifi connection, for an online voice that is not
                // already current, so tapping the current voice again shows nothing.
                if (IflyHelper.isConnectNetwork(host) && !IflyHelper.isWifiConnect(host) &&
                        !anchor.isOffLine() && !anchor.equals(TTSService.currentAnchor)) {
                    String msg = host.getString(R.string.tip_listen_book_online_host);
                    host.showTip(msg);
                }

                // The shared current anchor is set before the broadcast, so receivers that read it
                // see the new voice.
                TTSService.currentAnchor = anchor;
                Intent intent = new Intent("com.alnedex.hmread.CHANGE_ANCHOR");
                intent.putExtra("anchor", anchor);
                LocalBroadcastManager.getInstance(host).sendBroadcast(intent);
                //保存位置信息
                host.saveMarkerStartDragHostIdx(position);
            } else {
                String msg = host.getString(R.string.tip_online_host_no_network, anchor.getName());
                host.showTip(msg);
            }
        }
    }
}
