/*
 * Top-anchored dialog that offers book actions from the reading screen: bookmark toggle, book
 * detail, feedback, sharing and link copying. Instances come from create, which builds the Impl
 * subclass and fills the book, source, position and page fields. The subclass binds the views and
 * then calls updateMenuState, which needs both those views and those fields set. Each action
 * dismisses the dialog first and then acts. Every dismissal sends a local broadcast, and bookmark
 * changes are not stored here but sent out as broadcasts.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.book.reading.BookmarkManager;
import com.alnedex.hmreader.app.share.helper.ShareHelper;
import com.alnedex.hmreader.app.share.bean.ShareInfo;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.base.TopNotifyDialogFragment;
import com.alnedex.hmreader.common.network.FeatureConfig;

public class ReadMenuMoreDialog extends TopNotifyDialogFragment {

    Book book;

    String source;

    String sourceName;

    int position;

    TextChapter.PageInfo pageInfo;

    boolean bookmarked;

    ImageButton bookmarkButton;

    LinearLayout shareLayout;

    View divider;

    ShareHelper shareHelper;

    ShareInfo shareInfo;

    public static ReadMenuMoreDialog create(Book book, String source, String sourceName, int position, TextChapter.PageInfo pageInfo) {
        // The Impl subclass is returned because it does the view binding and click wiring; a plain
        // instance would never get its views or listeners.
        ReadMenuMoreDialog dialog = new ReadMenuMoreDialogImpl();
        dialog.book = book;
        dialog.source = source;
        dialog.sourceName = sourceName;
        dialog.position = position;
        dialog.pageInfo = pageInfo;
        return dialog;
    }

    /**
     * Recomputes the bookmark state for the current page from stored bookmarks, and builds a fresh
     * share helper every time the views are bound.
     */
    void updateMenuState() {
        divider.setVisibility(FeatureConfig.isShowShare() ? View.VISIBLE : View.GONE);
        shareLayout.setVisibility(FeatureConfig.isShowShare() ? View.VISIBLE : View.GONE);

        // This cached flag decides which request toggleBookmark sends, so it has to match the icon
        // set just below.
        bookmarked = new BookmarkManager().hasBookmark(book.getBookId(), pageInfo);
        if (bookmarked) {
            bookmarkButton.setImageResource(R.mipmap.ic_bookmark_added_normal);
        } else {
            bookmarkButton.setImageResource(R.mipmap.ic_bookmark_not_added_normal);
        }

        shareHelper = new ShareHelper(getContext());
        shareInfo = new ShareInfo();
        if (book != null) {
            shareInfo.setShareId(book.getBookId());
            shareInfo.setShareTitle(book.getName());
            shareInfo.setShareText(book.getDescription());
            shareInfo.setShareImageUrl(book.absoluteCoverUrl());
            shareInfo.setShareType(1);
            shareInfo.setShareBookAuthor(book.getAuthor());
        }
        shareHelper.setShareInfo(shareInfo);
    }

    void close() {
        dismiss();
    }

    void toggleBookmark() {
        // Only the flag and the icon change locally; the actual add or delete is left to whoever
        // receives the broadcast.
        dismiss();
        Intent intent;
        if (bookmarked) {
            intent = new Intent("com.alnedex.hmread.DELETE_BOOKMARK");
            bookmarkButton.setImageResource(R.mipmap.ic_bookmark_not_added_normal);
        } else {
            intent = new Intent("com.alnedex.hmread.ADD_BOOKMARK");
            bookmarkButton.setImageResource(R.mipmap.ic_bookmark_added_normal);
        }
        // The flag is flipped after the action is chosen, so the next click sends the opposite
        // request.
        bookmarked = !bookmarked;
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    void openBookDetail() {
        dismiss();
        BookDetailPage.start(getActivity(), book.getBookId());
    }

    void openFeedback() {
        dismiss();
        ErrorCorrectionActivity.startErrorCorrection(getActivity(), 0, book.getBookId(), source, sourceName, position);
    }

    void shareToMoment() {
        dismiss();
        shareHelper.shareToWechatMoments();
    }

    void shareToWechat() {
        dismiss();
        shareHelper.shareToWechat();
    }

    void shareToQq() {
        dismiss();
        shareHelper.shareToQQ();
    }

    void shareToQzone() {
        dismiss();
        shareHelper.shareToQZone();
    }

    void shareToSina() {
        dismiss();
        shareHelper.shareToSinaWeibo();
    }

    void copyLink() {
        dismiss();
        // Prefixing "" turns a null URL into the text "null" rather than throwing; the cast on the
        // next line requires the host context to be a BaseActivity.
        IflyHelper.copyText(getContext(), "" + shareHelper.buildShareUrl());
        ((BaseActivity) getContext()).showToast(R.string.share_copy_link, Toast.LENGTH_LONG);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal, whether from an action or from the user closing the dialog, sends the
        // dismiss broadcast after the base handling.
        super.onDismiss(dialog);
        Intent intent = new Intent("com.alnedex.hmread.DISMISS_MORE_MENU");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
}
