/*
 * Click handler for a whole shelf cell in select mode. For a real book, with non-empty id and
 * name, it flips the adapter's flag at the stored position, syncs the check box, and reports the
 * new selected count. A click on the add tile, which has an empty id and name, changes nothing.
 */
package com.alnedex.hmreader.app.shelf.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.alnedex.hmreader.app.bean.Book;

class ItemClickListener implements View.OnClickListener {

    final ShelfAdapter adapter;
    final Book book;
    final int position;
    final CheckBox checkBox;

    ItemClickListener(ShelfAdapter adapter, Book book, int position, CheckBox checkBox) {
        this.adapter = adapter;
        this.book = book;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        if (!"".equals(book.getBookId()) && !"".equals(book.getName())) {
            adapter.selected[position] = !adapter.selected[position];
            checkBox.setChecked(adapter.selected[position]);
            adapter.selectListener.showSelectedCount(adapter.getSelectedCount());
        }
    }
}
