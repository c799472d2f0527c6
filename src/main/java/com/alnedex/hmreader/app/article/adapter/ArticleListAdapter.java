/*
 * Binds Article rows: the title coloured by browse history, a download badge, cover, author,
 * duration, and a listen checkbox checked only on the row at checkedPosition. checkedPosition is
 * set from indexOfPlaying at construction and on every refresh, except the one refresh after a
 * click listener clears enabled. Each bind attaches fresh listeners for the more label, the listen
 * checkbox and the author name, and all of them work through this adapter's context, list and
 * checked row.
 */
package com.alnedex.hmreader.app.article.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.mine.profile.BrowseHistory;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;
import com.alnedex.hmreader.common.download.DownloadManager;

import java.util.ArrayList;

public class ArticleListAdapter extends BaseListAdapter<Article> {

    /**
     * -1 means that no row is checked. Click listeners write this field directly.
     */
    int checkedPosition = -1;

    Context context;

    /**
     * The same list given to the base adapter. Click listeners hand it to TTSService or
     * PlaybackService along with the tapped article.
     */
    ArrayList<Article> articles;

    public ArticleListAdapter(Context context, ArrayList<Article> list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
        this.articles = list;
        // The initial checked row is the index that indexOfPlaying finds in the list.
        checkedPosition = indexOfPlaying(this.articles);
    }

    @Override
    public void bindView(ViewHolder viewHolder, final Article article, final int position) {

        RelativeLayout relativeLayout = (RelativeLayout) viewHolder.findView(R.id.article_list);
        TextView articleTitleTv = (TextView) relativeLayout.findViewById(R.id.article_content);
        ImageView downloadStatus = (ImageView) relativeLayout.findViewById(R.id.download_status);
        SimpleDraweeView headImg = (SimpleDraweeView) relativeLayout.findViewById(R.id.article_image);
        CheckBox selectisHeard = (CheckBox) relativeLayout.findViewById(R.id.btn_listen);
        TextView articleName = (TextView) relativeLayout.findViewById(R.id.article_name);
        TextView timeLength = (TextView) relativeLayout.findViewById(R.id.video_time_length);
        TextView more = (TextView) relativeLayout.findViewById(R.id.more);

        if (article != null) {
            // 设置标题
            articleTitleTv.setText(article.getTitle());
            //设置下载状态
            if (DownloadManager.getInstance().isDownloaded(article)) {
                downloadStatus.setBackgroundResource(R.drawable.article_download_done);
                downloadStatus.setVisibility(View.VISIBLE);
            } else if (DownloadManager.getInstance().isDownloading(article)) {
                downloadStatus.setBackgroundResource(R.drawable.article_download_doing);
                downloadStatus.setVisibility(View.VISIBLE);
            } else {
                downloadStatus.setVisibility(View.GONE);
            }
            // A BrowseHistory lookup with type "2" runs for every bound row. With no record the
            // title is black, and a browsed article is gray.
            if (new BrowseHistory().findBrowseInfo(article.getArticleId(), "2") == null) {
                articleTitleTv.setTextColor(context.getResources().getColor(R.color.detail_black));
            } else {
                articleTitleTv.setTextColor(context.getResources().getColor(R.color.gray_9));
            }

            // The checkbox is set on every bind, because row views reused through the ViewHolder
            // can still hold another row's checked state.
            if (checkedPosition != -1 && checkedPosition == position) {
                selectisHeard.setChecked(true);
            } else {
                selectisHeard.setChecked(false);
            }

            // 设置封面图
            headImg.setImageURI(article.absoluteCoverUrl());
            // 设置作者
            articleName.setText(article.getAuthor());
            // 设置时长
            if (article.getAudioDuration() == null || article.getAudioDuration().equals("null") || article.getAudioDuration().equals("")) {
                timeLength.setVisibility(View.GONE);
            } else {
                timeLength.setVisibility(View.VISIBLE);
                timeLength.setText(article.getAudioDuration());
            }
        }
        // Listeners are attached even for a null article. ArticleItemClickListener checks for null
        // itself.
        more.setOnClickListener(new MoreClickListener(this, article));
        selectisHeard.setOnClickListener(new ArticleItemClickListener(this, article, position));
        articleName.setOnClickListener(new TitleClickListener(this, article));
    }

    @Override
    public void notifyDataSetChanged() {
        // The enabled flag comes from BaseListAdapter. While it is true, each refresh follows
        // whatever indexOfPlaying reports.
        if (enabled) {
            checkedPosition = indexOfPlaying(articles);
        } else {
            enabled = true;
        }
        super.notifyDataSetChanged();
    }

    /**
     * An argument of -1 moves the checked row forward by one rather than clearing it, so 2 becomes
     * 3 and -1 becomes 0. Any other value is stored as given.
     */
    public void setCheckedPosition(int position) {
        if (position == -1) {
            checkedPosition++;
        } else {
            checkedPosition = position;

        }
    }
}
