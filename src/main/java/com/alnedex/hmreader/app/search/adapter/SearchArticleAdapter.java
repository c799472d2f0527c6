/*
 * Binds article search results to rows with a highlighted title and author, a download-state icon,
 * an audio duration tag, a cover and a play checkbox. Each bind creates four click listeners. The
 * checkbox plays or pauses, the row opens the article, the more view goes to
 * ArticleMoreClickListener, and the author text opens the author page. selectedPosition and the
 * inherited enabled flag work as a pair. A checkbox click sets the selection and clears enabled,
 * so the next notifyDataSetChanged keeps it, while any other refresh recomputes it from
 * indexOfPlaying.
 */
package com.alnedex.hmreader.app.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.widget.HighLightTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchArticleAdapter extends BaseListAdapter<Article> {

    private String keyword = "";
    /**
     * Copy of the constructor data, passed as the playlist whenever a row is played or opened.
     */
    ArrayList<Article> articles;
    Context context;
    /**
     * Index of the checked row, or -1 when none is checked.
     */
    int selectedPosition = -1;

    public SearchArticleAdapter(Context context, List<Article> data, int layoutResId, String keyword) {
        super(context, data, layoutResId);
        this.keyword = keyword;
        articles = new ArrayList<>(data);
        this.context = context;
        selectedPosition = indexOfPlaying(articles);
    }


    @Override
    public void bindView(ViewHolder viewHolder, Article article, int position) {
        RelativeLayout view = (RelativeLayout) viewHolder.findView(R.id.layout);
        ImageView download_status = (ImageView) view.findViewById(R.id.download_status);
        HighLightTextView articleTitle = (HighLightTextView) view.findViewById(R.id.articleTitle);
        // Despite its id, this field shows the author; it is highlighted and opens the author
        // page.
        HighLightTextView releaseTime = (HighLightTextView) view.findViewById(R.id.releaseTime);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.msgImage);
        TextView more = (TextView) view.findViewById(R.id.more);
        TextView ttsTagView = (TextView) view.findViewById(R.id.vedio_length);
        CheckBox check = (CheckBox) view.findViewById(R.id.play_select);

        if (article != null) {
            articleTitle.setText(article.getTitle());
            articleTitle.highlightText(keyword);
            // Downloaded takes priority over downloading; with neither, the icon is set to GONE,
            // so a reused row drops an old status.
            if (DownloadManager.getInstance().isDownloaded(article)) {
                download_status.setBackgroundResource(R.drawable.article_download_done);
                download_status.setVisibility(View.VISIBLE);
            } else if (DownloadManager.getInstance().isDownloading(article)) {
                download_status.setBackgroundResource(R.drawable.article_download_doing);
                download_status.setVisibility(View.VISIBLE);
            } else {
                download_status.setVisibility(View.GONE);
            }
            releaseTime.setText(article.getAuthor());
            // The literal text "null" is treated like an empty duration. Both set an empty tag, so
            // "03:20" shows while "null" shows nothing.
            if (!TextUtils.isEmpty(article.getAudioDuration()) && !"null".equals(article.getAudioDuration())) {
                ttsTagView.setText(article.getAudioDuration());
            } else {
                ttsTagView.setText("");
            }
            if (!TextUtils.isEmpty(article.absoluteCoverUrl())) {
                image.setImageURI(article.absoluteCoverUrl());
            }
            releaseTime.highlightText(keyword);
        }

        // The checked state is set on every bind, whether or not the article is null, so it always
        // mirrors selectedPosition.
        if (selectedPosition == position) {
            check.setChecked(true);
        } else {
            check.setChecked(false);
        }

        check.setOnClickListener(new ArticleClickListener(this, article, position));
        view.setOnClickListener(new ArticleCoverClickListener(this, article));

        more.setOnClickListener(new ArticleMoreClickListener(this, article));
        releaseTime.setOnClickListener(new ArticleAuthorClickListener(this, article));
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
