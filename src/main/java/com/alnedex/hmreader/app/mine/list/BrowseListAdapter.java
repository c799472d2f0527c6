/*
 * Shows browse entries of two kinds in one list: type "2" entries are articles, and any other type
 * is a book. getView inflates the layout for each row's kind and bindView fills it. Article rows
 * are wired to the play, open and more listeners; book rows open the book page. toArticle and
 * toArticles turn entries into Article objects for the playback, download and article screens.
 * selectedPosition holds the checked row and is changed by BrowseItemPlayListener.
 */
package com.alnedex.hmreader.app.mine.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.BrowseInfo;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.base.HMApp;

import java.util.ArrayList;
import java.util.List;

public class BrowseListAdapter extends BaseListAdapter<BrowseInfo> {

    /**
     * The same list given to the base adapter; listeners rebuild article queues from it on every
     * click.
     */
    List<BrowseInfo> browseList;
    /**
     * Row position in browseList, counting book rows, whose play checkbox is checked; -1 means
     * none.
     */
    int selectedPosition = -1;
    Context context;

    /**
     * 构造方法
     *
     * @param context
     * @param list
     * @param layoutId
     */
    public BrowseListAdapter(Context context, List<BrowseInfo> list, int layoutId) {
        super(context, list, layoutId);
        browseList = list;
        this.context = context;
        // One entry per row (book rows as an empty Article), so the index is the row position used
        // in bindView.
        ArrayList<Article> rows = new ArrayList<>();
        for (BrowseInfo info : browseList) {
            rows.add("2".equals(info.getType()) ? toArticle(info) : new Article());
        }
        selectedPosition = indexOfPlaying(rows);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Type "2" gets the article row layout; any other type, or a null entry, gets the book
        // layout. bindView branches on the same test, so the views it looks up belong to the
        // layout inflated here.
        if (browseList.get(position) != null && "2".equals(browseList.get(position).getType())) {
            holder = ViewHolder.get(HMApp.getInstance(), null, parent, R.layout.activity_collect_list_item);
        } else {
            holder = ViewHolder.get(HMApp.getInstance(), null, parent, R.layout.activity_browse_list_book_item);
        }
        // Binds the base adapter's item at this position, so the position compared with
        // selectedPosition is the row index.
        bindView(holder, items.get(position), position);
        return holder.getRootView();
    }

    /**
     * Copies fields onto a new Article on every call. Browse id becomes the article id, browse
     * html the html URL, tts html the content URL and audio html the audio URL. Type and time are
     * not carried over.
     */
    Article toArticle(BrowseInfo bean) {
        Article article = new Article();
        article.setAuthor(bean.getAuthor());
        article.setCoverUrl(bean.getCover());
        article.setArticleId(bean.getBrowseId());
        article.setHtmlUrl(bean.getBrowseHtml());
        article.setContentUrl(bean.getTtsHtml());
        article.setTitle(bean.getTitle());
        article.setAuthorId(bean.getAuthorId());
        article.setAudioUrl(bean.getAudioHtml());
        article.setAudioDuration(bean.getAudioDuration());
        article.setAudioSize(bean.getAudioSize());
        article.setAnchor(bean.getAnchor());
        return article;
    }

    /**
     * Keeps only type "2" entries, in order, so indexes shift from row positions. For example,
     * [book, article, article] gives two Articles, with row 1 at index 0.
     */
    ArrayList<Article> toArticles(List<BrowseInfo> infos) {
        ArrayList<Article> articles = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).getType().equals("2"))
                articles.add(toArticle(infos.get(i)));
        }
        return articles;
    }

    @Override
    public void bindView(final ViewHolder holder, final BrowseInfo bean, final int position) {
        // Same type test as getView, so article views are only looked up in the article layout.
        if ("2".equals(bean.getType())) {
            RelativeLayout layout = holder.findView(R.id.collect_layout);

            TextView titleView = (TextView) layout.findViewById(R.id.articleTitle);
            TextView articleName = (TextView) layout.findViewById(R.id.articleName);
            ImageView mDownloadView = (ImageView) layout.findViewById(R.id.download_status);
            TextView releaseTime = (TextView) layout.findViewById(R.id.releaseTime);
            SimpleDraweeView draweeView = (SimpleDraweeView) layout.findViewById(R.id.msgImage);
            TextView more = (TextView) layout.findViewById(R.id.more);
            CheckBox checkBox = (CheckBox) layout.findViewById(R.id.play_select);

            titleView.setText(bean.getTitle());
            releaseTime.setText(IflyHelper.updateTimeMsg(bean.getTime()));
            articleName.setText(bean.getAuthor());
            // The test is on the raw cover, but the absolute form from absoluteBrowseCover is what
            // gets loaded.
            if (!TextUtils.isEmpty(bean.getCover())) {
                draweeView.setImageURI(bean.absoluteBrowseCover());
            }

            // Download state is looked up on a freshly converted Article. Downloaded wins over
            // downloading; if neither holds, the indicator is hidden.
            if (DownloadManager.getInstance().isDownloaded(toArticle(bean))) {
                mDownloadView.setBackgroundResource(R.drawable.article_download_done);
                mDownloadView.setVisibility(View.VISIBLE);
            } else if (DownloadManager.getInstance().isDownloading(toArticle(bean))) {
                mDownloadView.setBackgroundResource(R.drawable.article_download_doing);
                mDownloadView.setVisibility(View.VISIBLE);
            } else {
                mDownloadView.setVisibility(View.GONE);
            }
            // Only the row equal to selectedPosition is checked; book rows have no checkbox, so
            // they never are.
            if (selectedPosition == position) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setOnClickListener(new BrowseItemPlayListener(this, bean, position));
            layout.setOnClickListener(new BrowseArticleClickListener(this, bean));
            more.setOnClickListener(new BrowseMoreClickListener(this, bean));
        } else {
            // Book rows get no play or more listeners; the whole row opens the book page.
            RelativeLayout layout = holder.findView(R.id.book_layout);
            SimpleDraweeView draweeView = (SimpleDraweeView) layout.findViewById(R.id.msgImage);
            TextView mBookName = (TextView) layout.findViewById(R.id.bookName);
            TextView bookDescription = (TextView) layout.findViewById(R.id.bookDescription);
            TextView mBookAuthor = (TextView) layout.findViewById(R.id.bookAuthor);
            TextView bookAnchor = (TextView) layout.findViewById(R.id.bookAnchor);
            TextView readTime = (TextView) layout.findViewById(R.id.readTime);

            if (!TextUtils.isEmpty(bean.getCover())) {
                draweeView.setImageURI(bean.absoluteBrowseCover());
            }

            // An empty value or the literal text "null" hides the anchor line instead of showing
            // it.
            if (!"null".equals(bean.getAnchor()) && !TextUtils.isEmpty(bean.getAnchor()))
                bookAnchor.setText(bean.getAnchor());
            else
                bookAnchor.setVisibility(View.GONE);
            // Same rule as the anchor: empty or "null" authors are hidden.
            if (!"null".equals(bean.getAuthor()) && !TextUtils.isEmpty(bean.getAuthor()))
                mBookAuthor.setText(bean.getAuthor());
            else
                mBookAuthor.setVisibility(View.GONE);

            mBookName.setText(bean.getTitle());
            bookDescription.setText(bean.getDescription());
            // The browse time is shown through the same relative-time helper that article rows
            // use.
            readTime.setText(IflyHelper.updateTimeMsg(bean.getTime()));

            layout.setOnClickListener(new BrowseBookClickListener(this, bean));
        }
    }

}
