/*
 * Shows an author's profile in a collapsing header above a tabbed pager of the author's articles
 * and books. initViews asks AuthorPresenter for the author, builds the pager and attaches
 * AppBarOffsetListener, which reads headerLayout and writes appBarState on this activity. When the
 * author arrives, onAuthorLoaded renders the name, counts and avatar and loads a blurred
 * background. FeatureConfig decides whether the article tab exists, and setArticleTabCount and
 * setBookTabCount relabel the tabs with counts.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.article.presenter.AuthorPresenter;
import com.alnedex.hmreader.app.article.view.ArticleLoadListener;
import com.alnedex.hmreader.app.bean.Author;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.base.BaseFragment;
import com.alnedex.hmreader.common.network.FeatureConfig;
import com.alnedex.hmreader.common.util.blur.BlurImageLoader;
import com.alnedex.hmreader.common.widget.ArticleViewPager;

import java.util.ArrayList;
import java.util.List;

public class AuthorDetailActivity extends BaseActivity implements ArticleLoadListener {

    enum AppBarState {
        EXPANDED, COLLAPSED, INTERNEDIATE
    }

    RelativeLayout headerLayout;
    SimpleDraweeView avatarView;
    TextView nameView;
    TextView viewCountView;
    TextView summaryView;

    AppBarLayout appBar;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView shareButton;
    TabLayout tabLayout;
    ArticleViewPager viewPager;
    SimpleDraweeView backgroundView;

    AuthorPresenter presenter;

    private List<Fragment> fragments = new ArrayList<>();

    String authorId;

    Author author;

    /**
     * Null until the first offset callback. AppBarOffsetListener compares against it so that
     * visibility changes only on transitions.
     */
    AppBarState appBarState;

    AuthorPagerAdapter pagerAdapter;

    @Override
    protected String getPageName() {
        return "PAGE_AUTHOR";
    }

    /**
     * Launches ArticleAuthorDetailActivity_ rather than this class, passing authorId as an extra.
     */
    public static void start(Context context, String authorId) {
        Intent intent = new Intent();
        intent.setClass(context, ArticleAuthorDetailActivity_.class);
        intent.putExtra("authorId", authorId);
        context.startActivity(intent);
    }

    /**
     * The view fields and authorId must already be set, since this dereferences shareButton,
     * appBar, viewPager and tabLayout.
     */
    public void initViews() {
        shareButton.setVisibility(FeatureConfig.isShowShare() ? View.VISIBLE : View.GONE);

        presenter = new AuthorPresenter(this);
        // The presenter was given this activity as its listener, so the result comes back through
        // onAuthorLoaded or onError.
        presenter.loadAuthor(authorId);

        setupViewPager();
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this));
    }

    public void close() {
        finish();
    }

    public void showShareDialog() {
        new AuthorShareDialog2(this, author).show();
    }

    public void onBack() {
        handleBack();
    }

    @Override
    public void initQuickPlayButton() {
        ImageView imgShow = (ImageView) findViewById(R.id.btn_quick);
        bindQuickPlayButton(imgShow, R.drawable.audio_animation_white);
    }

    @Override
    public void onFinish() {

    }


    @Override
    public void onAuthorLoaded(Author author) {
        // Stored before rendering because renderAuthor and showShareDialog both read the field.
        this.author = author;
        renderAuthor();
        if (!"".equals(author.getIconUrl())) {
            BlurImageLoader.loadBlurImage(this, author.absoluteIconUrl(), backgroundView, 25);
        } else {
            BlurImageLoader.loadBlurImage(this, Uri.parse("res://" + this.getPackageName() + "/" + R.drawable.author_default_icon_big).toString(), backgroundView, 25);
        }
    }

    @Override
    public void onError(IflyException e) {

    }

    @Override
    public void onLoadStart() {

    }


    public void setupViewPager() {
        // Keeps one page on each side alive, which with at most two tabs holds both fragments.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new AuthorPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Without the article tab only the book page exists and the tab strip is hidden.
        if (FeatureConfig.isAuthorShowArticle()) {
            tabLayout.setupWithViewPager(viewPager);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    public void renderAuthor() {
        if (author != null) {
            // Each text field is filled only when its value is non-empty and not the literal
            // "null", so missing data leaves the layout's default text.
            if (author != null && !TextUtils.isEmpty(author.getName()) && !"null".equals(author.getName())) {
                collapsingToolbar.setTitle(author.getName());
                collapsingToolbar.setExpandedTitleColor(Color.WHITE);
                collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
            }

            if (!"".equals(author.getIconUrl())) {
                avatarView.setImageURI(author.absoluteIconUrl());
            } else {
                Uri uri = Uri.parse("res://" + this.getPackageName() + "/" + R.drawable.author_default_icon_big);
                avatarView.setImageURI(uri);
            }

            if (author != null && !TextUtils.isEmpty(author.getName()) && !"null".equals(author.getName()))
                nameView.setText(author.getName());
            if (author != null && !TextUtils.isEmpty(author.getPviews()) && !"null".equals(author.getPviews()))
                viewCountView.setText(author.getPviews());
            if (author != null && !TextUtils.isEmpty(author.getSummary()) && !"null".equals(author.getSummary()))
                summaryView.setText(author.getSummary());
        }
    }

    public void setArticleTabCount(int count) {
        // Tab 0 is the article tab only when articles are shown; a count of 7 gives the tab's
        // label followed by "(7)".
        if (FeatureConfig.isAuthorShowArticle()) {
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            if (tab != null) {
                tab.setText(getString(R.string.author_article_tab) + "(" + count + ")");
            }
        }
    }

    public void setBookTabCount(int count) {
        // Tab 1 exists only when the article tab is enabled; otherwise the tabs are hidden and
        // nothing is relabelled.
        if (FeatureConfig.isAuthorShowArticle()) {
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            if (tab != null)
                tab.setText(getString(R.string.author_book_tab) + "(" + count + ")");
        }
    }

    private class AuthorPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        AuthorPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;

            if (FeatureConfig.isAuthorShowArticle()) {
                switch (position) {
                    case 0:
                        fragment = AuthorArticleListFragment.newInstance(authorId);
                        break;
                    case 1:
                        fragment = AuthorBookListFragment.newInstance(authorId);
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        fragment = AuthorBookListFragment.newInstance(authorId);
                        break;
                }
            }

            // Each fragment the adapter creates is appended to fragments; nothing here removes
            // them.
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match getItem's branches: two pages with articles, one without.
            return FeatureConfig.isAuthorShowArticle() ? 2 : 1;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Titles start with a zero count, which setArticleTabCount and setBookTabCount later
            // replace.
            String title = "";
            switch (position) {
                case 0:
                    title = getString(R.string.author_article_tab) + "(0)";
                    break;
                case 1:
                    title = getString(R.string.author_book_tab) + "(0)";
                    break;
            }
            return title;
        }
    }

}
