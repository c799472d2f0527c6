/*
 * Handles taps on the play checkbox of AuthorArticleAdapter rows, with the same flow as the
 * article-list listener but without a network check. A new playback goes to TTSService or
 * PlaybackService with the adapter's list. The listener then toggles checkedPosition and refreshes
 * with enabled cleared.
 */
package com.alnedex.hmreader.app.article.adapter;

import android.content.Intent;
import android.view.View;

import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.common.media.PlaybackService;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.tts.TTSService;

class AuthorArticlePlayListener implements View.OnClickListener {

    final Article article;

    final int position;

    final AuthorArticleAdapter adapter;

    AuthorArticlePlayListener(AuthorArticleAdapter adapter, Article article, int position) {
        this.adapter = adapter;
        this.article = article;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (article != null) {
            // Tapping the checked row sends PLAY_PAUSE only when DebugFlags.isPlaying is set;
            // otherwise playback restarts.
            if (adapter.checkedPosition == position && DebugFlags.isPlaying) {
                android.support.v4.content.LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("com.alnedex.hmread.PLAY_PAUSE"));
            } else {
                // A blank audio URL means the text is read aloud by text-to-speech. Otherwise the
                // audio file is played.
                if (StringUtils.isBlank(article.absoluteAudioUrl())) {
                    TTSService.startArticles(adapter.context, article, adapter.articles);
                } else {
                    PlaybackService.startArticles(adapter.context, article, adapter.articles);
                }
            }
            // For example, with 2 checked, tapping 2 clears the selection to -1 and tapping 4
            // checks 4.
            if (adapter.checkedPosition == position) {
                adapter.checkedPosition = -1;
            } else {
                adapter.checkedPosition = position;
            }
            // Clearing enabled stops this refresh from overwriting the new checkedPosition with
            // indexOfPlaying.
            adapter.enabled = false;
            adapter.notifyDataSetChanged();
        }
    }

}
