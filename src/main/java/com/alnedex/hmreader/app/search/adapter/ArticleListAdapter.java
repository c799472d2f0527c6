/*
 * Binds search-result articles to rows with a cover, a keyword-highlighted title and a play
 * checkbox. The checkbox is wired to ArticleItemClickListener and the whole row to
 * ArticleListCoverClickListener. selectedPosition marks the checked row. It starts from
 * indexOfPlaying over a copy of the data and is recomputed on every notifyDataSetChanged, except
 * the first one after a checkbox click, which has already set it and cleared the inherited enabled
 * flag.
 */
package com.alnedex.hmreader.app.search.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;
import com.alnedex.hmreader.common.widget.HighLightTextView;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends BaseListAdapter<Article> {

    private String keyword = "";
    /**
     * Copy of the constructor list, handed to playback and to the article screen as the playlist;
     * changes made to the passed list after construction do not reach it.
     */
    ArrayList<Article> articles;
    /**
     * Index of the checked row; -1 means no row is checked.
     */
    int selectedPosition = -1;
    Context context;

    public ArticleListAdapter(Context context, List<Article> data, int layoutResId, String keyword) {
        super(context, data, layoutResId);
        articles = new ArrayList<>(data);
        this.context = context;
        this.keyword = keyword;
        selectedPosition = indexOfPlaying(articles);
    }

    @Override
    public void setFixedCount(int fixedCount) {
        super.setFixedCount(fixedCount);
    }

    @Override
    public int getFixedCount() {
        return super.getFixedCount();
    }

    @Override
    public void bindView(ViewHolder viewHolder, Article article, int position) {
        RelativeLayout mView = (RelativeLayout) viewHolder.findView(R.id.layout);
        HighLightTextView textview = (HighLightTextView) mView.findViewById(R.id.articleTitle);
        SimpleDraweeView draweeView = (SimpleDraweeView) mView.findViewById(R.id.msgImage);
        CheckBox check = (CheckBox) mView.findViewById(R.id.play_select);

        draweeView.setImageURI(article.absoluteCoverUrl());
        textview.setText(article.getTitle());
        textview.highlightText(keyword);

        if (selectedPosition == position) {
            check.setChecked(true);
        } else {
            check.setChecked(false);
        }

        // New listeners are created on each bind because a reused row view can show a different
        // article at a different position.
        check.setOnClickListener(new ArticleItemClickListener(this, article, position));
        mView.setOnClickListener(new ArticleListCoverClickListener(this, article));
    }

    @Override
    public void notifyDataSetChanged() {
        // After a click the selection is already set; otherwise follow the playing article.
        if (enabled) {
            selectedPosition = indexOfPlaying(articles);
        } else {
            enabled = true;
        }
        super.notifyDataSetChanged();
    }
}
