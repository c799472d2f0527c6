/*
 * Shows bookstore channels as scrollable tabs over a ViewPager of browser pages, and offers an
 * activity dialog once. initViews needs the view fields bound first; it asks the activity
 * presenter for activity info and starts a ChannelLoader. The loader's callbacks drive the
 * loading, error and success views. A non-empty result replaces channels, resets selectedIndex and
 * installs a new pager adapter, tab setup and page listener, which share channels, pages and
 * selectedIndex with this class. onTouch decides whether the pager, a page's horizontal scroll
 * areas or its pull-to-refresh layout gets a gesture.
 */
package com.alnedex.hmreader.app.bookstore.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.CommonUtils;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.ListUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.activitylink.ActivityLinkHandler;
import com.alnedex.hmreader.app.shelf.ShelfCallback;
import com.alnedex.hmreader.app.bean.ActivityInfo;
import com.alnedex.hmreader.app.bean.Channel;
import com.alnedex.hmreader.app.channel.presenter.ChannelLoader;
import com.alnedex.hmreader.app.channel.view.ChannelLoadListener;
import com.alnedex.hmreader.app.mine.account.ActivityPresenter;
import com.alnedex.hmreader.app.mine.view.ActivityCallback;
import com.alnedex.hmreader.app.search.controller.SearchBaseActivity;
import com.alnedex.hmreader.common.base.BaseFragment;
import com.alnedex.hmreader.common.base.BrowserFragment;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.base.Refreshable;
import com.alnedex.hmreader.common.dialog.ActivityInfoDialog;
import com.alnedex.hmreader.common.util.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

public class ChannelTabFragment extends BaseFragment implements View.OnTouchListener, ShelfCallback, ChannelLoadListener, ActivityCallback, Refreshable {

    /**
     * This field and viewPager and toolbar are bound by the subclass in onViewChanged; they are
     * null before binding and after the view is destroyed.
     */
    TabLayout tabLayout;

    ViewPager viewPager;

    Toolbar toolbar;

    /**
     * Null until the first non-empty load; getStatisticsPageName relies on that null check.
     */
    List<Channel> channels;

    /**
     * The adapter appends pages here as it creates them; nothing in this class removes entries.
     */
    List<BrowserFragment> pages = new ArrayList<>();
    /**
     * Index into channels of the selected tab, reset on each load and updated by
     * ChannelPageChangeListener.
     */
    int selectedIndex;
    private ActivityPresenter presenter = new ActivityPresenter(this);

    /**
     * Once set, later onLoaded calls, such as those after onShelfChanged, do not show the dialog
     * again for this fragment instance.
     */
    private boolean activityDialogShown;

    /**
     * Returns the BookstoreFragment subclass, which does the view binding this class depends on.
     */
    public static ChannelTabFragment newInstance() {
        return new BookstoreFragment();
    }

    void openSearch() {
        SearchBaseActivity.start(getActivity(), "");
    }

    void initViews() {
        presenter.loadActivity(2);
        new ChannelLoader(this).loadChannels();
        // Keeps up to three pages on each side of the current one alive, so moving among nearby
        // channels does not rebuild their browser pages.
        viewPager.setOffscreenPageLimit(3);
        setOnClickReloadListener(this);
    }

    @Override
    public void onLoadStart() {
        // Without a network the loading view is hidden rather than shown.
        if (IflyHelper.isConnectNetwork(getActivity())) {
            showLoadingView();
        } else {
            hideLoadingView();
        }
    }

    @Override
    public void onLoadSucceeded(List<Channel> channels) {
        // An empty or null list only logs and leaves the previous channels and adapter in place.
        if (ListUtils.isEmpty(channels)) {
            Log.d("TAG", "channels is empty");
        } else {
            this.channels = channels;
            // A new adapter starts at the first page, so the index starts there with the list.
            this.selectedIndex = 0;
            try {
                // The exception is caught so statistics never block showing the tabs.
                StatisticsReporter.pageStart("PAGE_CHANNEL_" + this.channels.get(this.selectedIndex).getId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // viewPager is null once the view is destroyed, so a late result updates the fields
            // but not the UI.
            if (viewPager != null) {
                viewPager.setAdapter(new ChannelPagerAdapter(this, getChildFragmentManager(), channels));

                // setupWithViewPager builds the tabs from the adapter's page titles, so it has to
                // follow setAdapter.
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

                viewPager.setOnPageChangeListener(new ChannelPageChangeListener(this));
            }
        }
    }

    @Override
    public void onLoadFailed(IflyException e) {
        showLoadingErrorView();
    }

    @Override
    public void onLoadFinish() {
        hideLoadingView();
    }

    @Override
    public void refresh() {
        // Each refresh runs a fresh loader; a non-empty result rebuilds the adapter through
        // onLoadSucceeded.
        new ChannelLoader(this).loadChannels();
    }

    @Override
    public void btnPlayFragment() {
        startPlay(R.drawable.audio_animation_other);
    }

    // Touches inside a page's horizontal scroll area are kept from the ViewPager and the refresh layout.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The current page is taken from the adapter, since pages is not indexed by pager position.
        int position = viewPager.getCurrentItem();
        // For a page that is already added, instantiateItem returns that same fragment, so the
        // identity check against pages below can pick it out.
        BrowserFragment page = (BrowserFragment) viewPager.getAdapter().instantiateItem(viewPager, position);
        if (page != null) {
            // Every other page gets its refresh layout re-enabled and its intercept flag cleared,
            // so a block left by an earlier touch on another page does not last after switching.
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i) != page) {
                    SwipeRefreshLayout swipeRefreshLayout = pages.get(i).getSwipeRefreshLayout();
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.requestDisallowInterceptTouchEvent(false);
                        pages.get(i).setEventInterceptByViewPager(false);
                        swipeRefreshLayout.setEnabled(true);
                    }
                }
            }
            SwipeRefreshLayout swipeRefreshLayout = page.getSwipeRefreshLayout();
            float y = event.getY();
            // The touch y plus the view's scroll offset gives the content position, which px2dp
            // converts before the rect test; for example, scrollY 300 and y 100 give 400 px before
            // conversion.
            float h = CommonUtils.px2dp(getContext(), v.getScrollY() + y);
            // Only the vertical coordinate is tested; x is passed as 0.
            if (page.isPositionInHorizontailScrollRect(0, h)) {
                // Inside a horizontal scroll area the pager and the refresh layout are told not to
                // intercept, and refreshing is stopped and disabled, so a sideways drag neither
                // changes page nor pulls to refresh.
                viewPager.requestDisallowInterceptTouchEvent(true);
                page.setEventInterceptByViewPager(true);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.requestDisallowInterceptTouchEvent(true);
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                }
            } else {
                viewPager.requestDisallowInterceptTouchEvent(false);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.requestDisallowInterceptTouchEvent(false);
                    swipeRefreshLayout.setEnabled(true);
                    // On a new ACTION_DOWN after a blocked gesture, the down event is passed to
                    // the refresh layout's onInterceptTouchEvent so it sees the start of the
                    // gesture it missed while disabled.
                    if (page.isEventInterceptByViewPager() && event.getAction() == MotionEvent.ACTION_DOWN) {
                        swipeRefreshLayout.onInterceptTouchEvent(event);
                    }
                    page.setEventInterceptByViewPager(false);
                }
            }
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }

    @Override
    protected String getStatisticsPageName() {
        // Before any channels load this falls back to the base name; after that it names the
        // selected channel.
        return channels == null ? super.getStatisticsPageName() : "PAGE_CHANNEL_" + channels.get(selectedIndex).getId();
    }

    @Override
    public void onShelfChanged() {
        if (presenter != null) {
            presenter.loadActivity(2);
        }
    }

    @Override
    public void onStart3() {

    }

    @Override
    public void onLoaded(com.alnedex.hmreader.app.bean.ActivityInfo activityInfo) {
        // The dialog needs non-null info, a network connection and a visible fragment, and it
        // shows at most once; info that arrives while the fragment is hidden is dropped without
        // setting the flag, so a later load can still show it.
        if (activityInfo != null && !activityDialogShown && IflyHelper.isConnectNetwork(HMApp.getInstance())) {
            if (isVisible()) {
                activityDialogShown = true;
                new ActivityInfoDialog(getActivity(), activityInfo, new ActivityParticipateCallback(this))
                        .setListener(new ActivityLinkHandler("PAGE_BOOKSTORE"))
                        .show();
                // Only info that was actually shown is handed to the presenter to save.
                presenter.saveActivity(activityInfo);
            }
        }
    }

    @Override
    public void onError3(IflyException e) {

    }

    @Override
    public void onFinish3() {

    }
}
