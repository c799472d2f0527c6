/*
 * Grid adapter for the bookshelf that keeps a boolean flag array beside the book list, indexed by
 * position. ShelfFragment turns select mode on and off, and the cell listeners toggle the flags.
 * deleteSelected removes the flagged books from the store and from the list, sends their ids to
 * ShelfSaver, and resizes the flags. bindView draws each real book with its tags and check box,
 * and draws the entry with an empty id or name as a plain add tile. The books field holds the same
 * list object passed in, so removals here also change the caller's list.
 */
package com.alnedex.hmreader.app.shelf.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.shelf.view.SaveView;
import com.alnedex.hmreader.app.shelf.view.ShelfSelectListener;
import com.alnedex.hmreader.app.shelf.sync.ShelfSaver;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;
import com.alnedex.hmreader.common.store.BookManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShelfAdapter extends BaseListAdapter<Book> implements SaveView {

    /**
     * One flag per list position. It must be at least as long as books, because bindView and the
     * click listeners index it by position.
     */
    boolean[] selected;
    private boolean selectMode;
    ShelfSelectListener selectListener;
    private List<Book> books;
    ShelfSaver shelfPresenter;

    /**
     * Flags are sized from items, so 5 books plus the add tile give 6 flags, all false.
     */
    public ShelfAdapter(Context context, List<Book> items, int layoutId, ShelfSelectListener listener) {
        super(context, items, layoutId);
        selected = new boolean[items.size()];
        selectListener = listener;
        this.books = items;
        shelfPresenter = new ShelfSaver(this);
    }

    /**
     * Collects flagged books, skips any with an empty id, and clears each flag as it goes.
     */
    public void deleteSelected() {
        List<Book> deleteBooks = new ArrayList<Book>();
        if (selected != null) {
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    if (!books.get(i).getBookId().equals("")) {
                        deleteBooks.add(books.get(i));
                    }
                    selected[i] = false;
                }
            }
            // The store, the in-memory list and the server save all receive the same filtered
            // list.
            BookManager.getInstance().deleteBooks(deleteBooks);
            books.removeAll(deleteBooks);
            shelfPresenter.save(buildDeleteParams(deleteBooks));
            // The list is now shorter, so the flags are rebuilt to its new size. For example, 6
            // entries with 2 deleted give 4 new false flags.
            selected = new boolean[books.size()];
            clearSelection();
            // The fragment leaves select mode, and that redraws the grid.
            selectListener.exitSelectMode2();
        }
    }

    /**
     * Builds indexed keys, so two books give delBooks[0].bookId and delBooks[1].bookId. An empty
     * list gives an empty map.
     */
    public Map<String, Object> buildDeleteParams(List<Book> deleteBooks) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < deleteBooks.size(); i++) {
            params.put("delBooks[" + i + "].bookId", deleteBooks.get(i).getBookId());
        }
        return params;
    }

    /**
     * Clears every flag except the last slot, which showBooks fills with the add tile.
     */
    public void clearSelection() {
        if (selected != null) {
            for (int i = 0; i < selected.length; i++) {
                if (i != selected.length - 1) {
                    selected[i] = false;
                }
            }
        }
    }

    public List<Book> getBooks() {
        return books;
    }

    /**
     * Sets every flag except the last. For example, 4 books plus the tile set 4 of 5 flags, so
     * getSelectedCount returns 4.
     */
    public void selectAll() {
        if (selected != null) {
            for (int i = 0; i < selected.length; i++) {
                if (i != selected.length - 1) {
                    selected[i] = true;
                }
            }
        }
    }

    /**
     * Counts the set flags across the whole array, including the last slot.
     */
    public int getSelectedCount() {
        int count = 0;
        if (selected != null) {
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void bindView(ViewHolder holder, Book item, final int position) {
        RelativeLayout shelfLayout = (RelativeLayout) holder.findView(R.id.shelf_layout);
        ImageView bg = (ImageView) shelfLayout.findViewById(R.id.bg);
        TextView name = (TextView) shelfLayout.findViewById(R.id.book_name);
        SimpleDraweeView bookCover = (SimpleDraweeView) shelfLayout.findViewById(R.id.msgImage);
        ImageView listenTag = (ImageView) shelfLayout.findViewById(R.id.listen_tag);
        ImageView updateTag = (ImageView) shelfLayout.findViewById(R.id.update_tag);
        ImageView offShelfTag = (ImageView) shelfLayout.findViewById(R.id.off_shelf_tag);
        final CheckBox deleteSelect = (CheckBox) shelfLayout.findViewById(R.id.delete_select);
        // Only a non-null item with a non-empty id and name is drawn as a book; anything else
        // takes the add-tile branch.
        if (item != null && !"".equals(item.getBookId()) && !"".equals(item.getName())) {
            if (item.getReadType() == Book.BOOK_READ_TYPE_AUDIO || item.getReadType() == Book.BOOK_READ_TYPE_TTS) {
                listenTag.setVisibility(View.VISIBLE);
            } else {
                listenTag.setVisibility(View.GONE);
            }
            if (item.getUpdateStatus()) {
                updateTag.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the update tag's space in the layout, whereas GONE would remove
                // it.
                updateTag.setVisibility(View.INVISIBLE);
            }
            if (Book.OFF_THE_SHELF.equals(item.getOffShelf())) {
                offShelfTag.setVisibility(View.VISIBLE);
            } else {
                offShelfTag.setVisibility(View.GONE);
            }
            name.setText(item.getName());
            bookCover.setImageURI(item.absoluteCoverUrl());
            bg.setVisibility(View.VISIBLE);
            if (selectMode) {
                deleteSelect.setVisibility(View.VISIBLE);
                // Reads this position's flag, so the flag array must cover every position in the
                // list.
                deleteSelect.setChecked(selected[position]);
            } else {
                deleteSelect.setVisibility(View.GONE);
            }
            // New listeners are attached on each bind, because the item, position and check box
            // come from this call.
            deleteSelect.setOnClickListener(new SelectClickListener(this, item, position, deleteSelect));
            if (selectMode) {
                shelfLayout.setOnClickListener(new ItemClickListener(this, item, position, deleteSelect));
            } else {
                // Outside select mode the cell is made non-clickable, so taps go to the grid's
                // item click handling in ShelfFragment.
                shelfLayout.setClickable(false);
            }
        } else {
            listenTag.setVisibility(View.GONE);
            updateTag.setVisibility(View.INVISIBLE);
            offShelfTag.setVisibility(View.GONE);
            deleteSelect.setVisibility(View.GONE);
            // The add tile shows a fixed cover image from this app's package, with no background
            // and no name.
            bookCover.setImageURI(Uri.parse("res://" + IflyHelper.getPackageName() + "/2130837877"));
            bookCover.setBackgroundResource(0);
            bg.setVisibility(View.INVISIBLE);
            name.setText("");
            shelfLayout.setClickable(false);
        }
    }

    /**
     * Save results are ignored. The local delete has already finished before the save is
     * requested.
     */
    @Override
    public void onSaveSuccess() {

    }

    @Override
    public void onSaveFailed() {

    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Replaces the flag array as given, so the caller must size it to getCount(), as
     * onItemLongClick does.
     */
    public void setSelected(boolean[] selected) {
        this.selected = selected;
    }
}
