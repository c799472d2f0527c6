/*
 * Generic list adapter that inflates or reuses each row through ViewHolder and hands it to a
 * subclass's bindView with its item and position. The row count is fixedCount when that is
 * non-zero, and the size of items otherwise. The Context is held through a WeakReference, so rows
 * are only built while it has not been collected. indexOfPlaying lets subclasses find the row
 * whose article is currently playing in PlaybackService or TTSService.
 */
package com.alnedex.hmreader.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.common.media.PlaybackService;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.tts.TTSService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * The adapter reads this list directly, and clear() empties it in place, so it must be mutable
     * and non-null.
     */
    protected List<T> items;
    protected WeakReference<Context> contextRef;

    /**
     * Zero means use items.size(); any other value is reported by getCount as it is.
     */
    int fixedCount = 0;

    private int layoutRes;

    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public BaseListAdapter(Context context, List<T> items, int layoutRes) {
        contextRef = new WeakReference<>(context);
        this.items = items;
        this.layoutRes = layoutRes;
    }

    public abstract void bindView(ViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        return fixedCount != 0 ? fixedCount : items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (contextRef != null && contextRef.get() != null) {
            ViewHolder holder = ViewHolder.get(contextRef.get(), convertView, viewGroup, layoutRes);
            // Rows beyond the list, which occur when fixedCount exceeds items.size(), are returned
            // without binding.
            if (items != null && (i >= 0) && (i <= (items.size() - 1))) {
                bindView(holder, items.get(i), i);
            }
            return holder.getRootView();
        }
        // Reached only once the Context has been collected.
        return null;
    }

    public void clear() {
        items.clear();
        this.notifyDataSetChanged();
    }

    /**
     * 取得正在播放的item
     */
    protected int indexOfPlaying(ArrayList<Article> infoList) {
        if (infoList == null) {
            return -1;
        }
        // Returns the first index whose article id equals the current PlaybackService article
        // (while playback is active) or the current TTSService article (while TTS runs); both
        // checks require DebugFlags.isPlaying. Example: if TTS plays B in the list [A, B, C], the
        // result is 1; with no match the result is -1.
        for (int i = 0; i < infoList.size(); i++) {
            if (DebugFlags.isPlaying && PlaybackService.isPlaybackActive() && PlaybackService.currentArticle != null
                    && PlaybackService.currentArticle.getArticleId().equals(infoList.get(i).getArticleId())) {
                return i;
            }

            if (DebugFlags.isPlaying && TTSService.isRunning() && TTSService.currentArticle != null
                    && TTSService.currentArticle.getArticleId().equals(infoList.get(i).getArticleId())) {
                return i;
            }

        }
        return -1;
    }

    public void setFixedCount(int fixedCount) {
        this.fixedCount = fixedCount;
    }

    public int getFixedCount() {
        return fixedCount;
    }
}
