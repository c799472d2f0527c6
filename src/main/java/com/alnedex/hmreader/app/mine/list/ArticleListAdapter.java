/*
 * Fills each article row with title, author, relative update time, cover and a download indicator.
 * It wires four click targets: the play checkbox, the row, the more button and the author name.
 * The context, articles and selectedPosition fields are package-visible state that the listener
 * classes read. ArticlePlayListener changes selectedPosition and redraws the list, and bindView
 * then checks only the row at that position.
 */
package com.alnedex.hmreader.app.mine.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;
import com.alnedex.hmreader.common.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends BaseListAdapter<Article> {

    /**
     * The same list object handed to the base adapter, so listeners see exactly the rows being
     * shown.
     */
    ArrayList<Article> articles = null;
    Context context;
    /**
     * Row whose play checkbox is checked; -1 means none.
     */
    int selectedPosition = -1;

    /**
     * 构造方法
     *
     * @param context
     * @param list
     * @param layoutId
     */
    public ArticleListAdapter(Context context, List<Article> list, int layoutId) {
        super(context, list, layoutId);
        // The cast requires callers to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        articles = (ArrayList<Article>) list;
        this.context = context;
        // Starts on the row that indexOfPlaying reports for this list, so the checkbox state
        // matches playback when the list first appears.
        selectedPosition = indexOfPlaying(articles);
    }

    @Override
    public void bindView(final ViewHolder holder, final Article info, final int position) {
        RelativeLayout layout = holder.findView(R.id.collect_layout);
        TextView titleView = (TextView) layout.findViewById(R.id.articleTitle);
        TextView articleName = (TextView) layout.findViewById(R.id.articleName);
        ImageView mDownloadView = (ImageView) layout.findViewById(R.id.download_status);
        TextView releaseTime = (TextView) layout.findViewById(R.id.releaseTime);
        SimpleDraweeView draweeView = (SimpleDraweeView) layout.findViewById(R.id.msgImage);
        TextView more = (TextView) layout.findViewById(R.id.more);
        CheckBox checkBox = (CheckBox) layout.findViewById(R.id.play_select);

        // A null item leaves the text and cover views as they are; only the fields below are still
        // set.
        if (info != null) {
            titleView.setText(info.getTitle());
            releaseTime.setText(IflyHelper.updateTimeMsg(info.getUpdateTime()));
            articleName.setText(info.getAuthor());
            // An empty cover URL skips loading, so the image view keeps whatever it already shows.
            if (!TextUtils.isEmpty(info.absoluteCoverUrl())) {
                draweeView.setImageURI(info.absoluteCoverUrl());
            }
        }
        // Downloaded takes priority over downloading; if neither holds, the indicator is hidden.
        if (DownloadManager.getInstance().isDownloaded(info)) {
            mDownloadView.setBackgroundResource(R.drawable.article_download_done);
            mDownloadView.setVisibility(View.VISIBLE);
        } else if (DownloadManager.getInstance().isDownloading(info)) {
            mDownloadView.setBackgroundResource(R.drawable.article_download_doing);
            mDownloadView.setVisibility(View.VISIBLE);
        } else {
            mDownloadView.setVisibility(View.GONE);
        }

        // Both branches set the state explicitly, so exactly one row, the one at selectedPosition,
        // shows as checked.
        if (selectedPosition == position) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // New listeners are made on every bind, capturing this row's item and position for later
        // comparison with selectedPosition.
        checkBox.setOnClickListener(new ArticlePlayListener(this, info, position));
        layout.setOnClickListener(new ArticleClickListener(this, info));
        more.setOnClickListener(new ArticleMoreClickListener(this, info));
        articleName.setOnClickListener(new ArticleAuthorClickListener(this, info));
    }
}
