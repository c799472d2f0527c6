/*
 * Concrete shelf screen built on ShelfFragment. It supplies the root view, looks up the shelf
 * widgets into the inherited fields, wires their click listeners, and calls initViews once the
 * fields are set. View binding follows the androidannotations pattern: a private
 * OnViewChangedNotifier collects this fragment as a listener during onCreate and fires
 * onViewChanged from onViewCreated. A local broadcast receiver, registered in onCreate and removed
 * in onDestroy, triggers refreshShelf on the shelf-refresh action.
 */
package com.alnedex.hmreader.app.bookshelf;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.widget.GridViewWithHeaderAndFooter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookshelfFragment extends ShelfFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier eventRegistry = new OnViewChangedNotifier();
    private final IntentFilter shelfFilter = new IntentFilter();
    private final BroadcastReceiver refreshReceiver = new ShelfRefreshReceiver(this);

    private View rootView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// This fragment's own notifier must be current while initShelf registers the listener; the
    	// previous notifier is swapped back afterwards.
    	OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(eventRegistry);
        initShelf(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered only after initShelf has added the refresh action to shelfFilter;
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, shelfFilter);
        OnViewChangedNotifier.replaceNotifier(previous);
    }
    
    @Override
	public View findViewById(int paramInt) {
    	// Returns null before onCreateView and after onDestroyView, so lookups made then find
    	// nothing.
    	if(rootView == null)
    		return null;
		return rootView.findViewById(paramInt);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	rootView = super.onCreateView(inflater, container, savedInstanceState);
    	// Falls back to inflating fragment_bookshelf when the parent class supplies no view.
    	if(rootView == null)
    		rootView = inflater.inflate(R.layout.fragment_bookshelf, container, false);
    	return rootView;
    }
    
    @Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Drops every bound view once the hierarchy is gone; onViewChanged assigns them again when
		// a new view is created.
		rootView = null;
		bookGrid = null;
		selectBar = null;
		searchButton = null;
		addButton = null;
		cancelText = null;
		selectedCountText = null;
		deleteBar = null;
		signInBar = null;
		scrollView = null;
		appBar = null;
		signInLayout = null;
		signInIntro = null;
		signInButton = null;
	}

	private void initShelf(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        slideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.book_reading_toolbar_top_enter);
        slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.book_reading_toolbar_top_exit);
        shelfFilter.addAction("com.iflytek.ggread.action_REFRESH_SHELF");
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        eventRegistry.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(final HasViews viewFinder) {
         // Any lookup may yield null; a listener is attached only to widgets that were found, and
         // initViews runs after all fields are assigned.
         bookGrid = (GridViewWithHeaderAndFooter) viewFinder.findViewById(R.id.book_grid);
        selectBar = (TextView) viewFinder.findViewById(R.id.cancel);
        searchButton = (ImageView) viewFinder.findViewById(R.id.search);
        addButton = (ImageView) viewFinder.findViewById(R.id.fragment_player_anim_view);
        cancelText = (TextView) viewFinder.findViewById(R.id.select_all);
        selectedCountText = (TextView) viewFinder.findViewById(R.id.deleteBookBtn);
        deleteBar = (LinearLayout) viewFinder.findViewById(R.id.delete_layout);
        signInBar = (LinearLayout) viewFinder.findViewById(R.id.adViewLayout);
        scrollView = (NestedScrollView) viewFinder.findViewById(R.id.nested_scroll);
        appBar = (AppBarLayout) viewFinder.findViewById(R.id.appBar_Layout);
        signInLayout = (LinearLayout) viewFinder.findViewById(R.id.sign_in_layout);
        signInIntro = (TextView) viewFinder.findViewById(R.id.sign_in_tv);
        signInButton = (Button) viewFinder.findViewById(R.id.btn_sign_in);

        if (selectBar != null) {
            selectBar.setOnClickListener(new CancelClickListener(this));
        }
        if (cancelText != null) {
            cancelText.setOnClickListener(new SelectAllClickListener(this));
        }
        if (signInButton != null) {
            signInButton
                    .setOnClickListener(new SignInClickListener(this));
        }
        if (searchButton != null) {
            searchButton.setOnClickListener(new SearchClickListener(this));
        }
        if (deleteBar != null) {
            deleteBar
                    .setOnClickListener(new DeleteClickListener(this));
        }
        initViews();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

}
