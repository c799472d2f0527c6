/*
 * Shows every auto-buy entry held in the local store as one list. launch() opens the generated
 * AutoBuyListActivity_ subclass, whose field wiring must fill autoBuyListView before afterViews()
 * runs.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.alnedex.hmreader.app.mine.list.AutoBuyListAdapter;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.store.AutoBuyInfoManager;

/**
 * The books with a chapter auto-buy switch; each switch is saved locally at once.
 */
public class AutoBuyLauncher extends BaseActivity {
    ListView autoBuyListView;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AutoBuyListActivity_.class));
    }

    public void afterViews() {
        // The adapter gets the list as it stands when the views are ready.
        autoBuyListView.setAdapter(new AutoBuyListAdapter(this, AutoBuyInfoManager.getInstance().getAllInfos()));
    }

    @Override
    protected String getPageName() {
        return "PAGE_AUTO_BUY";
    }
}
