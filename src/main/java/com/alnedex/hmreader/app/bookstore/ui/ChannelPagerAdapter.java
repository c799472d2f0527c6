/*
 * Supplies one browser page per channel to the ViewPager and titles each tab with the channel's
 * title. Each created page gets the parent fragment as its touch listener and is appended to the
 * fragment's pages list, which onTouch walks to reset the other pages' refresh layouts.
 */
package com.alnedex.hmreader.app.bookstore.ui;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alnedex.hmreader.app.bean.Channel;
import com.alnedex.hmreader.common.base.BrowserFragment;
import com.alnedex.hmreader.common.util.AppConfig;

import java.util.List;

class ChannelPagerAdapter extends FragmentPagerAdapter {

    final List channels;
    final ChannelTabFragment fragment;

    ChannelPagerAdapter(ChannelTabFragment tabFragment, FragmentManager fm, List channels) {
        super(fm);
        fragment = tabFragment;
        this.channels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        // The page address is the channel URL passed through AppConfig.buildPageUrl.
        BrowserFragment fragment = BrowserFragment.newInstance(AppConfig.buildPageUrl(((Channel) channels.get(position)).getUrl()));
        fragment.setOnTouchListener(this.fragment);
        // getItem runs only when the pager first creates a page, so pages grows in creation order,
        // not position order.
        this.fragment.pages.add(fragment);
        return fragment;
    }

    /** Keyed by the channel's page, so a reloaded list does not reuse another channel's page. */
    @Override
    public long getItemId(int position) {
        return String.valueOf(((Channel) channels.get(position)).getUrl()).hashCode();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((Channel) channels.get(position)).getTitle();
    }
}
