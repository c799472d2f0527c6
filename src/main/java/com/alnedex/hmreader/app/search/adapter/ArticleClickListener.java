/*
 * Handles taps on the play checkbox of a SearchArticleAdapter row. A tap on the selected row while
 * DebugFlags.isPlaying is set sends a local play/pause broadcast. Otherwise the article and the
 * adapter's article list go to TTSService when the audio URL is blank, or to PlaybackService when
 * it is not. It then toggles the adapter's selectedPosition and clears enabled, so the following
 * notifyDataSetChanged keeps that selection instead of recomputing it.
 */
package com.alnedex.hmreader.app.search.adapter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.media.PlaybackService;
import com.alnedex.hmreader.common.tts.TTSService;

class ArticleClickListener implements View.OnClickListener {

    final SearchArticleAdapter adapter;
    final Article article;
    /**
     * Row index captured at bind time; it is compared with the adapter's selectedPosition.
     */
    final int position;

    ArticleClickListener(SearchArticleAdapter adapter, Article article, int position) {
        super();
        this.adapter = adapter;
        this.article = article;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (article != null) {
            // Same item again while it plays: toggle play/pause; else play by TTS when there is no audio URL.
            if (adapter.selectedPosition == position && DebugFlags.isPlaying) {
                LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("com.alnedex.hmread.PLAY_PAUSE"));
            } else if (StringUtils.isBlank(article.absoluteAudioUrl())) {
                TTSService.startArticles(adapter.context, article, adapter.articles);
            } else {
                PlaybackService.startArticles(adapter.context, article, adapter.articles);
            }

            // Toggle rule: with selectedPosition 2, a tap on row 2 gives -1 (nothing checked), and
            // a tap on row 4 gives 4.
            if (adapter.selectedPosition == position) {
                adapter.selectedPosition = -1;
            } else {
                adapter.selectedPosition = position;
            }

            // Must come before notifyDataSetChanged, whose override sees enabled false, skips
            // indexOfPlaying and sets enabled back to true.
            adapter.enabled = false;
            adapter.notifyDataSetChanged();
        }
    }
}
