/*
 * Handles taps on the listen checkbox of an ArticleListAdapter row. With no network it shows a
 * notice, unchecks the box and stops. Otherwise it either sends the PLAY_PAUSE local broadcast or
 * starts TTSService or PlaybackService with the adapter's whole article list. It then toggles the
 * adapter's checked row and refreshes with enabled cleared, so the new checkedPosition survives
 * that one refresh.
 */
package com.alnedex.hmreader.app.article.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.ant.topnotifyview.TopNotifyView;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.media.PlaybackService;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.tts.TTSService;

class ArticleItemClickListener implements View.OnClickListener {

    final Article article;

    final int position;

    final ArticleListAdapter adapter;

    ArticleItemClickListener(ArticleListAdapter adapter, Article article, int position) {
        this.adapter = adapter;
        this.article = article;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!IflyHelper.isConnectNetwork(adapter.context)) {
            TopNotifyView.a((BaseActivity) adapter.context, R.string.network_not_available).a();
            ((CheckBox) v).setChecked(false);
            return;
        }

        if (article != null) {
            // Tapping the row that is already checked sends the PLAY_PAUSE intent instead of
            // restarting playback, but only when DebugFlags.isPlaying is set.
            if (adapter.checkedPosition == position && DebugFlags.isPlaying) {
                android.support.v4.content.LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("com.alnedex.hmread.PLAY_PAUSE"));
            } else {
                // An article with a blank audio URL is read aloud by text-to-speech, and any other
                // article plays its audio file. Both services receive the adapter's list.
                if (StringUtils.isBlank(article.absoluteAudioUrl())) {
                    TTSService.startArticles(adapter.context, article, adapter.articles);
                } else {
                    PlaybackService.startArticles(adapter.context, article, adapter.articles);
                }
            }

            // Tapping the checked row clears the selection, and any other row becomes checked. For
            // example, with 3 checked, tapping 3 gives -1 and tapping 5 gives 5.
            if (adapter.checkedPosition == position) {
                adapter.checkedPosition = -1;
            } else {
                adapter.checkedPosition = position;
            }
            // A false enabled makes the adapter's notifyDataSetChanged keep this checkedPosition
            // once, rather than recompute it from indexOfPlaying, and then set enabled back to
            // true.
            adapter.enabled = false;
            adapter.notifyDataSetChanged();
        }
    }

}
