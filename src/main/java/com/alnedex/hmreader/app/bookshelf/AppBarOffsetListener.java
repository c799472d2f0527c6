/*
 * Tracks how far the shelf's app bar has collapsed and stores that in the fragment's scrollState
 * field, which other code shares. An offset of zero means expanded. An absolute offset at or past
 * the total scroll range means collapsed, and that also hides the sign-in bar. Anything between
 * counts as intermediate.
 */
package com.alnedex.hmreader.app.bookshelf;

import android.support.design.widget.AppBarLayout;
import android.view.View;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    final ShelfFragment fragment;

    AppBarOffsetListener(ShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (fragment.scrollState != ShelfFragment.ScrollState.EXPANDED) {
                fragment.scrollState = ShelfFragment.ScrollState.EXPANDED;
            }
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (fragment.scrollState != ShelfFragment.ScrollState.COLLAPSED) {
                fragment.scrollState = ShelfFragment.ScrollState.COLLAPSED;
                fragment.signInBar.setVisibility(View.GONE);
            }
        } else {
            if (fragment.scrollState != ShelfFragment.ScrollState.INTERNEDIATE) {
                if (fragment.scrollState == ShelfFragment.ScrollState.COLLAPSED) {
                }
                fragment.scrollState = ShelfFragment.ScrollState.INTERNEDIATE;
            }
        }
    }
}
