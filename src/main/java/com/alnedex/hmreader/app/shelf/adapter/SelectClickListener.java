/*
 * Click handler for a cell's check box. For a real book it toggles the adapter's flag at the
 * position captured at bind time, mirrors the flag on the check box, and pushes the updated count
 * to the select listener. Clicks on the add tile are ignored.
 */
package com.alnedex.hmreader.app.shelf.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.alnedex.hmreader.app.bean.Book;

class SelectClickListener implements View.OnClickListener {

    final ShelfAdapter adapter;
    final Book book;
    final int position;
    final CheckBox checkBox;

    SelectClickListener(ShelfAdapter adapter, Book book, int position, CheckBox checkBox) {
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
