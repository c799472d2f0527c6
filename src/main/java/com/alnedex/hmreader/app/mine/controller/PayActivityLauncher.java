/*
 * Launches and hosts the recharge web page and reacts to a payment result. launch and start both
 * open RechargeWebViewActivity_ with "title" and "pay_type" extras. initViews sets the header and
 * adds a BrowserFragment loading the recharge page URL. onPayResult acts only on result code 20:
 * it shows a tip to members and offers a login dialog to others.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Context;
import android.content.Intent;

import com.iflytek.lab.dialog.AlertDialog;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.base.BrowserFragment;
import com.alnedex.hmreader.common.network.UrlConfig;
import com.alnedex.hmreader.common.util.AppConfig;

/**
 * Recharge page: the recharge H5 page in a browser fragment. The pay page it opens answers with
 * result code 20 once an order is paid.
 */
public class PayActivityLauncher extends BaseActivity {
    String title;
    String payType;
    String statistics;

    /**
     * Starts RechargeWebViewActivity_, not this class, passing the title and pay type under the
     * keys "title" and "pay_type".
     */
    public static void launch(Context context, String title, String payType) {
        Intent intent = new Intent(context, RechargeWebViewActivity_.class);
        intent.putExtra("title", title);
        intent.putExtra("pay_type", payType);
        context.startActivity(intent);
    }

    public static void start(Context context, String title, String payType) {
        // Same as launch.
        launch(context, title, payType);
    }

    public void initViews() {
        setHeaderTitle(title);
        // The fragment goes into the R.id.fragment container, and the title is passed to it as
        // well as shown in the header.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment, BrowserFragment.newInstance(title, UrlConfig.getRechargePageUrl()))
                .commit();
    }

    /**
     * 充值结果：登录用户提示到账，未登录用户提示登录
     */
    public void onPayResult(int resultCode) {
        // Any other code returns without a message.
        if (resultCode != 20) {
            return;
        }
        // Membership decides between a plain success tip and a dialog whose single button opens
        // login.
        if (AppConfig.isMember) {
            showTip(getString(R.string.recharge_done_tips), 1);
        } else {
            new AlertDialog(this).setMessage(getString(R.string.recharge_done_no_login_tips))
                    .setCenterButton(getString(R.string.go_login), v -> LoginLauncher.start(this)).show();
        }
    }

    @Override
    protected String getPageName() {
        // The page name comes from the statistics field rather than a constant.
        return statistics;
    }
}
