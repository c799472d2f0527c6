/*
 * Follows recharge from the mine tab, using MineTabTest's helpers to open screens and read toasts
 * and texts. webView and client reach a screen's WebView and its Client bridge, so each test calls
 * what the pages' scripts would. payPage picks the first package and builds the pay page from the
 * intent started for a result. DripPay.setTestResult decides the pay answer and is reset after
 * each test. Server state is read or changed directly with get and HmServer.markOrderPaid, and
 * rows flattens the record lists into text.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.common.JSInterface;
import com.alnedex.hmreader.app.common.controller.HMWebViewActivity_;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.util.AppConfig;
import com.iflytek.drip.DripPay;

import hmserver.HmServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static com.alnedex.hmreader.app.mine.controller.MineTabTest.get;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.mine;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.open;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.text;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screen and recharge: the recharge page, hmpay order, DripPay's stand-in, the order sync, and the records. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @Rule public TestApp.Server server = new TestApp.Server();

    /**
     * Clears the pay result so a value set in one test does not carry into the next.
     */
    @After
    public void unpaid() {
        DripPay.setTestResult(null);
    }

    /**
     * Depth-first search for the first WebView in a view tree; null if there is none.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    static JSInterface client(Activity a) {
        return (JSInterface) shadowOf(webView(a.getWindow().getDecorView())).getJavascriptInterface("Client");
    }

    /** The recharge page's script picks package 1 (6 yuan): the pay page opens for a result. */
    static HMWebViewActivity_ payPage(RechargeWebViewActivity_ recharge) {
        assertTrue(shadowOf(webView(recharge.getWindow().getDecorView())).getLastLoadedUrl().contains("pages/sub/recharge.html"));
        client(recharge).selecetRechargeAmount("{\"id\":1,\"money\":\"6\"}");
        // The pay page was started for a result, which recharge receives later.
        Intent intent = shadowOf(recharge).getNextStartedActivityForResult().intent;
        assertTrue(intent.getStringExtra("url").contains("rechargeChildId=1"));
        HMWebViewActivity_ pay = Robolectric.buildActivity(HMWebViewActivity_.class, intent).setup().get();
        TestApp.run(300);
        return pay;
    }

    /** The rows' texts of the record lists of the screen's tabs, in tab order. */
    static List<String> rows(FragmentActivity a) {
        // Builds one string per fragment, in getFragments order. In each row the first two text
        // views are followed by "|" and later ones by ";", so cells a, b, c become "a|b|c;". Every
        // row child is cast to TextView.
        List<String> out = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            ListView list = (ListView) f.getView().findViewById(R.id.record_list);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
                for (int j = 0; j < row.getChildCount(); j++) sb.append(((TextView) row.getChildAt(j)).getText()).append(j < 2 ? "|" : ";");
            }
            out.add(sb.toString());
        }
        return out;
    }

    @Test
    public void dripPayAnswersUnpaidAndTheSyncFails() throws Exception {
        MainActivity_ main = mine();
        RechargeWebViewActivity_ recharge = open(main, R.id.recharge_btn);
        HMWebViewActivity_ pay = payPage(recharge);
        String wx = "{\"rechargeChildId\":1,\"rechageChannel\":\"wxpay\",\"money\":\"6\"}";
        // With no pay result set, the wxpay channel gives the not_installed_wechat toast.
        client(pay).selectRechargeChannel(wx);
        assertEquals(pay.getString(R.string.not_installed_wechat), toast());
        // With the result set to true the channel proceeds, but the sync fails: the page stays
        // open and the server balance stays 0.
        DripPay.setTestResult(true);
        client(pay).selectRechargeChannel(wx);
        TestApp.until(() -> pay.getString(R.string.recharge_fail_tips).equals(toast()));
        assertFalse(pay.isFinishing());
        assertTrue(get("account/balance?deviceId=x&userId=" + AppConfig.currentUserId).contains("\"balance\":0"));
    }

    @Test
    public void paidOrderIsCreditedAndListed() throws Exception {
        MainActivity_ main = mine();
        LoginTest.login(main);
        MineAccountActivity_ account = open(main, R.id.layout_account);
        RechargeWebViewActivity_ recharge = open(account, R.id.btn_recharge);
        HMWebViewActivity_ pay = payPage(recharge);
        // the pay page's script: alipay creates the order itself; the provider reports it paid; then the app syncs it
        client(pay).selectRechargeChannel("{\"rechargeChildId\":1,\"rechageChannel\":\"alipay_wap\",\"money\":\"6\"}");
        // Reads the order made for package 1 on that channel and pulls its numeric orderNo out of
        // the JSON with a regex; if nothing matches, replaceAll returns the whole response.
        String order = get("hmpay/payOrder?rechargeChildId=1&channel=alipay_wap&userId=" + AppConfig.user.getUserId());
        String orderNo = order.replaceAll(".*\"orderNo\":\"(\\d+)\".*", "$1");
        // The server marks the order paid, as the provider would report; true means the order was
        // found.
        assertTrue(HmServer.markOrderPaid(orderNo));
        // The bridge calls report the result and end the pay flow, after which the app syncs the
        // order.
        client(pay).aliPayOrderResult("{\"orderResult\":\"0000\",\"orderNo\":\"" + orderNo + "\"}");
        client(pay).aliPayEnd();
        TestApp.until(pay::isFinishing);
        ShadowActivity payShadow = shadowOf(pay);
        // The pay page finishes with result code 20, which is handed to recharge as its activity
        // result.
        assertEquals(20, payShadow.getResultCode());
        // Robolectric does not deliver results between built activities, so recharge is given it
        // explicitly.
        shadowOf(recharge).receiveResult(pay.getIntent(), payShadow.getResultCode(), null);
        assertEquals(recharge.getString(R.string.recharge_done_tips), toast());

        // Reopened so the account screen reads the new balance; the 6-yuan package credits 600.
        account = open(main, R.id.layout_account);
        assertEquals("650书币", text(account, R.id.mine_account_coupons)); // with the login activity's 50
        assertEquals(View.VISIBLE, account.findViewById(R.id.mine_account_rl_vt9).getVisibility());
        RechargeRecordActivity_ records = open(account, R.id.layout_recharge_gift);
        // One list per tab: the first starts with the pay channel row, the second with the
        // recharge row.
        List<String> rows = rows(records);
        assertTrue(rows.toString(), rows.get(0).startsWith("支付宝|600|"));
        assertTrue(rows.toString(), rows.get(1).startsWith("充值6元|+600|"));
    }

    @Test
    public void consumeAndMiguRecords() throws Exception {
        MainActivity_ main = mine();
        LoginTest.login(main);
        String id = AppConfig.user.getUserId();
        // the server's state: a paid recharge of 600, then one paid chapter bought
        String no = get("hmpay/payOrder?rechargeChildId=1&channel=wxpay&userId=" + id).replaceAll(".*\"orderNo\":\"(\\d+)\".*", "$1");
        HmServer.markOrderPaid(no);
        get("hmpay/syncPayResult?orderNo=" + no + "&userId=" + id);
        // Buys only chapter 3 of book 102; a reply with 0000 is taken as success.
        assertTrue(get("book/order?bookId=102&startChapterId=3&count=1&userId=" + id).contains("0000"));

        MineAccountActivity_ account = open(main, R.id.layout_account);
        ConsumeRecordActivity_ consume = open(account, R.id.layout_consume);
        List<String> rows = rows(consume);
        // The consume screen has two tabs.
        assertEquals(2, rows.size());
        // The first tab lists the purchase under the book title with 8; the second records the
        // same 8 as a minus entry with no plus sign.
        assertTrue(rows.toString(), rows.get(0).startsWith("《星河旧梦》") && rows.get(0).contains("|8|"));
        assertTrue(rows.toString(), rows.get(1).startsWith("星河旧梦 ") && rows.get(1).contains("|-8|") && !rows.get(1).contains("+"));
    }
}
