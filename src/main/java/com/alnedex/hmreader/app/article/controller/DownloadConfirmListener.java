/*
 * Click handler for an AlertDialog button. It keeps the ArticleMoreDialog and the Author it was
 * built with, and on click passes that author to the dialog's downloadArticle.
 */
package com.alnedex.hmreader.app.article.controller;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;
import com.alnedex.hmreader.app.bean.Author;

/**
 * "Still download" on the cellular warning: downloads the article's audio.
 */
class DownloadConfirmListener implements AlertDialog.OnClickListener {

    final ArticleMoreDialog owner;
    final Author author;

    DownloadConfirmListener(ArticleMoreDialog owner, Author author) {
        this.owner = owner;
        this.author = author;
    }

    @Override
    public void onClick(View v) {
        owner.downloadArticle(author);
    }
}
