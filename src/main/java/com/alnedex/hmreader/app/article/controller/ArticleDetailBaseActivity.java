/*
 * Shows one article in an embedded browser fragment and lets the user collect it, open it in the
 * player or share it. The screen starts either from a full Article with an optional list or from a
 * bare id; with only an id, ArticleDetailPresenter fetches the article and onArticleLoaded sends
 * it back through loadArticle. initData creates the collection store before its first loadArticle
 * call, because loadArticle reads that store. Collect taps go through ArticleVotePresenter, and
 * only its success callbacks change the icon and the local store. On pause the current article is
 * recorded as read.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.article.presenter.ArticleDetailPresenter;
import com.alnedex.hmreader.app.article.presenter.ArticleVotePresenter;
import com.alnedex.hmreader.app.article.view.ArticleDetailView;
import com.alnedex.hmreader.app.article.view.CollectListener;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.mine.profile.BrowseHistory;
import com.alnedex.hmreader.app.mine.profile.CollectRepository;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.base.BrowserFragment;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.base.MainActivity;
import com.alnedex.hmreader.common.manager.TimerManager;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.network.ReadListenRecord;
import com.alnedex.hmreader.common.store.ArticleManager;
import com.alnedex.hmreader.common.util.AppConfig;

import java.util.ArrayList;

public class ArticleDetailBaseActivity extends BaseActivity implements ArticleDetailView, CollectListener {

    ImageView coverImage;
    ImageView collectImage;

    ArticleDetailPresenter articlePresenter;
    CollectRepository collectionStore;

    /**
     * Set from the launching intent or by onArticleLoaded; most actions do nothing while it is
     * null.
     */
    Article article;
    ArrayList<Article> articleList;

    /**
     * Used only when article is null, as the id to fetch.
     */
    String articleId;

    /**
     * The list travels with the article so that initData can put it into the playlist and
     * openPlayer can pass it on.
     */
    public static void start(Context context, Article article, ArrayList<Article> articles) {
        Intent intent = new Intent();
        intent.putExtra("article", article);
        intent.putExtra("articles", articles);
        intent.setClass(context, ArticleDetailActivity_.class);
        context.startActivity(intent);
    }

    /**
     * With only an id, loadArticle takes its fetch path and the article arrives later through
     * onArticleLoaded.
     */
    public static void startById(Context context, String articleId) {
        Intent intent = new Intent();
        intent.putExtra("articleId", articleId);
        intent.setClass(context, ArticleDetailActivity_.class);
        context.startActivity(intent);
    }

    /**
     * Starts the screen through an implicit action built from the app package name plus
     * ".ARTICLE_DETAIL"; FLAG_ACTIVITY_NEW_TASK lets the call work from a context that is not an
     * Activity.
     */
    public static void startFromAction(Context context, String articleId) {
        Intent intent = new Intent(HMApp.getInstance().getPackageName() + ".ARTICLE_DETAIL");
        intent.putExtra("articleId", articleId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void initData() {
        if (DebugFlags.isPlaying) {
            // Pauses current playback through a local broadcast while the article is open.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.alnedex.hmread.PLAY_PAUSE"));
        }


        collectionStore = new CollectRepository();

        loadArticle(article);

        // A running sleep timer is stopped and its mode reset to 0.
        if (TimerManager.getInstance().isRunning()) {
            AppConfig.sleepTimerMode = 0;
            TimerManager.getInstance().stop();
        }

        // A non-empty list replaces the playlist; a null or empty list leaves the playlist as it
        // is.
        if(articleList!=null && articleList.size()>0) {
            ArticleManager.getInstance().replaceInPlayList(articleList);

        }
    }

    /**
     * A known article is rendered at once and recorded in browse history and as the saved article.
     * With only an id, a fetch starts, and its result calls this method again with a non-null
     * article.
     */
    public void loadArticle(Article article) {
        if (article != null) {
            BrowserFragment fragment = BrowserFragment.newInstance(article.getTitle(), article.absoluteHtmlUrl());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commit();

            new BrowseHistory().recordArticleBrowse(article);

            //收藏
            if (collectionStore.findCollect(article.getArticleId()) != null) {
                collectImage.setImageResource(R.drawable.btn_collect_small);
            } else {
                collectImage.setImageResource(R.drawable.btn_uncollect_small);
            }

            //保存当前收听的article
            ArticleManager.getInstance().saveArticle(article);

        } else if (!TextUtils.isEmpty(articleId)) {
            articlePresenter = new ArticleDetailPresenter(this);
            articlePresenter.loadArticle(articleId);
        }

    }

    /**
     * Fills in whichever half of the article/list pair is missing before starting the player. For
     * example, with article null and a list of 3, the first item becomes the article; with an
     * article and no list, a one-item list is built. With both null, nothing happens.
     */
    void openPlayer() {
        if (article != null || articleList != null) {

            if (article == null && articleList.size() > 0) {
                article = articleList.get(0);
            }

            if (article != null && articleList == null) {
                articleList = new ArrayList<>();
                articleList.add(article);
            }

            ArticleController.startArticle(this, article, articleList);

            // The detail screen closes once the player has been started.
            finish();
        }
    }


    @Override
    public void finish() {
        super.finish();
    }

    void close() {
        finish();
    }

    void showMoreDialog() {
        if (article != null) {
            AuthorShareDialog authorShareDialog = new AuthorShareDialog(this, article);
            authorShareDialog.show();
        }
    }

    /**
     * The local store picks the direction: a stored article is voted down, any other is voted up.
     * The store itself changes only in the success callbacks below.
     */
    void toggleCollect() {
        if (article != null) {
            if (collectionStore.findCollect(article.getArticleId()) != null) {
                new ArticleVotePresenter(this).voteDown(article.getArticleId());
            } else {
                new ArticleVotePresenter(this).voteUp(article.getArticleId());
            }
        }
    }

    /**
     * Keeps the fetched article so later actions can use it, then renders it through the normal
     * path.
     */
    @Override
    public void onArticleLoaded(Article article) {
        this.article = article;
        loadArticle(article);
    }

    @Override
    public void onError(IflyException e) {
    }

    @Override
    public void onCollectSuccess() {
        ((BaseActivity) context).showToast(R.string.collect_success, 1);
        collectImage.setImageResource(R.drawable.btn_collect_small_normal);
        collectionStore.addCollect(article);
    }

    @Override
    public void onCancelCollectSuccess() {
        ((BaseActivity) context).showToast(R.string.cancle_collect_success, 1);
        collectImage.setImageResource(R.drawable.btn_uncollect_small_normal);
        // Cancelling passes the article to the store's toggleCollect, while collecting above uses
        // addCollect.
        collectionStore.toggleCollect(article);
    }

    @Override
    public void onCollectFailure() {
        ((BaseActivity) context).showToast(R.string.collect_failure, 2);
    }

    @Override
    public void onCancelCollectFailure() {
        ((BaseActivity) context).showToast(R.string.cancle_collect_failure, 2);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the current article as read on every pause, then flags the main activity to
        // refresh.
        ReadListenRecord.getInstance().saveArticleRead(article);

        MainActivity.needsRefresh = true;
    }
}
