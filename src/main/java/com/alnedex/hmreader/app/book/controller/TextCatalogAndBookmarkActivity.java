/*
 * Shows a book's chapter list and its bookmarks as two swipeable tabs. start() sends the book in
 * the intent under "book". initViews builds both fragments from the book field and ties the tab
 * layout to the pager.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.common.base.BaseActivity;

/**
 * 目录和书签：两个标签页，目录与书签列表
 */
public class TextCatalogAndBookmarkActivity extends BaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    Book book;

    public static void start(Context context, Book book) {
        Intent intent = new Intent(context, TextCatalogAndBookmarkActivity_.class);
        intent.putExtra("book", book);
        context.startActivity(intent);
    }

    void initViews() {
        // Pages and titles are parallel arrays, with index 0 the catalog and index 1 the
        // bookmarks, so their order must match.
        final Fragment[] pages = {TextCatalogFragment.newInstance(book), BookmarkListFragment.newInstance(book)};
        final int[] titles = {R.string.text_catalog, R.string.bookmark};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The adapter returns the same two fragment instances, built once in initViews,
                // for every getItem call.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        // This runs after the adapter is set, so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
