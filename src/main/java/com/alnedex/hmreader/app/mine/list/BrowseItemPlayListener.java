/*
 * Handles the play checkbox on an article row of the browse list. It pauses while playing,
 * otherwise starts speech or audio, then toggles the adapter's selected row and redraws. Each
 * BrowseInfo is turned into an Article through the adapter's helpers before any service gets it.
 */
package com.alnedex.hmreader.app.mine.list;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.BrowseInfo;
import com.alnedex.hmreader.common.media.PlaybackService;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.tts.TTSService;

class BrowseItemPlayListener implements View.OnClickListener {
    final BrowseListAdapter adapter;
    final BrowseInfo info;
    final int position;

    BrowseItemPlayListener(BrowseListAdapter adapter, BrowseInfo bean, int position) {
        this.adapter = adapter;
        this.info = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.toArticle(info) != null) {
            // A pause broadcast is sent only while it plays; otherwise clicking the playing row
            // starts playback again.
            if (adapter.selectedPosition == position && DebugFlags.isPlaying) {
                LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("com.alnedex.hmread.PLAY_PAUSE"));
            } else if (StringUtils.isBlank(adapter.toArticle(info).absoluteAudioUrl())) {
                TTSService.startArticles(adapter.context,
                        adapter.toArticle(info),
                        adapter.toArticles(adapter.browseList));
            } else {
                PlaybackService.startArticles(adapter.context, adapter.toArticle(info),
                        adapter.toArticles(adapter.browseList));
            }
            // selectedPosition counts all rows including books. Clicking the checked row clears it
            // to -1; another row replaces it.
            if (adapter.selectedPosition == position) {
                adapter.selectedPosition = -1;
            } else {
                adapter.selectedPosition = position;
            }
            adapter.enabled = false;
            adapter.notifyDataSetChanged();
        }
    }
}
