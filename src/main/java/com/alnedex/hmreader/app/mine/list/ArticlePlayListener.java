/*
 * Handles a click on an article row's play checkbox. It pauses, starts speech or starts audio
 * playback, then moves or clears the adapter's checked row and redraws. A null article makes the
 * click do nothing.
 */
package com.alnedex.hmreader.app.mine.list;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.common.media.PlaybackService;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.tts.TTSService;

class ArticlePlayListener implements View.OnClickListener {
    final ArticleListAdapter adapter;
    final Article article;
    final int position;

    ArticlePlayListener(ArticleListAdapter adapter, Article info, int position) {
        this.adapter = adapter;
        this.article = info;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (article != null) {
            // A pause broadcast is sent only while it plays; otherwise clicking the selected row
            // starts playback again.
            if (adapter.selectedPosition == position && DebugFlags.isPlaying) {
                LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("com.alnedex.hmread.PLAY_PAUSE"));
            } else if (StringUtils.isBlank(article.absoluteAudioUrl())) {
                TTSService.startArticles(adapter.context, article, adapter.articles);
            } else {
                PlaybackService.startArticles(adapter.context, article, adapter.articles);
            }
            // Clicking the checked row again clears the selection; any other row becomes checked.
            // For example, with 2 selected, a click on row 2 gives -1, and a click on row 5 gives
            // 5.
            if (adapter.selectedPosition == position) {
                adapter.selectedPosition = -1;
            } else {
                adapter.selectedPosition = position;
            }
            adapter.enabled = false;
            // The redraw lets bindView move the checked box to the new selectedPosition.
            adapter.notifyDataSetChanged();
        }
    }
}
