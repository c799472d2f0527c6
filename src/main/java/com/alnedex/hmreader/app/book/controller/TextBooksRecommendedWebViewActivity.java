/*
 * Hosts a browser fragment for a URL and recommendation info. start() puts the url and the info
 * into the intent. initViews adds the fragment using the current title, url and info fields, so
 * those must be set before it runs.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.TextBooksRecommendedInfo;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.base.BrowserFragment;

/**
 * 书末推荐页：网页放入 R.id.fragment
 */
public class TextBooksRecommendedWebViewActivity extends BaseActivity {

    FrameLayout fragmentLayout;
    String title;
    String url;
    String statistics;
    TextBooksRecommendedInfo textBooksRecommendedInfo;

    /**
     * Only url and textBooksRecommendedInfo go into the intent; no title or statistics extra is
     * added.
     */
    public static void start(Context context, String url, TextBooksRecommendedInfo textBooksRecommendedInfo) {
        // The intent names TextBooksRecommendedWebViewActivity_, not this class.
        Intent intent = new Intent(context, TextBooksRecommendedWebViewActivity_.class);
        intent.putExtra("url", url);
        intent.putExtra("textBooksRecommendedInfo", textBooksRecommendedInfo);
        context.startActivity(intent);
    }

    void initViews() {
        // The fragment is added rather than replaced, so each call puts another browser fragment
        // into R.id.fragment.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment, BrowserFragment.newInstance(title, url, textBooksRecommendedInfo))
                .commit();
    }

    @Override
    protected String getPageName() {
        // The page name reported is whatever the statistics field holds when this is called.
        return statistics;
    }
}
