/*
 * Shares a book, article or author through ShareSDK to QQ, QZone, WeChat chat, WeChat Moments or
 * Sina Weibo. A caller builds the helper with a Context, sets a ShareInfo, then calls one shareTo
 * method. Each of these looks up its platform and shows a toast if that app's client is not valid;
 * otherwise it fills ShareParams from the ShareInfo plus a link from buildShareUrl. The helper
 * registers itself as the platform listener, so the outcome arrives in onComplete, onError or
 * onCancel, which report it through the same context. Every message casts the context to
 * BaseActivity, so it must be one.
 */
package com.alnedex.hmreader.app.share.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.iflytek.lab.net.Request;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.share.bean.ShareInfo;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.util.AppConfig;

import java.util.HashMap;

public class ShareHelper implements PlatformActionListener {

    /**
     * Set through setShareInfo and null until then. While it is null, buildShareUrl returns an
     * empty string, shareToQQ does nothing, and shareToSinaWeibo only checks the client.
     */
    private ShareInfo shareInfo;
    /**
     * Held as given; every toast and result message casts it to BaseActivity.
     */
    private Context context;

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public ShareHelper(Context context) {
        this.context = context;
    }

    /**
     * Chooses a base address by share type (1 book, 2 article, 3 author), then appends the id and
     * fixed query parameters. Example: type 2 with id 42 gives the article URL followed by
     * ?articleId=42&userId=...&channelId=...&osType=2&appId=.... Any other type leaves the prefix
     * empty, so the result starts with the bare id.
     */
    public String buildShareUrl() {
        String shareUrl = "";
        if (shareInfo != null) {
            switch (shareInfo.getShareType()) {
                case 1:
                    shareUrl = AppConfig.getConfig().getShareBookUrl() + "?bookId=";
                    break;
                case 2:
                    shareUrl = AppConfig.getConfig().getShareArticleUrl() + "?articleId=";
                    break;
                case 3:
                    shareUrl = AppConfig.getConfig().getShareAuthorUrl() + "?authorId=";
                    break;
            }
            shareUrl = shareUrl + shareInfo.getShareId()
                    + "&userId=" + AppConfig.getUserId()
                    + "&channelId=" + IflyHelper.getChannelId(HMApp.getInstance())
                    + "&osType=2&appId=" + Request.APP_ID;
        }
        return shareUrl;
    }

    public void shareToQQ() {
        // Checked before the client, so with no ShareInfo nothing is shown at all.
        if (null != shareInfo) {
            Platform platform = ShareSDK.getPlatform(QQ.NAME);
            if (!platform.isClientValid()) {
                ((BaseActivity) context).showToast(R.string.no_qq_client);
            } else {
                ShareParams sp = new ShareParams();
                sp.setTitle(shareInfo.getShareTitle());
                sp.setText(shareInfo.getShareText());
                sp.setImageUrl(shareInfo.getShareImageUrl());
                // QQ takes the link as the title URL rather than through setUrl.
                sp.setTitleUrl(buildShareUrl());

                // An empty or null audio link is skipped, so no music URL is set and the share is
                // a plain link.
                if (!TextUtils.isEmpty(shareInfo.getShareAudioLink())) {
                    sp.setMusicUrl(shareInfo.getShareAudioLink());
                }
                platform.setPlatformActionListener(this);
                platform.share(sp);
            }
        }
    }

    /**
     * Fills the same fields as shareToQQ, plus the site name (the share title) and the site URL.
     * buildShareUrl is called twice and builds the link anew each time.
     */
    public void shareToQZone() {
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        if (!platform.isClientValid()) {
            ((BaseActivity) context).showToast(R.string.no_qq_client);
        } else {
            ShareParams sp = new ShareParams();
            sp.setTitle(shareInfo.getShareTitle());
            sp.setText(shareInfo.getShareText());
            sp.setImageUrl(shareInfo.getShareImageUrl());
            sp.setTitleUrl(buildShareUrl());
            sp.setSite(shareInfo.getShareTitle());
            sp.setSiteUrl(buildShareUrl());
            platform.setPlatformActionListener(this);
            platform.share(sp);
        }
    }

    /**
     * Sends a music share when an audio link exists, otherwise a web page, with a title composed
     * according to the share type.
     */
    public void shareToWechatMoments() {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        if (!platform.isClientValid()) {
            ((BaseActivity) context).showToast(R.string.no_wechat_client);
        } else {
            ShareParams sp = new ShareParams();
            if (!TextUtils.isEmpty(shareInfo.getShareAudioLink())) {
                sp.setShareType(Platform.SHARE_MUSIC);
                sp.setMusicUrl(shareInfo.getShareAudioLink());
            } else {
                sp.setShareType(Platform.SHARE_WEBPAGE);
            }

            // Type 3 gives the share_like text, the title in square brackets, a comma and the
            // share text. Type 1 gives the share_i_read text, the book author, the title in double
            // angle brackets and the share_we_read text. Other types use the plain title.
            StringBuffer tittleBuf = new StringBuffer();
            if (shareInfo.getShareType() == 3) {
                tittleBuf.append(context.getString(R.string.share_like))
                        .append("[").append(shareInfo.getShareTitle())
                        .append("],")
                        .append(shareInfo.getShareText());
            } else if (shareInfo.getShareType() == 1) {
                tittleBuf.append(context.getString(R.string.share_i_read))
                        .append(shareInfo.getShareBookAuthor())
                        .append("的<<")
                        .append(shareInfo.getShareTitle())
                        .append(">>,")
                        .append(context.getString(R.string.share_we_read));
            } else {
                tittleBuf.append(shareInfo.getShareTitle());
            }

            sp.setTitle(tittleBuf.toString());
            sp.setText(shareInfo.getShareText());
            // WeChat takes the link through setUrl, not the title URL used for QQ and QZone.
            sp.setUrl(buildShareUrl());
            sp.setImageUrl(shareInfo.getShareImageUrl());
            platform.setPlatformActionListener(this);
            platform.share(sp);
        }
    }

    /**
     * Same as shareToWechatMoments, except that the title is the plain share title.
     */
    public void shareToWechat() {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        if (!platform.isClientValid()) {
            ((BaseActivity) context).showToast(R.string.no_wechat_client);
        } else {
            ShareParams sp = new ShareParams();
            if (!TextUtils.isEmpty(shareInfo.getShareAudioLink())) {
                sp.setShareType(Platform.SHARE_MUSIC);
                sp.setMusicUrl(shareInfo.getShareAudioLink());
            } else {
                sp.setShareType(Platform.SHARE_WEBPAGE);
            }
            sp.setTitle(shareInfo.getShareTitle());
            sp.setText(shareInfo.getShareText());
            sp.setUrl(buildShareUrl());
            sp.setImageUrl(shareInfo.getShareImageUrl());
            platform.setPlatformActionListener(this);
            platform.share(sp);
        }
    }

    /**
     * Weibo gets a single text that ends with the link, plus the image. The client is checked
     * before shareInfo, so a missing client shows a toast even when no ShareInfo is set.
     */
    public void shareToSinaWeibo() {
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (!platform.isClientValid()) {
            ((BaseActivity) context).showToast(R.string.no_sina_client);
        } else if (null != shareInfo) {
            ShareParams sp = new ShareParams();
            StringBuffer shareTextBuffer = new StringBuffer();

            // Type 2 follows the title with the words_and_audio text instead of the share text.
            // Type 3 and all other types use the share text, with one lead string for type 3 and
            // another for the rest.
            if (shareInfo.getShareType() == 2) {
                shareTextBuffer
                        .append(context.getString(R.string.sina_share_text_article))
                        .append(" <<")
                        .append(shareInfo.getShareTitle())
                        .append(">> ")
                        .append(context.getString(R.string.words_and_audio))
                        .append(buildShareUrl());
            } else if (shareInfo.getShareType() == 3) {
                shareTextBuffer
                        .append(context.getString(R.string.sina_share_text_author))
                        .append(" <<")
                        .append(shareInfo.getShareTitle())
                        .append(">> ")
                        .append(shareInfo.getShareText())
                        .append(buildShareUrl());
            } else {
                shareTextBuffer
                        .append(context.getString(R.string.sina_share_text_book))
                        .append(" <<")
                        .append(shareInfo.getShareTitle())
                        .append(">> ")
                        .append(shareInfo.getShareText())
                        .append(buildShareUrl());
            }
            sp.setText(shareTextBuffer.toString());
            sp.setImageUrl(shareInfo.getShareImageUrl());
            platform.setPlatformActionListener(this);
            platform.share(sp);
        }
    }

    /**
     * Each ShareSDK result callback shows its own string and code through the BaseActivity.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        ((BaseActivity) context).showInfo(R.string.share_success, 1);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ((BaseActivity) context).showInfo(R.string.share_failure, 2);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ((BaseActivity) context).showInfo(R.string.share_cancle, 3);
    }
}
