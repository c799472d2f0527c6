/*
 * Opens a downloaded audio record when its row is tapped, after checking that the local file still
 * exists. When the adapter record's outer type is "author", it collects the item ids of every
 * visible download that shares that record's outer id and type, loads those articles, and starts
 * ArticleController on the tapped article with that list. When the type is "book", it loads the
 * book and the chapter numbered by the item id and launches audio reading. Any other type does
 * nothing.
 */
package com.alnedex.hmreader.app.mine.list;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.ant.topnotifyview.TopNotifyView;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.article.controller.ArticleController;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.book.controller.BookReadController;
import com.alnedex.hmreader.common.download.AudioDownloadUris;
import com.alnedex.hmreader.common.store.ArticleManager;
import com.alnedex.hmreader.common.store.AudioChapterManager;
import com.alnedex.hmreader.common.store.BookManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class RecordClickListener implements View.OnClickListener {
    final DownloadedAdapter adapter;
    final String path;
    final Context context;
    final String itemId;
    final String outerId;

    RecordClickListener(DownloadedAdapter adapter, String path, Context context, String itemId, String outerId) {
        this.adapter = adapter;
        this.path = path;
        this.context = context;
        this.itemId = itemId;
        this.outerId = outerId;
    }

    @Override
    public void onClick(View v) {
        // path must be non-null, because new File(null) throws NullPointerException.
        final File f = new File(path);
        if (!f.exists()) {
            // A missing file shows a notice only when the context is an Activity; otherwise the
            // click just returns.
            if (context instanceof Activity) {
                TopNotifyView.a((Activity) context, context.getString(R.string.file_not_found)).a();
            }
            return;
        }

        // The branch follows the adapter's shared record, while the tapped row supplies only path,
        // itemId and outerId.
        if ("author".equals(adapter.record.getOuterType())) {
            String[] cols = new String[]{"_id", "outer_type", "outer_id", "outer_item_id"};
            String sel = "visibility=? AND outer_id=? AND outer_type=?";
            // Matches visibility 1 together with the record's own outer id and outer type.
            String[] selArgs = new String[]{String.valueOf(1), adapter.record.getOuterId(), adapter.record.getOuterType()};
            Cursor cursor = context.getContentResolver().query(AudioDownloadUris.CONTENT_URI, cols, sel, selArgs, null);
            if (cursor != null) {
                List<String> itemIds = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // This local itemId shadows the field only inside the loop; the article lookup
                    // after the loop uses the tapped row's field.
                    String itemId = cursor.getString(cursor.getColumnIndex("outer_item_id"));
                    itemIds.add(itemId);
                }
                cursor.close();

                // The ids are copied into an ArrayList, the list type that ArticleController.start
                // takes.
                ArrayList<Article> articles = new ArrayList<>(ArticleManager.getInstance().getArticlesByIds(itemIds));
                Article article = ArticleManager.getInstance().getArticleById(itemId);
                ArticleController.start(context, article, articles);
            }
        } else if ("book".equals(adapter.record.getOuterType())) {
            Book book = BookManager.getInstance().queryBook(outerId);
            // itemId must be a decimal integer string; otherwise parseInt throws
            // NumberFormatException, and it also throws on null.
            AudioChapter audioChapter = AudioChapterManager.getInstance().getChapter(outerId, Integer.parseInt(itemId));
            BookReadController.launchAudio(context, book, audioChapter, "from_book_detail");
        }

    }
}
