/*
 * Binds each Book into a row, setting its cover, name and description, and puts a BookOpenListener
 * for that book on the whole row; views are looked up through the ViewHolder passed to bindView.
 */
package com.alnedex.hmreader.app.article.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;

import java.util.List;

/**
 * An author's books; a row opens the book's detail page.
 */
public class BookListAdapter extends BaseListAdapter<Book> {

    Context context;

    public BookListAdapter(Context context, List<Book> books, int layout) {
        super(context, books, layout);
        this.context = context;
    }

    @Override
    public void bindView(ViewHolder holder, Book book, int position) {
        View layout = holder.findView(R.id.layout);
        SimpleDraweeView cover = holder.findView(R.id.msgImage);
        TextView name = holder.findView(R.id.bookName);
        TextView description = holder.findView(R.id.bookDescription);
        // A null book leaves the reused row's previous cover and texts in place, yet the row still
        // gets a click listener carrying null.
        if (book != null) {
            cover.setImageURI(book.absoluteCoverUrl());
            name.setText(book.getName());
            description.setText(book.getDescription());
        }
        // A new listener is set on every bind and replaces the one left from the row's previous
        // item.
        layout.setOnClickListener(new BookOpenListener(this, book));
    }
}
