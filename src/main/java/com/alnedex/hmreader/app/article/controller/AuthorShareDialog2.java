/*
 * Bottom sheet for sharing an author's page. The constructor fills ShareInfo from the author and
 * hands it to ShareHelper; a null author leaves that ShareInfo empty. Each click dismisses the
 * dialog, then either sends the share to the chosen target or copies the share link.
 */
package com.alnedex.hmreader.app.article.controller;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.lab.util.CommonUtils;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Author;
import com.alnedex.hmreader.app.share.helper.ShareHelper;
import com.alnedex.hmreader.app.share.bean.ShareInfo;
import com.alnedex.hmreader.common.base.BaseActivity;

public class AuthorShareDialog2 extends Dialog implements View.OnClickListener {

    /**
     * Must be a BaseActivity, because the toasts cast it to one.
     */
    private Context context;
    private ShareHelper shareHelper;
    private ShareInfo shareInfo;

    public AuthorShareDialog2(Context context, Author author) {
        // Same dialog style as ArticleMoreDialog.
        super(context, R.style.ListViewFastScrollThumb);

        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        //按钮和监听器
        setContentView(R.layout.dialog_author_share_layout);
        // Pins the window to the bottom with a white background and the full screen width.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        WindowManager.LayoutParams lParams = window.getAttributes();
        lParams.width = CommonUtils.getScreenWidth(context);
        window.setAttributes(lParams);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.wechatMoments_layout).setOnClickListener(this);
        findViewById(R.id.wechat_layout).setOnClickListener(this);
        findViewById(R.id.qq_layout).setOnClickListener(this);
        findViewById(R.id.qzone_layout).setOnClickListener(this);
        findViewById(R.id.sina_layout).setOnClickListener(this);
        findViewById(R.id.link_layout).setOnClickListener(this);


        shareInfo = new ShareInfo();
        // With a null author, no field is set, the share type included, and the helper gets an
        // empty ShareInfo.
        if (author != null) {
            shareInfo.setShareId(author.getAuthorId());
            shareInfo.setShareTitle(author.getName());
            shareInfo.setShareText(author.getSummary());
            shareInfo.setShareImageUrl(author.absoluteIconUrl());
            // Authors use share type 3; ArticleMoreDialog uses 2 for articles.
            shareInfo.setShareType(3);
        }


        // The helper is built once here and is never reassigned, so every click case uses this
        // instance.
        shareHelper = new ShareHelper(context);
        shareHelper.setShareInfo(shareInfo);

    }

    @Override
    public void onClick(View v) {
        // Every click closes the dialog first; the close button has no case of its own, so it only
        // dismisses.
        dismiss();
        switch (v.getId()) {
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
                // If the helper is missing, a failure toast shows instead of a share.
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
            default:
                break;
        }
    }

}
