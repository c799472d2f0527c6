/*
 * Shows recharge history in a tab pager. The first tab is always a RechargeRecordFragment, and a
 * second BaseRecordFragment tab is added only when the user is a member and ads are shown. Without
 * that second tab the tab strip is hidden, so the pager holds a single page. The adapter takes
 * fragments and titles by position from this activity's list and string resources.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordActivity extends BaseActivity{

    TabLayout tabLayout;

    ViewPager viewPager;

    LinearLayout tabContainer;

    /**
     * Backing list for RecordPagerAdapter; it must be filled before the adapter is set, because
     * getCount reads its size.
     */
    private List<Fragment> tabFragments = new ArrayList<>();

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RechargeRecordActivity_.class);
        context.startActivity(intent);
    }

    public void initViews() {
        tabFragments.add(RechargeRecordFragment.newInstance());
        // Both flags must be true for the second tab; otherwise only one fragment exists and
        // tabContainer is hidden.
        if (AppConfig.isMember && AppConfig.isAdShown) {
            tabFragments.add(BaseRecordFragment.newInstance(1));
        } else {
            tabContainer.setVisibility(View.GONE);
        }
        viewPager.setAdapter(new RecordPagerAdapter(getSupportFragmentManager()));
        // Linking after setAdapter lets the TabLayout build one tab per adapter page, titled by
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    class RecordPagerAdapter extends FragmentPagerAdapter {

        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            // Any position above 1 gets an empty title; with at most two fragments that case is
            // not reached.
            switch (position) {
                case 0:
                    title = getString(R.string.bubble_record);
                    break;
                case 1:
                    title = getString(R.string.coupons_record);
                    break;
            }
            return title;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_message, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected String getPageName() {
        return "PAGE_SETUP";
    }

}
