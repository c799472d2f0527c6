/*
 * Keeps the parent fragment's selectedIndex in step with the pager. On each selection it ends the
 * statistics page of the old channel and starts one for the new channel, named "PAGE_CHANNEL_"
 * plus the channel id.
 */
package com.alnedex.hmreader.app.bookstore.ui;

import android.support.v4.view.ViewPager;

import com.alnedex.hmreader.common.util.StatisticsReporter;

class ChannelPageChangeListener implements ViewPager.OnPageChangeListener {

    final ChannelTabFragment fragment;

    ChannelPageChangeListener(ChannelTabFragment channelTabFragment) {
        fragment = channelTabFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageSelected(int position) {
        // pageEnd must read the index before it is overwritten, so these three lines must keep
        // their order.
        StatisticsReporter.pageEnd("PAGE_CHANNEL_" + fragment.channels.get(fragment.selectedIndex).getId());
        fragment.selectedIndex = position;
        StatisticsReporter.pageStart("PAGE_CHANNEL_" + fragment.channels.get(fragment.selectedIndex).getId());
    }
}
