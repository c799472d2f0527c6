/*
 * List adapter that binds each text line into a TextLineView, using a fixed width and a vertical
 * gap worked out from the line's position. If the owner has a current offset, the line is also
 * highlighted.
 */
package com.alnedex.hmreader.common.media.view;

import android.content.Context;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;
import com.alnedex.hmreader.common.widget.TextLineView;

import java.util.List;

class LyricLineAdapter extends BaseListAdapter<TextChapter.LineInfo> {
    final AudioPlayerView controller;
    final int lineWidth;

    LyricLineAdapter(AudioPlayerView controller, Context context, List<TextChapter.LineInfo> data, int layoutId, int lineWidth) {
        super(context, data, layoutId);
        this.controller = controller;
        this.lineWidth = lineWidth;
    }

    /**
     * Each gap comes from item.originY minus the previous line's originY. For example, 150 minus
     * 120 gives 30. Previous lines come from controller.lrcLines, so that list must share indices
     * with this adapter's data.
     */
    public void bindView(ViewHolder helper, TextChapter.LineInfo item, int position) {
        TextLineView textView = (TextLineView) helper.findView(R.id.text);
        int gap;
        if (position > 0) {
            TextChapter.LineInfo preLine = controller.lrcLines.get(position - 1);
            gap = item.originY - preLine.originY;
            // A negative difference, such as 10 after 400, is replaced with min plus max offset.
            // With min 8 and max 20 that gives 28, or 48 if originX is above 0.
            if (gap < 0) {
                gap = controller.lrcMinOffset + controller.lrcMaxOffset;
                if (item.originX > 0) {
                    gap += controller.lrcMaxOffset;
                }
            }
        } else {
            // The first row has no previous line, so it gets twice the minimum offset.
            gap = controller.lrcMinOffset + controller.lrcMinOffset;
        }

        textView.setLine(item, lineWidth, gap);
        // Highlighting is skipped while the controller has no current offset.
        if(null != controller.currentOffset) {
            textView.setHighLight(controller.currentOffset);
        }
    }
}
