/*
 * Binds the search screen's views and click handlers to the fields and methods inherited from
 * SearchBaseActivity, using the AndroidAnnotations view-notifier pattern. onCreate installs this
 * activity's notifier while it registers itself as the listener and reads the "key" extra, then
 * restores the previous notifier and sets the layout. Every setContentView overload then fires
 * onViewChanged, which looks up the views, wires the buttons and starts initSearch. Because
 * initSearch reads keyword, the intent must be parsed before the layout is set.
 */
package com.alnedex.hmreader.app.search.controller;

import android.os.Bundle;
import android.view.View;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.widget.FlowLayout;
import com.alnedex.hmreader.common.widget.SearchListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchActivity_ extends SearchBaseActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap makes registerOnViewChangedListener inside initViews attach to this activity's
		// injector, and putting the returned previous notifier back afterwards leaves the global
		// slot as it was.
		OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.injector);
		this.initViews(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previous);
		// Setting the layout last means onViewChanged, and so initSearch, runs only after
		// super.onCreate has finished and keyword has been read.
		setContentView(R.layout.activity_search_layout);
	}

	private void initViews(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		parseIntentKey();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Tells the registered listener, this activity, to look the views up again against the new
		// content.
		this.injector.notifyViewChanged(this);
	}
	
	@Override
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		this.injector.notifyViewChanged(this);
	}
	
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		this.injector.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		// A lookup returns null when the id is absent from the layout; these fields are assigned
		// without checks, while the buttons below are guarded.
		hotKeyLayout = (HotKeyLinearLayout) finder.findViewById(R.id.hot_key_content_layout);
		historyFlow = (FlowLayout) finder.findViewById(R.id.history_key_content_layout);
		searchEdit = (android.widget.EditText) finder.findViewById(R.id.search_edit);
		hotKeyBlock = (android.widget.RelativeLayout) finder.findViewById(R.id.hot_key_layout);
		historyBlock = (android.widget.RelativeLayout) finder.findViewById(R.id.history_key_layout);
		shelfBookBlock = (android.widget.RelativeLayout) finder.findViewById(R.id.search_shelf_book_layout);
		articleBlock = (android.widget.RelativeLayout) finder.findViewById(R.id.search_collect_article_layout);
		suggestBlock = (android.widget.RelativeLayout) finder.findViewById(R.id.search_suggest_layout);
		bookList = (SearchListView) finder.findViewById(R.id.search_shelf_book_list);
		articleList = (SearchListView) finder.findViewById(R.id.search_collect_article_list);
		suggestList = (SearchListView) finder.findViewById(R.id.search_suggest_list);
		tabLayout = (android.support.design.widget.TabLayout) finder.findViewById(R.id.tabLayout);
		viewPager = (android.support.v4.view.ViewPager) finder.findViewById(R.id.viewPager);
		
		android.view.View clearBtn = finder.findViewById(R.id.clear_btn);
		android.view.View backBtn = finder.findViewById(R.id.btn_back);
		android.view.View bookMoreBtn = finder.findViewById(R.id.search_book_more);
		android.view.View articleMoreBtn = finder.findViewById(R.id.search_article_more);
		android.view.View refreshBtn = finder.findViewById(R.id.btn_refresh);
		android.view.View historyRefreshBtn = finder.findViewById(R.id.btn_history_refresh);
		android.view.View submitBtn = finder.findViewById(R.id.btn_submit);
		// The null checks let the same binder work with layouts that omit some of these buttons;
		// each listener gets this activity so it can call back into its methods.
		if (clearBtn != null) {
			clearBtn.setOnClickListener(new ClearClickListener(this));
		}
		if (backBtn != null) {
			backBtn.setOnClickListener(new BackClickListener(this));
		}
		if (bookMoreBtn != null) {
			bookMoreBtn.setOnClickListener(new BookMoreClickListener(this));
		}
		if (articleMoreBtn != null) {
			articleMoreBtn.setOnClickListener(new ArticleMoreClickListener(this));
		}
		if (refreshBtn != null) {
			refreshBtn.setOnClickListener(new RefreshClickListener(this));
		}
		if (historyRefreshBtn != null) {
			historyRefreshBtn.setOnClickListener(new HistoryRefreshClickListener(this));
		}
		if (submitBtn != null) {
			submitBtn.setOnClickListener(new SubmitClickListener(this));
		}
		// Runs only after every field above is bound, since initSearch dereferences searchEdit,
		// viewPager and tabLayout.
		initSearch();//初始化查询
	}
	
	private void parseIntentKey() {
		android.os.Bundle extras = getIntent().getExtras();
		// keyword is left unchanged when there are no extras or no "key" entry, so start(Context)
		// without a key keeps any earlier value.
		if (extras != null && extras.containsKey("key")) {
			this.keyword = extras.getString("key");
		}
	}
	
	@Override
	public void setIntent(android.content.Intent newIntent) {
		super.setIntent(newIntent);
		// Re-reads the key when a new intent is set; this only updates keyword and does not run
		// the search again.
		parseIntentKey();
	}
}
