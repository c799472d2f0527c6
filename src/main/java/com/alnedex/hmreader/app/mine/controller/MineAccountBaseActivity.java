/*
 * Account screen that shows the user's balance and vt9 balance, and opens the recharge, record and
 * auto-buy screens. Each onStart starts a BalancePresenter load, and its onLoaded callback
 * rewrites both balance rows. refreshBalanceViews fills the same rows from AppConfig.user instead,
 * and also sets the contact text. Both paths show the vt9 divider and row only when
 * AppConfig.isMember and AppConfig.isAdShown are both true. Balance text comes from
 * buildBalanceText, which enlarges the number in front of the currency name.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.Logging;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.BalanceInfo;
import com.alnedex.hmreader.app.mine.account.BalancePresenter;
import com.alnedex.hmreader.app.mine.view.BalanceCallback;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.util.AppConfig;
import com.alnedex.hmreader.common.util.ExceptionHandler;
import com.alnedex.hmreader.common.util.StatisticsReporter;
import com.alnedex.hmreader.common.util.TextSizeUtil;

public class MineAccountBaseActivity extends BaseActivity implements BalanceCallback {
    TextView balanceView;
    TextView vt9BalanceView;
    RelativeLayout balanceRow;
    RelativeLayout aboutRow;
    View vt9Divider;
    RelativeLayout vt9Row;
    RelativeLayout rechargeRow;
    TextView contactText;

    /**
     * 启动MineAccountActivity
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MineAccountActivity_.class);
        context.startActivity(intent);
    }

    /**
     * 刷新余额View
     */
    public void refreshBalanceViews() {
        //VT9余额
        if (AppConfig.isMember && AppConfig.isAdShown) {
            vt9Divider.setVisibility(View.VISIBLE);
            vt9Row.setVisibility(View.VISIBLE);
        } else {
            vt9Divider.setVisibility(View.GONE);
            vt9Row.setVisibility(View.GONE);
        }
        //余额
        if (AppConfig.user != null) {
            String balance = AppConfig.user.getBalance();
            // An empty value or the literal string "null" becomes a single space, so the row shows
            // only the currency name.
            if (TextUtils.isEmpty(balance) || "null".equals(balance)) {
                balance = " ";
            }
            SpannableString balanceStr = buildBalanceText(balance, false);
            balanceView.setText(balanceStr);
            //控制vt9余额显示
            if (vt9BalanceView != null && AppConfig.isAdShown) {
                String vt9Blance = AppConfig.user.getVt9Balance();
                if (TextUtils.isEmpty(vt9Blance) || "null".equals(vt9Blance)) {
                    vt9Blance = " ";
                }
                SpannableString VT9BalanceStr = buildBalanceText(vt9Blance, true);
                vt9BalanceView.setText(VT9BalanceStr);
            }
        }

        // The contact line is set only when about_contact_information is non-empty; otherwise
        // contactText keeps whatever text it had.
        if (!"".equals(getString(R.string.about_contact_information))) {
            contactText.setText(getString(R.string.contact_qq)+"   "+getString(R.string.about_contact_information));
        }

    }

    @Override
    protected void onStart() {
        // A new presenter is created on each start, so the balance reloads every time the screen
        // becomes visible.
        BalancePresenter balancePresenter = new BalancePresenter(this);
        balancePresenter.loadBalance();
        super.onStart();
    }

    public void openSection() {
        RechargeRecordActivity.launch(this);
    }

    public void openAutoBuy() {
        AutoBuyLauncher.launch(this);
        Logging.i("MineAccountActivity", "LogUtils message click:章节自动购买");
    }

    public void openSecondEntry() {
        BaseConsumeRecordActivity.launch(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_message, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected String getPageName() {
        return "PAGE_SETUP";
    }



    @Override
    public void onBalanceStart() {

    }

    @Override
    public void onLoaded(BalanceInfo balanceInfo) {
        // Any exception, including one from a null balanceInfo or an unbound view, is logged, and
        // the remaining updates are skipped.
        try {
            if (AppConfig.isMember && AppConfig.isAdShown) {
                vt9Divider.setVisibility(View.VISIBLE);
                vt9Row.setVisibility(View.VISIBLE);
            } else {
                vt9Divider.setVisibility(View.GONE);
                vt9Row.setVisibility(View.GONE);
            }
            // Appending "" turns the balance into a string, whatever type getBalance returns.
            SpannableString balanceStr = buildBalanceText(balanceInfo.getBalance() + "", false);
            balanceView.setText(balanceStr);
            // The vt9 text is written only while the vt9 view itself is visible and ads are shown.
            if (vt9BalanceView.getVisibility() == View.VISIBLE && AppConfig.isAdShown) {
                SpannableString VT9BalanceStr = buildBalanceText(balanceInfo.getVt9Balance() + "", true);
                vt9BalanceView.setText(VT9BalanceStr);
            }
        } catch (Exception e) {
            ExceptionHandler.logException(e.getClass().getName(), e);
        }
    }

    @Override
    public void onBalanceError(IflyException e) {

    }

    @Override
    public void onBalanceFinish() {

    }

    /**
     * 构建余额文案
     *
     * @param balance：金额
     * @param vt9：是否为vt9
     */
    private SpannableString buildBalanceText(String balance, boolean vt9) {
        // Appends the currency name to the balance, using the vt9 name when vt9 is true. An
        // absolute size span is then applied over the balance characters only, from 0 to
        // balance.length(). For example, balance "12" with currency name C gives "12C", with the
        // span covering indices 0 and 1. The size comes from TextSizeUtil.getTextSize called with
        // 35, 60 and 100.
        String nioCurrency1 = getString(R.string.pay_currency_name);
        String noiCurrency = vt9 ? getString(R.string.pay_currency_name_vt9) : nioCurrency1;

        String balanceStr = balance + noiCurrency;
        SpannableString balanceSpannable = new SpannableString(balanceStr);
        int size = TextSizeUtil.getTextSize(context, 35, 60, 100);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either end
        // of the number.
        balanceSpannable.setSpan(sizeSpan, 0, balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return balanceSpannable;
    }


    public void openRecharge() {
        // Reports two statistics events, tagged with page PAGE_ACCOUNT, before starting the pay
        // screen.
        Logging.d("MineAccountActivity","btn_recharge");
        StatisticsReporter.intoRecharge("PAGE_ACCOUNT", "NOACTIVITY");
        StatisticsReporter.accountRechargeClick() ;
        PayActivityLauncher.launch(context,getString(R.string.mine_recharge), "pay_proprietary_type");
    }


}
