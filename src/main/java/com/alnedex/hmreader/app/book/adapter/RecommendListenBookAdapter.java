/*
 * Fills each recommended-book row with the cover image, name, description, author, serial status
 * and word count. The word count is converted by IflyHelper.wordsToWanUnit. A null book leaves the
 * row's views unchanged.
 */
package com.alnedex.hmreader.app.book.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;
import com.alnedex.hmreader.common.widget.HighLightTextView;

import java.util.List;

public class RecommendListenBookAdapter extends BaseListAdapter<Book>{

    public RecommendListenBookAdapter(Context context, List<Book> books) {
        super(context, books,R.layout.list_item_recommend_listen_book);
    }

    @Override
    public void bindView(ViewHolder holder, Book book, int position) {
        RelativeLayout layout = (RelativeLayout) holder.findView(R.id.layout);
        // These views are searched inside R.id.layout rather than through the holder, so they must
        // be descendants of that layout.
        SimpleDraweeView icon = (SimpleDraweeView) layout.findViewById(R.id.msgImage);
        HighLightTextView bookName = (HighLightTextView) layout.findViewById(R.id.bookName);
        HighLightTextView desc = (HighLightTextView) layout.findViewById(R.id.bookDescription);
        HighLightTextView author = (HighLightTextView) layout.findViewById(R.id.bookAuthor);
        TextView type = (TextView) layout.findViewById(R.id.book_type);
        TextView words = (TextView) layout.findViewById(R.id.book_words);
        if(book!=null){
            // An empty cover URL skips loading, so the image view is not given a new image.
            if (!"".equals(book.absoluteCoverUrl())) {
                icon.setImageURI(book.absoluteCoverUrl());
            }
            bookName.setText(book.getName());
            desc.setText(book.getDescription());
            author.setText(book.getAuthor());
            type.setText(book.getSerialStatus());
            try {
                // If converting the word count throws, the exception is printed and the word text
                // is not set.
                words.setText(IflyHelper.wordsToWanUnit(book.getWords()));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
