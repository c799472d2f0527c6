/*
 * Click handler attached in onViewChanged; every click calls selectAll on the owning fragment,
 * whatever view was clicked.
 */
package com.alnedex.hmreader.app.bookshelf;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {

	final BookshelfFragment owner;
    
    SelectAllClickListener(BookshelfFragment fragment) {
        this.owner = fragment;
    }
    
    @Override
    public void onClick(View paramView) {
        owner.selectAll();
    }
    
}
