/*
 * Binds each stored push message to a list row. The title, content and time come from the
 * PushMessageInfo, and the title colour reflects its read state. Every bind attaches a fresh
 * PushMessageClickListener to the row's message_layout, which handles taps.
 */
package com.alnedex.hmreader.app.mine.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.PushMessageInfo;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;

import java.util.List;

/**
 * Lists the stored push messages: title (grey once read), content and time; a tap opens the
 * message's target.
 */
public class PushMessageAdapter extends BaseListAdapter<PushMessageInfo> {
    Context context;

    public PushMessageAdapter(Context context, List<PushMessageInfo> list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
    }

    @Override
    public void bindView(ViewHolder holder, PushMessageInfo message, int position) {
        View layout = holder.findView(R.id.message_layout);
        TextView title = holder.findView(R.id.title);
        title.setText(message.getMsgTitle());
        // Both colours are opaque ARGB: read titles use 0xFF999999 and unread ones use the darker
        // 0xFF333333.
        title.setTextColor(message.isRead() ? 0xFF999999 : 0xFF333333);
        ((TextView) holder.findView(R.id.detail)).setText(message.getMsgContent());
        ((TextView) holder.findView(R.id.time)).setText(message.getMsgTime());
        // A new listener is set on every bind because row views are reused, keeping the tap tied
        // to the message currently shown.
        layout.setOnClickListener(new PushMessageClickListener(this, message));
    }
}
