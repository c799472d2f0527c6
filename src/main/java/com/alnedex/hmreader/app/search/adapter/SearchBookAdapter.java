/*
 * Binds book search results to rows with a cover, name, description, author, anchor, serial
 * status, word count and audio marker, highlighting the keyword in the four text fields. Fields
 * equal to the text "null" are skipped. Author and anchor become INVISIBLE when they are empty, so
 * the layout keeps their space. When the search ad config is open, rows that isAdPosition picks
 * show an ad container. If the container has no child yet, an ad is loaded through AdManager with
 * a SearchAdListener.
 */
package com.alnedex.hmreader.app.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.ad.AdManager;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;
import com.alnedex.hmreader.common.widget.HighLightTextView;

import java.util.List;

public class SearchBookAdapter extends BaseListAdapter<Book> {

    private String keyword = "";
    Context context;

    public SearchBookAdapter(Context context, List<Book> data, int layoutResId, String keyword) {
        super(context, data, layoutResId);
        this.context = context;
        this.keyword = keyword;
    }

    @Override
    public void bindView(ViewHolder viewHolder, Book book, int position) {
        RelativeLayout view = (RelativeLayout) viewHolder.findView(R.id.layout);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.msgImage);
        HighLightTextView bookName = (HighLightTextView) view.findViewById(R.id.bookName);
        HighLightTextView bookDescription = (HighLightTextView) view.findViewById(R.id.bookDescription);
        HighLightTextView bookAuthor = (HighLightTextView) view.findViewById(R.id.bookAuthor);
        HighLightTextView bookAnchor = (HighLightTextView) view.findViewById(R.id.bookAnchor);
        TextView bookType = (TextView) view.findViewById(R.id.book_type);
        TextView bookWords = (TextView) view.findViewById(R.id.book_words);
        LinearLayout adViewLayout = (LinearLayout) view.findViewById(R.id.adViewLayout);
        View isAudio = viewHolder.findView(R.id.isAudio);
        // A null book hides the audio marker.
        isAudio.setVisibility(book != null && book.hasAudio() ? View.VISIBLE : View.GONE);

        if(book != null) {
            // Only an exactly empty cover URL skips the image; any other value, including the text
            // "null", goes to absoluteCoverUrl.
            if (!"".equals(book.getCoverUrl())) {
                image.setImageURI(book.absoluteCoverUrl());
            }

            if (!"null".equals(book.getName())) {
                bookName.setText(book.getName());
            }
            if (!"null".equals(book.getDescription())) {
                bookDescription.setText(book.getDescription());
            }
            // An empty or "null" author is hidden; a later valid author on the same row turns the
            // field VISIBLE again.
            if ("null".equals(book.getAuthor()) || TextUtils.isEmpty(book.getAuthor())) {
                bookAuthor.setVisibility(View.INVISIBLE);
            } else {
                bookAuthor.setText(book.getAuthor());
                bookAuthor.setVisibility(View.VISIBLE);
            }
            if (!"null".equals(book.getSerialStatus())) {
                bookType.setText(book.getSerialStatus());
            }
            if ("null".equals(book.getAnchor()) || TextUtils.isEmpty(book.getAnchor())) {
                bookAnchor.setVisibility(View.INVISIBLE);
            } else {
                bookAnchor.setText(book.getAnchor());
                bookAnchor.setVisibility(View.VISIBLE);
            }
            bookAnchor.highlightText(keyword);
            bookName.highlightText(keyword);
            bookDescription.highlightText(keyword);
            bookAuthor.highlightText(keyword);

            // Any exception from the word-count conversion is printed and leaves the previous word
            // text in place.
            try {
                bookWords.setText(IflyHelper.wordsToWanUnit(book.getWords()));
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        view.setOnClickListener(new BookClickListener(this, book));

        // All three null checks guard the chained read; when ads are off, the visibility of
        // adViewLayout is not changed.
        if(AdManager.adConfig != null && AdManager.adConfig.searchConfig != null && AdManager.adConfig.searchConfig.isOpen()) {
            if (isAdPosition(position)) {
                // A single child means the ad has already been loaded into this slot.
                if (adViewLayout.getChildCount() == 1) {
                    adViewLayout.setVisibility(View.VISIBLE);
                } else {
                    // The slot stays hidden until it holds the ad, and loadSearchAd runs again on
                    // each bind while the slot is still empty.
                    adViewLayout.setVisibility(View.GONE);
                    AdManager.loadSearchAd(context, new SearchAdListener(this,adViewLayout));
                }
            } else {
                adViewLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true when position modulo interval equals start, so interval 10 with start 3 matches
     * 3, 13 and 23. Any exception, such as from a zero interval or a null config, is caught and
     * gives false.
     */
    public boolean isAdPosition(int position){
        // Ad slots repeat every interval items, offset by start.
        try {
            int interval = AdManager.adConfig.searchConfig.interval;
            int start = AdManager.adConfig.searchConfig.start;
            if (position%interval == start)
                return true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
