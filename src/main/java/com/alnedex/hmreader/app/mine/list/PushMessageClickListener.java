/*
 * Opens the target of a tapped push message. It marks the message read first, then message type
 * "1" opens a book detail page and type "2" opens an article, both by the message id. Type "3"
 * opens a web view with the message title and HTML, and any other type is only marked read.
 */
package com.alnedex.hmreader.app.mine.list;

import android.view.View;

import com.alnedex.hmreader.app.article.controller.ArticleDetailBaseActivity;
import com.alnedex.hmreader.app.bean.PushMessageInfo;
import com.alnedex.hmreader.app.book.controller.BookDetailPage;
import com.alnedex.hmreader.app.common.controller.WebViewBaseActivity;

class PushMessageClickListener implements View.OnClickListener {

    final PushMessageAdapter owner;
    final PushMessageInfo message;

    PushMessageClickListener(PushMessageAdapter owner, PushMessageInfo message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        message.setRead(true);
        if ("1".equals(message.getMsgType())) {// bookDetail
            // The context is taken from the owning adapter at click time and is used to start each
            // screen.
            BookDetailPage.start(owner.context, message.getMsgId());
        } else if ("2".equals(message.getMsgType())) {// ArticleDetail
            ArticleDetailBaseActivity.startById(owner.context, message.getMsgId());
        } else if ("3".equals(message.getMsgType())) {// html
            WebViewBaseActivity.openWithTitle(owner.context, message.getMsgTitle(), message.getMsghtml());
        }
    }
}
