/*
 * Bottom-anchored share sheet for an Article. The constructor sizes the dialog to the screen
 * width, routes every button to this listener and fills the ShareInfo that one ShareHelper uses
 * for all targets. Each click first dismisses the dialog, then calls the helper's method for the
 * chosen target or copies the helper's share URL to the clipboard.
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

import com.iflytek.lab.util.CommonUtils;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.share.bean.ShareInfo;
import com.alnedex.hmreader.app.share.helper.ShareHelper;
import com.alnedex.hmreader.common.base.BaseActivity;

/**
 * 作家分享对话框
 */
public class AuthorShareDialog extends Dialog implements android.view.View.OnClickListener{
	
	private Context context;
	private Article article;
	private ShareInfo shareInfo;
	private ShareHelper shareHelper;
	
	public AuthorShareDialog(Context context,Article article) {
		// The article must be non-null, since its getters are read below without a check.
		super(context, R.style.ListViewFastScrollThumb);
		this.context = context;
		this.article = article;
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_author_share_layout);
		Window dialogWindow = getWindow();
		// Pinned to the bottom on a white background, with the width taken from
		// CommonUtils.getScreenWidth so the sheet spans the display.
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		layoutParams.width = CommonUtils.getScreenWidth(context);
		dialogWindow.setAttributes(layoutParams);
		// btn_close has no case in onClick, so a click on it only dismisses the dialog.
		findViewById(R.id.btn_close).setOnClickListener(this);
		findViewById(R.id.wechatMoments_layout).setOnClickListener(this);
		findViewById(R.id.wechat_layout).setOnClickListener(this);
		findViewById(R.id.qq_layout).setOnClickListener(this);
		findViewById(R.id.qzone_layout).setOnClickListener(this);
		findViewById(R.id.sina_layout).setOnClickListener(this);
		findViewById(R.id.link_layout).setOnClickListener(this);
		
		//========= 构建文章分享分享 ======
		shareInfo = new ShareInfo();
        shareInfo.setShareId(article.getArticleId());
        shareInfo.setShareTitle(article.getTitle());
        shareInfo.setShareText(article.getAuthor());
        shareInfo.setShareImageUrl(article.absoluteCoverUrl());
        // An audio link is added only when an audio URL exists and isn't the literal "null"
        // string.
        if (!TextUtils.isEmpty(article.getAudioUrl()) && !"null".equals(article.getAudioUrl()))
            shareInfo.setShareAudioLink(article.absoluteAudioUrl());
        shareInfo.setShareType(2);
        shareHelper = new ShareHelper(context);
        shareHelper.setShareInfo(shareInfo);
	}

	@Override
	public void onClick(View v) {
		// Dismissed before dispatch, so the dialog closes even for a target that returns early.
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
			if(shareHelper==null){
				((BaseActivity) context).showToast(R.string.share_failure, 2);
				return;
			}
			shareHelper.shareToSinaWeibo();
			break;
		case R.id.link_layout:
			if (shareInfo != null) {
				// Concatenating with "" turns a null URL into the text "null" instead of throwing.
				// The context must be a BaseActivity here, because it is cast to show the toast.
				IflyHelper.copyText(context, ""+shareHelper.buildShareUrl());
				((BaseActivity) context).showToast(R.string.share_copy_link, 1);
			}
			break;
		default:
			break;
		}
	}
	
}
