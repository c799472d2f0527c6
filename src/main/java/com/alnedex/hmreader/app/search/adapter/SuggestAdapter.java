/*
 * Binds search suggestions to rows showing the suggestion's keyword, highlighted against the typed
 * keyword, plus a tag icon chosen by the suggestion's type. Each row gets a SuggestClickListener.
 * The Handler passed in is kept in a field, and bindView does not use it.
 */
package com.alnedex.hmreader.app.search.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.search.bean.SuggestInfo;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;
import com.alnedex.hmreader.common.widget.HighLightTextView;

import java.util.List;

public class SuggestAdapter extends BaseListAdapter<SuggestInfo> {

    private String keyword = "";
    Handler handler;

    public SuggestAdapter(Context context, List<SuggestInfo> data, int layoutResId, String keyword, Handler handler) {
        super(context, data, layoutResId);
        this.keyword = keyword;
        this.handler = handler;
    }

    @Override
    public void bindView(ViewHolder viewHolder, final SuggestInfo suggestInfo, int position) {
        RelativeLayout view = (RelativeLayout) viewHolder.findView(R.id.layout);
        HighLightTextView keyword_tv = (HighLightTextView) view.findViewById(R.id.key_word);
        ImageView suggest_tag = (ImageView) view.findViewById(R.id.suggest_tag);

        keyword_tv.setText(suggestInfo.getKeyword());

        // Type "1" shows the search icon; any other type, null included, shows the author tag
        // icon.
        if ("1".equals(suggestInfo.getType())){
            suggest_tag.setImageResource(R.drawable.btn_search);
        }else {
            suggest_tag.setImageResource(R.drawable.btn_search_author_tag);
        }

        keyword_tv.highlightText(keyword);
        // A new listener is made on each bind so that a reused row acts on the suggestion it now
        // shows.
        view.setOnClickListener(new SuggestClickListener(this, suggestInfo));
    }
}
