/*
 * Binds books to rows that show a cover, a title and an author, and highlights the search keyword
 * in both text fields. Each row gets a BookListClickListener that opens the book's detail page.
 * The keyword is fixed at construction.
 */
package com.alnedex.hmreader.app.search.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;
import com.alnedex.hmreader.common.widget.HighLightTextView;

import java.util.List;

public class BookListAdapter extends BaseListAdapter<Book> {

    private String keyword = "";
    Context context;

    public BookListAdapter(Context context, List<Book> data, int layoutResId, String keyword) {
        super(context, data, layoutResId);
        this.keyword = keyword;
        this.context = context;
    }

    /**
     * Plain pass-throughs to BaseListAdapter for the fixed count; they add no behaviour.
     */
    @Override
    public void setFixedCount(int fixedCount) {
        super.setFixedCount(fixedCount);
    }

    @Override
    public int getFixedCount() {
        return super.getFixedCount();
    }

    @Override
    public void bindView(ViewHolder viewHolder, Book book, int position) {
        RelativeLayout view = (RelativeLayout) viewHolder.findView(R.id.layout);
        HighLightTextView title = (HighLightTextView) view.findViewById(R.id.bookTitle);
        HighLightTextView author = (HighLightTextView) view.findViewById(R.id.bookAuthor);
        SimpleDraweeView mImageView = (SimpleDraweeView) view.findViewById(R.id.msgImage);

        // A null book leaves the row's earlier text and image in place; the click listener is
        // still set afterwards.
        if(book != null) {
            title.setText(book.getName());
            author.setText(book.getAuthor());
            mImageView.setImageURI(book.absoluteCoverUrl());
            title.highlightText(keyword);
            author.highlightText(keyword);
        }

        view.setOnClickListener(new BookListClickListener(this, book));
    }
}
