/*
 * Concrete anchor-picker activity: onCreate registers a local receiver for the CHANGE_ANCHOR
 * action, sets the layout, assigns gridView and calls initViews, and onDestroy unregisters the
 * same receiver.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.GridView;

import com.alnedex.hmreader.R;

/**
 * Generated subclass of AnchorTagPage: binds the grid and refreshes it on CHANGE_ANCHOR.
 */
public final class AnchorActivity_ extends AnchorTagPage {

    /**
     * A single instance for the activity's life, so onDestroy unregisters exactly the object
     * registered in onCreate.
     */
    private final AnchorReceiver anchorReceiver = new AnchorReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(anchorReceiver, new IntentFilter("com.alnedex.hmread.CHANGE_ANCHOR"));
        setContentView(R.layout.activity_anchor);
        // Must be assigned before initViews, since showAnchors sets an adapter on gridView.
        gridView = (GridView) findViewById(R.id.grid);
        initViews();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(anchorReceiver);
        super.onDestroy();
    }
}
