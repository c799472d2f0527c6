/*
 * Receiver for the shelf-refresh local broadcast; every intent it receives makes the owning
 * fragment call refreshShelf, without reading the intent's contents.
 */
package com.alnedex.hmreader.app.bookshelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShelfRefreshReceiver extends BroadcastReceiver {

    final BookshelfFragment owner;

    ShelfRefreshReceiver(BookshelfFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.refreshShelf();
    }

}
