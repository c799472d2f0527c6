/*
 * Fades and shows or hides the author page's header as its collapsing app bar scrolls. Each offset
 * change sets the header's alpha from the scrolled distance. It then moves the activity's shared
 * appBarState among EXPANDED, COLLAPSED and INTERNEDIATE, and sets visibility only when that state
 * actually changes.
 */
package com.alnedex.hmreader.app.article.controller;

import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.view.View;

import com.iflytek.lab.util.CommonUtils;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    final AuthorDetailActivity activity;

    AppBarOffsetListener(AuthorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        System.out.println(" verticalOffset " + verticalOffset);
        // AppBarLayout reports the offset as zero or negative while collapsing, so negating it
        // gives a positive distance scrolled.
        verticalOffset *= -1;
        // Fraction of the dp2px(172) span already scrolled. If that returns 516, an offset of 258
        // gives 0.5, leaving the header half transparent.
        float percent = ((float) verticalOffset) / CommonUtils.dp2px(this.activity, 172.0F);
        // setAlpha needs API level 11, so older devices keep the header opaque.
        if (Build.VERSION.SDK_INT >= 11) {
            this.activity.headerLayout.setAlpha(1 - percent);
        }
        // Visibility is set only on a state transition, so repeated offsets within one state don't
        // set it again.
        if (verticalOffset == 0) {
            if (this.activity.appBarState != AuthorDetailActivity.AppBarState.EXPANDED) {
                this.activity.appBarState = AuthorDetailActivity.AppBarState.EXPANDED;
                this.activity.headerLayout.setVisibility(View.VISIBLE);
            }
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (this.activity.appBarState != AuthorDetailActivity.AppBarState.COLLAPSED) {
                this.activity.appBarState = AuthorDetailActivity.AppBarState.COLLAPSED;
                this.activity.headerLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            // Any partial scroll counts as intermediate and makes the header visible again, for
            // example after it was hidden when fully collapsed.
            if (this.activity.appBarState != AuthorDetailActivity.AppBarState.INTERNEDIATE) {
                if (this.activity.appBarState == AuthorDetailActivity.AppBarState.COLLAPSED) {
                }
                this.activity.appBarState = AuthorDetailActivity.AppBarState.INTERNEDIATE;
                this.activity.headerLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
