/*
 * On click, launches the book reader with no book given, a true flag and the "from_shortcut"
 * source tag.
 */
package com.alnedex.hmreader.common.base;

import android.view.View;

import com.alnedex.hmreader.app.book.controller.BookReadController;

class ShortcutClickListener
    implements View.OnClickListener
{
    final MainActivity activity;

    ShortcutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BookReadController.launchBook(activity, null, true, "from_shortcut");
    }
}
