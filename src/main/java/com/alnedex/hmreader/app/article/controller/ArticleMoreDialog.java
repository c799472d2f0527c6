/*
 * Bottom sheet for one article that offers collect, audio download, sharing to several targets,
 * link copy and opening the text view. The constructor builds ShareInfo from the article and sets
 * the collect and download buttons from the local collect store and DownloadManager. A download
 * first loads the author through AuthorPresenter; onAuthorLoaded then checks the audio URL and the
 * network, asks for confirmation on mobile data, and calls downloadArticle with an
 * ArticleDownloadCallback. Collect taps go through ArticleVotePresenter, and its success callbacks
 * update the icon and the store.
 */
package com.alnedex.hmreader.app.article.controller;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.lab.dialog.AlertDialog;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.CommonUtils;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.StringUtils;
import com.iflytek.lab.util.ViewUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.article.presenter.ArticleVotePresenter;
import com.alnedex.hmreader.app.article.presenter.AuthorPresenter;
import com.alnedex.hmreader.app.article.view.ArticleLoadListener;
import com.alnedex.hmreader.app.article.view.CollectListener;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.Author;
import com.alnedex.hmreader.app.mine.profile.CollectRepository;
import com.alnedex.hmreader.app.share.helper.ShareHelper;
import com.alnedex.hmreader.app.share.bean.ShareInfo;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.util.DownloadUtils;

import java.util.ArrayList;

public class ArticleMoreDialog extends Dialog implements View.OnClickListener, ArticleLoadListener, CollectListener {

    /**
     * Package-visible because ArticleDownloadCallback reads it; toasts cast it to BaseActivity, so
     * it must be one.
     */
    Context context;

    private Article article;
    /**
     * Optional, set through setArticleList; when it is null, the words button builds a one-item
     * list.
     */
    private ArrayList<Article> articleList;

    private ImageView collectButton;
    private ImageView downloadButton;
    private TextView downloadText;
    private ShareInfo shareInfo;

    ArticleVotePresenter collectPresenter;
    CollectRepository collectionStore;

    /**
     * The article is dereferenced right away, so it must not be null.
     */
    public ArticleMoreDialog(Context context, Article article) {
        super(context, R.style.ListViewFastScrollThumb);

        this.context = context;
        this.article = article;
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        //按钮和监听器
        setContentView(R.layout.dialog_more_layout);
        // Pins the window to the bottom with a white background and the full screen width.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        WindowManager.LayoutParams lParams = window.getAttributes();
        lParams.width = CommonUtils.getScreenWidth(context);
        window.setAttributes(lParams);

        findViewById(R.id.btn_close).setOnClickListener(this);
        collectButton = (ImageView) findViewById(R.id.btn_collect);
        collectButton.setOnClickListener(this);
        downloadButton = (ImageView) findViewById(R.id.btn_download);
        findViewById(R.id.btn_words).setOnClickListener(this);
        findViewById(R.id.wechatMoments_layout).setOnClickListener(this);
        findViewById(R.id.wechat_layout).setOnClickListener(this);
        findViewById(R.id.qq_layout).setOnClickListener(this);
        findViewById(R.id.qzone_layout).setOnClickListener(this);
        findViewById(R.id.sina_layout).setOnClickListener(this);
        findViewById(R.id.link_layout).setOnClickListener(this);
        findViewById(R.id.btn_download).setOnClickListener(this);
        downloadText = (TextView) findViewById(R.id.download_article_text);

        shareInfo = new ShareInfo();
        shareInfo.setShareId(article.getArticleId());
        shareInfo.setShareTitle(article.getTitle());
        shareInfo.setShareText(article.getAuthor());
        shareInfo.setShareImageUrl(article.absoluteCoverUrl());
        // An audio link is shared only when the audio URL is non-empty and is not the literal text
        // "null".
        if (!TextUtils.isEmpty(article.getAudioUrl()) && !"null".equals(article.getAudioUrl())) {
            shareInfo.setShareAudioLink(article.absoluteAudioUrl());
        }
        // Articles use share type 2; AuthorShareDialog2 uses 3 for authors.
        shareInfo.setShareType(2);

        shareHelper = new ShareHelper(context);
        shareHelper.setShareInfo(shareInfo);

        collectPresenter = new ArticleVotePresenter(this);
        collectionStore = new CollectRepository();
        // The initial collect icon comes from the local store.
        if (collectionStore.findCollect(article.getArticleId()) != null) {
            collectButton.setImageResource(R.drawable.btn_collect_sel);
        } else {
            collectButton.setImageResource(R.drawable.btn_collect);
        }
        // With no absolute audio URL, or audio already downloaded, the download button is dimmed
        // to 0.3 alpha and made unclickable. An exception is printed and leaves the button as it
        // was.
        try {
            if (StringUtils.isBlank(article.absoluteAudioUrl())) {
                downloadText.setText(context.getString(R.string.article_no_audio_res));
                ViewUtils.setAlpha(downloadButton, 0.3f);
                downloadButton.setClickable(false);
            } else {
                if (DownloadManager.getInstance().isDownloaded(article)) {
                    downloadText.setText(context.getString(R.string.article_downloaded));
                    ViewUtils.setAlpha(downloadButton, 0.3f);
                    downloadButton.setClickable(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Assigned in the constructor; every share case relies on it.
     */
    private ShareHelper shareHelper;

    @Override
    public void onClick(View v) {
        // Every click closes the dialog first; the close button has no case of its own, so it only
        // dismisses.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_collect:
                // The local store picks the direction, as in the detail activity.
                if (collectionStore.findCollect(article.getArticleId()) != null) {
                    collectPresenter.voteDown(article.getArticleId());
                } else {
                    collectPresenter.voteUp(article.getArticleId());
                }
                break;
            case R.id.btn_download:
                // This checks the raw audio URL, while the constructor checked the absolute one.
                if (StringUtils.isBlank(article.getAudioUrl())) {
                    ((BaseActivity) context).showToast(R.string.article_no_audio, 3);
                    return;
                }
                // The author is loaded first because downloadArticle needs it; the flow continues
                // in onAuthorLoaded.
                AuthorPresenter presenter = new AuthorPresenter(this);
                presenter.loadAuthor(article.getAuthorId());
                break;
            case R.id.wechatMoments_layout:
                shareHelper.shareToWechatMoments();
                break;
            case R.id.wechat_layout:
                shareHelper.shareToWechat();
                break;
            case R.id.qq_layout:
                shareHelper.shareToQQ();
                break;
            case R.id.qzone_layout:
                shareHelper.shareToQZone();
                break;
            case R.id.sina_layout:
                if (shareHelper == null) {
                    ((BaseActivity) context).showToast(R.string.share_failure, 2);
                    return;
                }
                shareHelper.shareToSinaWeibo();
                break;
            case R.id.link_layout:
                if (shareInfo != null) {
                    // Copies the link built by the helper, converted to a String, and confirms
                    // with a toast.
                    IflyHelper.copyText(context, shareHelper.buildShareUrl() + "");
                    ((BaseActivity) context).showToast(R.string.share_copy_link, 1);
                }
                break;
            case R.id.btn_words:
                // Without a list from setArticleList, the detail screen gets just this article as
                // its list.
                if (articleList == null) {
                    articleList = new ArrayList<>();
                    articleList.add(article);
                }
                ArticleDetailBaseActivity.start(context, article, articleList);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCollectSuccess() {
        ((BaseActivity) context).showToast(R.string.collect_success, 1);
        collectButton.setImageResource(R.drawable.btn_collect_sel);
        collectionStore.addCollect(article);
    }

    @Override
    public void onCancelCollectSuccess() {
        ((BaseActivity) context).showToast(R.string.cancle_collect_success, 1);
        collectButton.setImageResource(R.drawable.btn_collect);
        // Cancelling passes the article to the store's toggleCollect, while collecting uses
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

    /**
     * Must be called before the words button is tapped for the detail screen to receive more than
     * this one article.
     */
    public void setArticleList(ArrayList<Article> articles) {
        this.articleList = articles;
    }

    @Override
    public void onFinish() {}

    /**
     * A null author is ignored. On mobile data (connected but not on Wi-Fi), a dialog asks before
     * downloading. On Wi-Fi, or when there is no connection at all, the download starts directly.
     */
    @Override
    public void onAuthorLoaded(Author author) {
        if (author != null) {
            if (StringUtils.isBlank(article.absoluteAudioUrl())) {
                ((BaseActivity) context).showToast(R.string.article_no_audio, 3);
            } else {
                if (!IflyHelper.isWifiConnect(context) && IflyHelper.isConnectNetwork(context)) {
                    AlertDialog alertDialog = new AlertDialog(context);
                    alertDialog.setMessage(R.string.download_tip_message);
                    alertDialog.setLeftButton(R.string.still_download, new DownloadConfirmListener(this, author));
                    alertDialog.setRightButton(R.string.cancel);
                    alertDialog.show();
                } else {
                    downloadArticle(author);
                }
            }
        }
    }

    /**
     * Called directly, or after confirmation through the DownloadConfirmListener built with this
     * dialog and the author.
     */
    final void downloadArticle(Author author) {
        DownloadUtils.downloadArticleAudio(author, article, new ArticleDownloadCallback(ArticleMoreDialog.this));
    }

    @Override
    public void onError(IflyException e) {}

    @Override
    public void onLoadStart() {}


}
