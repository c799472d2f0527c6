/*
 * Drives the page bridge that a WebView registers as "Client" by calling its Java methods
 * directly, as the page's script would. It then checks the screens the bridge starts, the values
 * it returns and the HTTP hits it causes. The static helpers find the first WebView in an
 * activity's view tree, fetch its bridge from the Robolectric shadow, pop the next started intent
 * and build an HMWebViewActivity_ from such an intent, so one page can be followed into the next.
 * Each test starts the app against the rule's server; the ad test also runs its own tracking
 * server on a free port.
 */
package com.alnedex.hmreader.app.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.book.controller.BookDetailActivity_;
import com.alnedex.hmreader.app.common.controller.HMWebViewActivity_;
import com.alnedex.hmreader.app.mine.controller.LoginActivity_;
import com.alnedex.hmreader.app.mine.controller.RechargeWebViewActivity_;
import com.alnedex.hmreader.common.base.BrowserFragment;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.store.DownloadApkAdManager;
import com.iflytek.drip.DripPay;
import com.iflytek.lab.net.Request;
import com.sun.net.httpserver.HttpServer;

import hmserver.HmServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages' bridge ("Client"): the test plays the page's script; and a page in its own screen. */
@RunWith(RobolectricTestRunner.class)
public class JSInterfaceTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /** The WebView of the page in the activity's fragment (the first one, the selected channel in the bookstore). */
    static WebView web(FragmentActivity activity) {
        // The search starts at the decor view, so when several pages exist the WebView met first
        // in child order is returned; the result is null when the tree holds none.
        return (WebView) find(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first, pre-order search: a WebView is returned as soon as it is met, so nothing inside
     * it is searched, and the first non-null child result ends the loop.
     */
    static View find(View v) {
        if (v instanceof WebView) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View w = find(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    static JSInterface client(FragmentActivity activity) {
        return (JSInterface) shadowOf(web(activity)).getJavascriptInterface("Client");
    }

    static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk the
        // started activities in order; each check below consumes exactly one start.
        return shadowOf(activity).getNextStartedActivity();
    }

    static HMWebViewActivity_ open(Intent intent) {
        // setup() takes the activity through create, start and resume; the 300 ms run then gives
        // the page's queued loading work time before the caller reads the WebView.
        HMWebViewActivity_ page = Robolectric.buildActivity(HMWebViewActivity_.class, intent).setup().get();
        TestApp.run(300);
        return page;
    }

    static void clickButton(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitive containment, so the equality check keeps only
        // buttons whose whole label is the text; every such button is clicked, not just the first.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(text)) v.performClick();
        }
    }

    @Test
    public void pageOpensBookDetailLoginAndNewPages() {
        MainActivity_ activity = TestApp.start();
        JSInterface client = client(activity);
        client.openBookDetail("102");
        Intent detail = next(activity);
        assertEquals(BookDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("bookId"));
        client.loginBtnClick();
        assertEquals(LoginActivity_.class.getName(), next(activity).getComponent().getClassName());
        client.newPage("recharge");
        assertEquals(RechargeWebViewActivity_.class.getName(), next(activity).getComponent().getClassName());

        client.newPage("pages/activity.html?code=summer|活动|banner");
        Intent intent = next(activity);
        assertEquals("活动", intent.getStringExtra("title"));
        HMWebViewActivity_ page = open(intent);
        assertEquals("http://127.0.0.1:8080/pages/activity.html?code=summer", shadowOf(web(page)).getLastLoadedUrl());
        // the implicit action (push messages use it) reaches the same screen
        Intent implicit = new Intent(RuntimeEnvironment.getApplication().getPackageName() + ".HM_WEBVIEW");
        assertEquals(HMWebViewActivity_.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(implicit, 0).activityInfo.name);
    }

    @Test
    public void badBookIdOpensADetailThatShowsItsError() {
        MainActivity_ activity = TestApp.start();
        client(activity).openBookDetail("nosuch");
        // The detail screen is built from the intent the bridge started, so "nosuch" reaches it as
        // its book id; the test passes once the error view is visible.
        Activity detail = Robolectric.buildActivity(BookDetailActivity_.class, next(activity)).setup().get();
        TestApp.until(() -> detail.findViewById(R.id.error) != null && detail.findViewById(R.id.error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void rechargeAnswersUnpaidUntilTheServerSaysPaidThenResult20ReachesThePageThatAsked() throws Exception {
        MainActivity_ activity = TestApp.start();
        client(activity).newPage("pages/sub/recharge.html|充值");
        HMWebViewActivity_ recharge = open(next(activity));
        // Choosing an amount starts the pay page for result with request code 20, and its url ends
        // with fields from the JSON: id 1 and money "6" give "&rechargeChildId=1&money=6".
        client(recharge).selecetRechargeAmount("{\"id\":1,\"money\":\"6\"}");
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(recharge).getNextStartedActivityForResult();
        assertEquals(20, forResult.requestCode);
        assertTrue(forResult.intent.getStringExtra("url").contains("pages/sub/pay.html?"));
        assertTrue(forResult.intent.getStringExtra("url").endsWith("&rechargeChildId=1&money=6"));

        HMWebViewActivity_ pay = open(forResult.intent);
        JSInterface client = client(pay);
        String wx = "{\"rechargeChildId\":1,\"rechageChannel\":\"wxpay\",\"money\":\"6\"}";
        client.selectRechargeChannel(wx);
        // The first wxpay attempt ends in a toast at once. DripPay.setTestResult(true) then lets
        // the call go on until the failure toast. The finally block puts it back to null so later
        // code sees the default.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        DripPay.setTestResult(true);
        try {
            client.selectRechargeChannel(wx);
            TestApp.until(() -> "充值失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            DripPay.setTestResult(null);
        }
        assertFalse(pay.isFinishing());

        // the Alipay page: the order is paid on the server's side, the app syncs it
        assertTrue(HmServer.markOrderPaid(client.orderNo));
        client.selectRechargeChannel("{\"rechargeChildId\":1,\"rechageChannel\":\"alipay_wap\",\"money\":\"6\"}");
        // An order result of "0000" carrying the same order number, followed by aliPayEnd, makes
        // the pay page finish with result code 20.
        client.aliPayOrderResult("{\"orderResult\":\"0000\",\"orderNo\":\"" + client.orderNo + "\"}");
        client.aliPayEnd();
        TestApp.until(pay::isFinishing);
        assertEquals(20, shadowOf(pay).getResultCode());

        // Handing result 20 back to the recharge page makes it show a dialog; its "去登录" button
        // opens the login screen.
        shadowOf(recharge).receiveResult(forResult.intent, 20, null);
        clickButton("去登录");
        assertEquals(LoginActivity_.class.getName(), next(recharge).getComponent().getClassName());
    }

    @Test
    public void adReportsAndTheApkDownloadAd() throws Exception {
        List<String> hits = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which t carries into the report URLs. Each hit
        // records the path with its query and the User-Agent; 204 with length -1 sends no body.
        HttpServer tracker = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tracker.createContext("/", ex -> {
            hits.add(ex.getRequestURI().toString() + " " + ex.getRequestHeaders().getFirst("User-Agent"));
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        tracker.start();
        String t = "http://127.0.0.1:" + tracker.getAddress().getPort();
        try {
            MainActivity_ activity = TestApp.start();
            JSInterface client = client(activity);
            WebView web = web(activity);
            assertTrue(new JSONObject(client.getAdConfig()).has("bookContentConfig"));
            // The last loaded URL is saved before the request so the check after 2000 ms shows
            // that nothing new was loaded into the page.
            String loaded = shadowOf(web).getLastLoadedUrl();
            // the third-party ad request fails here: the page gets no ad content
            client.getAdContent("{\"adKey\":\"k1\",\"unitId\":\"u1\",\"platformType\":\"1\"}");
            TestApp.run(2000);
            assertEquals(loaded, shadowOf(web).getLastLoadedUrl());

            client.imprReport("[\"" + t + "/impr\"]");
            // The regex requires IT_CLK_PNT_DOWN_X in the click URL to be replaced by digits
            // before the hit. With adType "1", landingUrl is opened through an ACTION_VIEW intent.
            client.clickReport("{\"adType\":\"1\",\"clickUrl\":[\"" + t + "/click?x=IT_CLK_PNT_DOWN_X\"],\"landingUrl\":\"http://ads.example/landing\"}");
            TestApp.until(() -> hits.size() == 2);
            assertTrue(hits.toString(), hits.toString().contains("/impr Mozilla") && hits.toString().matches(".*/click\\?x=\\d+ Mozilla.*"));
            Intent landing = next(activity);
            assertEquals(Intent.ACTION_VIEW, landing.getAction());
            assertEquals("http://ads.example/landing", landing.getDataString());

            // an APK ad off Wi-Fi asks first; then download start, download done, install start and install done are reported
            hits.clear();
            // The APK ad's landing URL is a file on the local server. After the confirm button,
            // exactly three tracker hits are expected, /ds first, then /dok and /is. /iok comes
            // only after the package-added broadcast.
            String apk = "http://127.0.0.1:8080/oss/files/cover.png";
            client.clickReport("{\"adType\":\"2\",\"adKey\":\"k2\",\"title\":\"听书助手\",\"packageName\":\"com.example.listen\",\"landingUrl\":\"" + apk
                    + "\",\"clickReportFlag\":\"1\",\"downStartReportFlag\":\"0\",\"downSuccReportFlag\":\"0\",\"installStartReportFlag\":\"0\","
                    + "\"installSuccReportFlag\":\"0\",\"instDownStartUrl\":[\"" + t + "/ds\"],\"instDownSuccUrl\":[\"" + t + "/dok\"],"
                    + "\"instInstallStartUrl\":[\"" + t + "/is\"],\"instInstallSuccUrl\":[\"" + t + "/iok\"]}");
            clickButton("立即安装");
            TestApp.until(() -> hits.size() == 3);
            assertTrue(hits.toString(), hits.get(0).startsWith("/ds ") && hits.toString().contains("/dok ") && hits.toString().contains("/is "));
            assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("\"eventType\":\"3\""));
            // The package-added broadcast for com.example.listen brings the fourth hit, the
            // install-success report, after which the store no longer holds a record for that
            // package.
            activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.listen")));
            TestApp.until(() -> hits.size() == 4);
            assertTrue(hits.get(3).startsWith("/iok "));
            assertNull(DownloadApkAdManager.getInstance().queryByPackageName("com.example.listen"));
        } finally {
            // stop(0) closes the tracker without waiting, and the finally block runs it even when
            // an assertion fails.
            tracker.stop(0);
        }
    }

    @Test
    public void commonParamsAreSignedAndTheChargeFlagAndBannerRectsReachTheApp() throws Exception {
        MainActivity_ activity = TestApp.start();
        JSInterface client = client(activity);
        // baseParams merges the page's own fields with common ones and adds "sign". The test
        // rebuilds the map without "sign" and checks that Request.getSign gives the same value, so
        // the sign covers every other key, "page" included.
        JSONObject params = new JSONObject(client.baseParams("{\"page\":\"2\"}"));
        Map<String, Object> unsigned = new HashMap<>();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String k = keys.next();
            if (!k.equals("sign")) unsigned.put(k, params.get(k));
        }
        assertEquals(Request.getSign(unsigned), params.getString("sign"));
        assertEquals("2", params.getString("page"));
        assertEquals(com.iflytek.lab.util.PreferenceUtils.getInstance().getString("app_user_id"), params.getString("userId"));
        assertTrue(new JSONObject(client.recommendBaseParams()).has("sign"));
        assertEquals("1", client.getChargeFlag());
        // The asserts show how the rect is read: from top 100 with height 50, y 120 lies inside
        // and y 160 outside.
        client.notifyBannerPosition(0, 100, 360, 50);
        BrowserFragment page = null;
        // The BrowserFragment is found among the child fragments of the activity's fragments by
        // matching its webView to the one the bridge belongs to; page stays null if none matches.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof BrowserFragment && c.getView().findViewById(R.id.webView) == web(activity)) page = (BrowserFragment) c;
            }
        }
        assertTrue(page.isPositionInHorizontailScrollRect(0, 120));
        assertFalse(page.isPositionInHorizontailScrollRect(0, 160));
    }
}
