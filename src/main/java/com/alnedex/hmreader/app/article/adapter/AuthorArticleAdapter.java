/*
 * Binds an author's article list: the title coloured by browse history, update time, duration,
 * cover, and a play checkbox for checkedPosition. checkedPosition comes from indexOfPlaying at
 * construction and on each refresh, except the single refresh after AuthorArticlePlayListener
 * clears enabled. Each bind attaches a play listener to the checkbox, an open listener to the
 * whole row and a more listener to the more label.
 */
package com.alnedex.hmreader.app.article.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.mine.profile.BrowseHistory;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AuthorArticleAdapter extends BaseListAdapter<Article> {

    Context context;

    int checkedPosition = -1;

    ArrayList<Article> articles;

    public AuthorArticleAdapter(Context context, List<Article> authorArticleList, int layout) {
        super(context, authorArticleList, layout);
        // The caller must pass an ArrayList. Any other List type throws ClassCastException at this
        // cast.
        this.articles = (ArrayList<Article>) authorArticleList;
        this.context = context;
        checkedPosition = indexOfPlaying(articles);
    }

    @Override
    public void bindView(ViewHolder holder, final Article authorArticle, final int position) {

        RelativeLayout relativeLayout = (RelativeLayout) holder.findView(R.id.author_article_list_layout);

        TextView articleTitle = (TextView) relativeLayout.findViewById(R.id.articleTitle);
        TextView releaseTime = (TextView) relativeLayout.findViewById(R.id.releaseTime);
        SimpleDraweeView articleralImage = (SimpleDraweeView) relativeLayout.findViewById(R.id.msgImage);
        TextView more = (TextView) relativeLayout.findViewById(R.id.more);
        TextView vedioTime = (TextView) relativeLayout.findViewById(R.id.vedio_length);
        CheckBox playSelect = (CheckBox) relativeLayout.findViewById(R.id.play_select);

        if (authorArticle != null) {
            articleTitle.setText(authorArticle.getTitle());
            //设置文章标题是否已读
            if (new BrowseHistory().findBrowseInfo(authorArticle.getArticleId(), "2") == null) {
                articleTitle.setTextColor(context.getResources().getColor(R.color.detail_black));
            } else {
                articleTitle.setTextColor(context.getResources().getColor(R.color.gray_9));
            }
            // The update time is shown in the form IflyHelper.updateTimeMsg returns.
            releaseTime.setText(IflyHelper.updateTimeMsg(authorArticle.getUpdateTime()));
            // An empty duration or the literal "null" clears the text, but the view stays visible.
            if (TextUtils.isEmpty(authorArticle.getAudioDuration()) || "null".equals(authorArticle.getAudioDuration())) {
                vedioTime.setText("");
            } else {
                vedioTime.setText(authorArticle.getAudioDuration());
            }
            // The cover is set only when its URL is non-empty.
            if (!TextUtils.isEmpty(authorArticle.absoluteCoverUrl())) {
                articleralImage.setImageURI(authorArticle.absoluteCoverUrl());
            }
        }
        // The checkbox is set outside the null check, so a row with a null article still reflects
        // checkedPosition.
        if (checkedPosition == position) {
            playSelect.setChecked(true);
        } else {
            playSelect.setChecked(false);
        }
        playSelect.setOnClickListener(new AuthorArticlePlayListener(this, authorArticle, position));
        relativeLayout.setOnClickListener(new AuthorArticleOpenListener(this, authorArticle));
        more.setOnClickListener(new AuthorArticleMoreListener(this, authorArticle));
    }

    @Override
    public void notifyDataSetChanged() {
        // enabled is false only right after the play listener has set checkedPosition by hand.
        // That value is kept for this refresh and enabled is re-armed.
        if (enabled) {
            checkedPosition = indexOfPlaying(articles);
        } else {
            enabled = true;
        }
        super.notifyDataSetChanged();
    }

}
