/*
 * Binds the rows of an audio catalogue with title, playing marker, duration and size. A row counts
 * as playing when its article equals the current article of PlaybackService or TTSService. The
 * marker's AnimationDrawable starts or stops with DebugFlags.isPlaying. Rows whose audio URL is
 * empty hide the duration and size.
 */
package com.alnedex.hmreader.app.article.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.media.PlaybackService;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.tts.TTSService;

import java.util.List;

public class AudioCatalogAdapter extends BaseListAdapter<Article> {

    public AudioCatalogAdapter(Context context, List<Article> articles) {
        super(context, articles, R.layout.item_list_book_audio_catalog);
    }

    @Override
    public void bindView(ViewHolder viewHolder, Article article, int position) {
        ImageView playingImg = (ImageView) viewHolder.findView(R.id.animation);
        TextView nameTv = (TextView) viewHolder.findView(R.id.name);
        TextView timeTv = (TextView) viewHolder.findView(R.id.time);
        TextView sizeTv = (TextView) viewHolder.findView(R.id.size);

        nameTv.setText(article.getTitle());
        try {
            // A match with either service marks the row, so text-to-speech and file playback show
            // the same marker. The match uses Article.equals.
            if ((PlaybackService.currentArticle != null && PlaybackService.currentArticle.equals(article)) || (TTSService.currentArticle != null && TTSService.currentArticle.equals(article))) {
                playingImg.setVisibility(View.VISIBLE);

                Drawable drawable = playingImg.getDrawable();
                // Only an AnimationDrawable can be started or stopped. Any other drawable stays as
                // it is, but visible.
                if (drawable != null && drawable instanceof AnimationDrawable) {

                    AnimationDrawable animationDrawable = (AnimationDrawable) drawable;

                    // The marker animates only while DebugFlags.isPlaying is set; otherwise it
                    // stays visible but still.
                    if (DebugFlags.isPlaying) {
                        animationDrawable.start();
                    } else {
                        animationDrawable.stop();
                    }
                }
            } else {
                // Rows that are not current hide the marker, so a reused row view never shows a
                // stale marker.
                playingImg.setVisibility(View.GONE);
            }
        } catch (Exception e ) {
            // Any exception from the marker logic is printed and binding goes on, so duration and
            // size are still filled in.
            e.printStackTrace();
        }

        if(!StringUtils.isEmpty(article.absoluteAudioUrl())){
            timeTv.setVisibility(View.VISIBLE);
            sizeTv.setVisibility(View.VISIBLE);
            // Duration and size are formatted through string resources with the article's raw
            // values inserted.
            timeTv.setText(HMApp.getInstance().getString(R.string.duration, article.getAudioDuration()));
            sizeTv.setText(HMApp.getInstance().getString(R.string.audio_sum_size, article.getAudioSize()));
        } else {
            timeTv.setVisibility(View.GONE);
            sizeTv.setVisibility(View.GONE);
        }
    }

}
