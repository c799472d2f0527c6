/*
 * Pager adapter that serves the owner's existing page views rather than creating new ones. Each
 * page's key object is its own view, so pages are matched by identity. Pages are attached to and
 * detached from the container by their position in the owner's pageViews list.
 */
package com.alnedex.hmreader.common.media.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class ViewPagerAdapter extends PagerAdapter  {
    final AudioPlayerView owner;

    ViewPagerAdapter(AudioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // The size is read from the list on each call, so the list has to stay in step with
        // notifications to the pager.
        return owner.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed by its list position, not by the object passed in, so the list must
        // not be reordered while pages are attached.
        container.removeView(owner.pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = owner.pageViews.get(position);
        // The same View instance is re-added each time its page comes back, so it must not still
        // have a parent at that point.
        container.addView(page);
        return page;
    }

}
