/*
 * Builds the consume-record pager and binds the tabs to it. Everyone gets one BaseRecordFragment
 * page; a second page is added only when the user is a member and ads are shown.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.util.AppConfig;

/**
 * Consume records; a second tab with the VT9 consume records appears only for members with a VT9
 * account, otherwise the tab strip is hidden (as on the recharge records screen).
 */
public class BaseConsumeRecordActivity extends BaseActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    LinearLayout consumeTabContainer;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ConsumeRecordActivity_.class));
    }

    public void afterViews() {
        // Kept final because the anonymous adapter below reads it for its page count; for example,
        // member true and ads false gives one page.
        final boolean vt9 = AppConfig.isMember && AppConfig.isAdShown;
        if (!vt9) {
            // With a single page the tab strip would hold one lone tab, so its container is
            // hidden.
            consumeTabContainer.setVisibility(View.GONE);
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 asks for record type 0 and page 1 for type 2, the records that take from
                // the account; type 1 is not used here.
                return BaseRecordFragment.newInstance(position == 0 ? 0 : 2);
            }

            @Override
            public int getCount() {
                return vt9 ? 2 : 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.consume_record : R.string.coupons_consume_record);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected String getPageName() {
        return "PAGE_SETUP";
    }
}
