/*
 * Fills each bookmark row with the chapter name, the formatted add time, the reading progress
 * percentage and the label.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.Context;

import com.iflytek.lab.util.DateTimeUtil;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Bookmark;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;

import java.util.List;

class BookmarkListAdapter extends BaseListAdapter<Bookmark> {

    final BookmarkListFragment fragment;

    BookmarkListAdapter(BookmarkListFragment fragment, Context context, List<Bookmark> list, int layoutRes) {
        super(context, list, layoutRes);
        this.fragment = fragment;
    }

    @Override
    public void bindView(ViewHolder holder, Bookmark data, int pos) {
        holder.setText(R.id.chapter, data.getChapterName());
        holder.setText(R.id.date, DateTimeUtil.millsToTime(data.getAddTime(), "yyyy-MM-dd HH:mm"));
        // Progress is offset as a truncated percentage of total: offset 250 of total 1000 gives
        // 25. Float division means a zero total does not throw; a positive offset over zero
        // becomes Integer.MAX_VALUE after the cast, and 0 over 0 becomes 0.
        final int progress = (int) (data.getOffset() * 100f / data.getTotal());
        holder.setText(R.id.progress, fragment.getString(R.string.bookmark_progress, progress));
        holder.setText(R.id.label, data.getLabel());
    }
}
