/*
 * Bottom sheet for sharing a book. The constructor lays out a screen-wide dialog at the bottom of
 * the window, registers itself for the close button and six share targets, and builds a ShareInfo
 * from the book for ShareHelper. onClick dismisses the dialog for every button, then hands the
 * chosen target to ShareHelper or copies the share link.
 */
package com.alnedex.hmreader.app.book.controller;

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
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.share.helper.ShareHelper;
import com.alnedex.hmreader.app.share.bean.ShareInfo;
import com.alnedex.hmreader.common.base.BaseActivity;

public class ShareDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private Book book;
	private ShareInfo shareInfo;
	private ShareHelper shareManager;

	public ShareDialog(Context context, Book book) {
		super(context, R.style.ListViewFastScrollThumb);
		this.context = context;
		this.book = book;
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_author_share_layout);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawable(new ColorDrawable(context.getResources()
				.getColor(R.color.white)));
		WindowManager.LayoutParams params = window.getAttributes();
		// Taking the width from the screen width makes the dialog span the full screen; the other
		// window attributes keep their values.
		params.width = CommonUtils.getScreenWidth(context);
		window.setAttributes(params);
		this.findViewById(R.id.btn_close).setOnClickListener(this);
		this.findViewById(R.id.wechatMoments_layout).setOnClickListener(this);
		this.findViewById(R.id.wechat_layout).setOnClickListener(this);
		this.findViewById(R.id.qq_layout).setOnClickListener(this);
		this.findViewById(R.id.qzone_layout).setOnClickListener(this);
		this.findViewById(R.id.sina_layout).setOnClickListener(this);
		this.findViewById(R.id.link_layout).setOnClickListener(this);
		shareInfo = new ShareInfo();
		// A null book leaves the ShareInfo unfilled, but it is still handed to ShareHelper.
		if (book != null) {
			shareInfo.setShareId(book.getBookId());
			shareInfo.setShareTitle(book.getName());
			shareInfo.setShareText(book.getDescription());
			shareInfo.setShareImageUrl(book.absoluteCoverUrl());
			shareInfo.setShareType(1);
			shareInfo.setShareBookAuthor(book.getAuthor());
		}
		shareManager = new ShareHelper(context);
		shareManager.setShareInfo(shareInfo);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means every button closes the dialog; the close button has no case of
		// its own and falls to default.
		dismiss();
		switch (v.getId()) {
		case R.id.wechatMoments_layout: {
			shareManager.shareToWechatMoments();
			break;
		}
		case R.id.wechat_layout: {
			shareManager.shareToWechat();
			break;
		}
		case R.id.qq_layout: {
			shareManager.shareToQQ();
			break;
		}
		case R.id.qzone_layout: {
			shareManager.shareToQZone();
			break;
		}
		case R.id.sina_layout: {
			if (shareManager == null) {
				((BaseActivity)context).showToast(R.string.share_failure, 2);
			} else {
				shareManager.shareToSinaWeibo();
			}
			break;
		}
		case R.id.link_layout: {
			// The link is copied as text, and the "" + turns a null URL into the text "null". The
			// toast below casts context to BaseActivity, so the dialog must be created with one.
			if (shareInfo != null) {
				IflyHelper.copyText(context, "" + shareManager.buildShareUrl());
				((BaseActivity)context).showToast(R.string.share_copy_link, 1);
			}
			break;
		}
		default:
			break;
		}
	}
}
