/*
 * Fills WebViewBaseActivity's title, url and statistics fields from the launching Intent's extras
 * and shows the page once the content view is set. onCreate swaps in this instance's
 * OnViewChangedNotifier and registers itself as a listener on it. It then runs the superclass
 * onCreate and restores the previous notifier. Each setContentView overload then notifies that
 * listener, which calls showPage. Activity results with request code 20 go on to onRechargeResult.
 */
package com.alnedex.hmreader.app.common.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.hmreader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HMWebViewActivity_ extends  WebViewBaseActivity implements HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier swap must come before injectDependencies, so the registration there
		// attaches to this instance's notifier.
		OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(this.injector);
		injectDependencies(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(injector);
		// Setting the layout triggers onViewChanged and so showPage, after the extras have been
		// read.
		setContentView(R.layout.activity_webview);
	}

	private void injectDependencies(Bundle savedInstanceState) {
		  this.injectExtras();
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injector.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		injector.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injector.notifyViewChanged((HasViews) this);
	}

	private void injectExtras() {
		// A key missing from the extras leaves that field unchanged, so a new Intent without a
		// title keeps the previous title.
		Bundle b = getIntent().getExtras();
		if(b!=null){
			if( b.containsKey("title"))
				title = b.getString("title");
			if( b.containsKey("url"))
				url = b.getString("url");
			if(b.containsKey("statistics"))
				statistics = b.getString("statistics");
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Re-reading the extras updates the fields for a new Intent, but this method does not show
		// the page again.
		injectExtras();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 20 is the request code used by WebViewBaseActivity.openForResult.
		case 20:
		  this.onRechargeResult(resultCode);
			break;
		default:
			break;
		}
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		showPage();
	}
}
