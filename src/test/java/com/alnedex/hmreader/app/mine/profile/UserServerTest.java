/*
 * Exercises the server's per-user records through the app's own repositories, API classes and
 * presenters under Robolectric. The rule runs the local server, and each test starts by saving a
 * guest id for a device the way the app does. Got collects an asynchronous result or its error
 * code. Presenters report through small view callbacks that store into one-element arrays, and
 * TestApp.until waits for them. HmServer hooks give access to server-side state: the phone code
 * issued, marking an order paid, and the reports received.
 */
package com.alnedex.hmreader.app.mine.profile;

import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.TestApp.Got;
import com.alnedex.hmreader.app.article.model.ArticleApi;
import com.alnedex.hmreader.app.bean.ActivityInfo;
import com.alnedex.hmreader.app.bean.ActivityListInfo;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.BalanceInfo;
import com.alnedex.hmreader.app.bean.CheckSignInfo;
import com.alnedex.hmreader.app.bean.ConsumeInfo;
import com.alnedex.hmreader.app.bean.ConsumeRecordInfo;
import com.alnedex.hmreader.app.bean.OrderChapterInfo;
import com.alnedex.hmreader.app.bean.ParticipateInfo;
import com.alnedex.hmreader.app.bean.PayOrderInfo;
import com.alnedex.hmreader.app.bean.RechargeInfo;
import com.alnedex.hmreader.app.bean.SignInInfo;
import com.alnedex.hmreader.app.bean.SyncOrderInfo;
import com.alnedex.hmreader.app.bean.User;
import com.alnedex.hmreader.app.book.reading.BookRemoteApi;
import com.alnedex.hmreader.app.book.reading.ErrorReportApi;
import com.alnedex.hmreader.app.mine.account.ActivityPresenter2;
import com.alnedex.hmreader.app.mine.account.BalancePresenter;
import com.alnedex.hmreader.app.mine.account.CodeSubmitPresenter;
import com.alnedex.hmreader.app.mine.account.PurchasePresenter;
import com.alnedex.hmreader.app.mine.view.ActivityListCallback;
import com.alnedex.hmreader.app.mine.view.BalanceCallback;
import com.alnedex.hmreader.app.mine.view.ToggleCallback;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.store.PurchaseRecordManager;
import com.alnedex.hmreader.common.util.AppConfig;
import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.PreferenceUtils;

import hmserver.HmServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The per-user side of the server replacement, driven through the mine tab's repositories and presenters. */
@RunWith(RobolectricTestRunner.class)
public class UserServerTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /**
     * JUnit builds a new instance for each test, so this repository is never shared between tests.
     */
    private final UserRepository users = new UserRepository();

    /** A guest id for this device, saved as the app saves it. */
    private String guest(String device) {
        // Asks the server for this device's id and stores it under "app_user_id", as the app does,
        // before returning it.
        Got<String> id = new Got<>();
        users.queryPhoneInfo(id, device);
        PreferenceUtils.getInstance().putString("app_user_id", id.get());
        return id.result;
    }

    private User fetchUser() {
        Got<User> user = new Got<>();
        users.fetchUserInfo(HMApp.getInstance(), AppConfig.getUserId(), user);
        return user.get();
    }

    /** What CodeSubmitPresenter shows: true for the logged-in view, false for the failure. */
    private Boolean submitCode(String phone, String code) {
        // Stays null until the presenter calls the view, so the wait below ends on either outcome.
        Boolean[] shown = new Boolean[1];
        ToggleCallback view = new ToggleCallback() {
            @Override public void onShow() { shown[0] = true; }
            @Override public void onHide() { shown[0] = false; }
        };
        new CodeSubmitPresenter(view).submitCode(phone, code);
        TestApp.until(() -> shown[0] != null);
        return shown[0];
    }

    @Test
    public void guestPhoneLoginAndProfile() throws Exception {
        String id = guest("device-a");
        // The same device gets back the same id, and another device gets a different one.
        assertEquals(id, guest("device-a"));
        assertNotEquals(id, guest("device-b"));
        // Saves device-a's id again, because the device-b call left device-b's id in the
        // preferences.
        guest("device-a");

        Got<Object> sent = new Got<>();
        users.requestPhoneBindCode(HMApp.getInstance(), "13800000001", "1", sent);
        sent.get();
        // Reads the code the server issued for this number.
        String code = HmServer.phoneCode("13800000001");
        // A wrong code is refused. The right code logs in once, and reusing it is then refused.
        assertEquals(false, submitCode("13800000001", code + "0"));
        assertEquals(true, submitCode("13800000001", code));
        assertEquals(false, submitCode("13800000001", code));

        AppConfig.user = fetchUser();
        // Binding the phone keeps the guest id and adds the number to it.
        assertEquals(id + "|13800000001", AppConfig.user.getUserId() + "|" + AppConfig.user.getPhoneNum());
        AppConfig.user.setUserNickName("读书人");
        AppConfig.user.setUserArea("浙江 杭州");
        Got<Object> field = new Got<>();
        // Each call sends one field, picked by its code, from AppConfig.user. The calls are waited
        // for in turn.
        users.uploadUserField(HMApp.getInstance(), "2", field);
        field.get();
        field = new Got<>();
        users.uploadUserField(HMApp.getInstance(), "5", field);
        field.get();

        File avatar = new File(HMApp.getInstance().getExternalFilesDir("avatar"), "avatar.jpg");
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 0, (byte) 0xff, (byte) 0xd9};
        // The bytes are written to the file that is uploaded, and the download below must return
        // exactly the same bytes.
        Files.write(avatar.toPath(), jpeg);
        Got<Object> upload = new Got<>();
        users.uploadAvatar(avatar, upload);
        upload.get();

        User user = fetchUser();
        assertEquals("读书人|浙江 杭州", user.getUserNickName() + "|" + user.getUserArea());
        // kept as the one local user row, as the login saves it, then updated by the next fetch
        users.saveUser(AppConfig.user);
        users.saveUser(user);
        assertEquals("读书人", users.getLocalUser().getUserNickName());
        okhttp3.Response file = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(user.absoluteAvatarUrl()).build()).execute();
        assertArrayEquals(jpeg, file.body().bytes());
    }

    @Test
    public void walletRechargeOrdersAndRecords() {
        guest("device-w");
        WalletApi wallet = new WalletApi();
        Got<PayOrderInfo> order = new Got<>();
        wallet.createPayOrder(2, "wxpay", "device-w", order);
        String orderNo = order.get().getOrderNo();
        // The pay sign contains the order number it was made for.
        assertTrue(order.result.getPaySign().contains(orderNo));
        Got<SyncOrderInfo> sync = new Got<>();
        wallet.syncOrder(orderNo, "", "", sync);
        // Before payment the order stays at "01" and the balance at "0".
        assertEquals("01", sync.get().getOrderStatus());
        assertEquals("0", fetchUser().getBalance());

        HmServer.markOrderPaid(orderNo);
        // The paid order is synced twice and reads "02" both times. The balance that follows is
        // 3000, not 6000, so a repeated sync does not credit again.
        for (int i = 0; i < 2; i++) {
            sync = new Got<>();
            wallet.syncOrder(orderNo, "", "", sync);
            assertEquals("02", sync.get().getOrderStatus());
        }
        BalanceInfo[] balance = new BalanceInfo[1];
        BalanceCallback view = new BalanceCallback() {
            @Override public void onBalanceStart() { }
            @Override public void onBalanceFinish() { }
            @Override public void onBalanceError(IflyException e) { throw new AssertionError(e.getMessage()); }
            @Override public void onLoaded(BalanceInfo info) { balance[0] = info; }
        };
        new BalancePresenter(view).loadBalance();
        TestApp.until(() -> balance[0] != null);
        assertEquals(3000, balance[0].getBalance());
        // Loading the balance also writes it into AppConfig.user, as a string.
        assertEquals("3000", AppConfig.user.getBalance());

        OrderChapterInfo[] bought = new OrderChapterInfo[1];
        // Orders chapters of book 102 and expects 3 chapters ordered. These 3 are what the
        // purchase cache check further down waits for.
        new BookRemoteApi().orderChapters("102", "3", 3, new ActionCallback<OrderChapterInfo>() {
            @Override public void onResponse(OrderChapterInfo info) { bought[0] = info; }
            @Override public void onFailure(IflyException e) { throw new AssertionError(e.getMessage()); }
        });
        TestApp.until(() -> bought[0] != null);
        assertEquals("3", bought[0].getOrderedChapters());

        Got<List<RechargeInfo>> recharges = new Got<>();
        wallet.getRechargeRecords("1", "20", recharges);
        assertEquals("3000", recharges.get().get(0).getBookToken());
        // Exactly one recharge, the 3000 tokens credited above.
        assertEquals(1, recharges.result.size());
        Got<List<ConsumeInfo>> consumes = new Got<>();
        wallet.getConsumeList("1", "2", consumes);
        // Page "1" with size "2" returns two consume rows; the first names the chapter in its
        // detail.
        assertEquals(2, consumes.get().size());
        assertTrue(consumes.result.get(0).getChargeDetail().contains("第五章"));
        Got<List<ConsumeRecordInfo>> records = new Got<>();
        // The "+" filter leaves just the recharge, with a fee of 3000.
        wallet.getConsumeRecords("", "", "1", "20", "+", records);
        assertEquals("3000", records.get().get(0).getFee());
        assertEquals(1, records.result.size());

        // the per-book purchases, cached for the catalog
        new PurchasePresenter(null).loadFirstPageRecords("102");
        TestApp.until(() -> PurchaseRecordManager.getInstance().queryPurchaseRecords("102").size() == 3);

        Got<Object> payUrl = new Got<>();
        new PublicInfoApi().fetchPublicInfo(payUrl);
        payUrl.get();
        // The raw answer is checked because it is expected to carry the recharge page's address.
        assertTrue(payUrl.raw.contains("recharge.html"));
    }

    @Test
    public void signInOnceADayAndActivitiesOnce() {
        guest("device-s");
        SignInApi signIn = new SignInApi();
        Got<CheckSignInfo> check = new Got<>();
        signIn.checkSignIn(0, 0, "device-s", check);
        // Status 1 before signing in, 0 afterwards.
        assertEquals(1, check.get().getSignStatus());
        Got<SignInInfo> signed = new Got<>();
        signIn.getSignInInfo("device-s", signed);
        assertEquals(10, signed.get().getBookToken());
        signed = new Got<>();
        signIn.getSignInInfo("device-s", signed);
        // A second sign-in on the same day gets code "7001" instead of a reward.
        assertEquals("7001", signed.code());
        check = new Got<>();
        signIn.checkSignIn(0, 0, "device-s", check);
        assertEquals(0, check.get().getSignStatus());

        ActivityListInfo[] listed = new ActivityListInfo[1];
        ActivityListCallback view = new ActivityListCallback() {
            @Override public void onActivitiesStart() { }
            @Override public void onActivitiesFinish() { }
            @Override public void onError(IflyException e) { throw new AssertionError(e.getMessage()); }
            @Override public void onLoaded(ActivityListInfo info) { listed[0] = info; }
        };
        ActivityPresenter2 activities = new ActivityPresenter2(view);
        for (int i = 0; i < 2; i++) {
            listed[0] = null;
            // Loads the list twice, reading the "activity_last_time" preference afresh each round.
            activities.loadActivities(1, PreferenceUtils.getInstance().getLong("activity_last_time"));
            TestApp.until(() -> listed[0] != null);
        }
        ActivityInfo summer = new ActivityRepository().getActivityToShow(2);
        // Of the activities loaded, the one returned for 2 is "summer", with link type 2.
        assertEquals("summer|2", summer.getCode() + "|" + summer.getLinkType());
        assertTrue(summer.absoluteLinkUrl().endsWith("pages/activity.html?code=summer"));

        ActivityParticipateApi participate = new ActivityParticipateApi();
        Got<ParticipateInfo> joined = new Got<>();
        participate.fetchParticipateInfo("device-s", "summer", 0, joined);
        assertEquals(20, joined.get().getBookToken());
        joined = new Got<>();
        participate.fetchParticipateInfo("device-s", "summer", 0, joined);
        // Joining again gets "7002". The balance of 30 is 10 from the sign-in plus 20 from this
        // activity.
        assertEquals("7002", joined.code());
        assertEquals("30", fetchUser().getBalance());
    }

    @Test
    public void collectionsFeedbackAndErrorReportsAreKept() throws Exception {
        guest("device-c");
        ArticleApi articles = new ArticleApi();
        for (String id : new String[]{"501", "502"}) {
            Got<Object> up = new Got<>();
            // Voting an article up collects it on the server, and voting down on 501 removes it,
            // which leaves only 502.
            articles.voteUp(id, up);
            up.get();
        }
        Got<Object> down = new Got<>();
        articles.voteDown("501", down);
        down.get();
        Got<List<Article>> collected = new Got<>();
        new CollectRepository().fetchServerCollects(collected);
        assertEquals(1, collected.get().size());
        assertEquals("502", collected.result.get(0).getArticleId());

        // the feedback screen sends its texts URL-encoded, with the device id appended
        Got<String> feedback = new Got<>();
        // The server keeps the decoded text, so the check at the end compares against the plain
        // strings.
        new FeedbackApi().submitFeedback(URLEncoder.encode("字太小了 [deviceid = device-c]", "UTF-8"), "imei", "15", "imsi", "2",
                URLEncoder.encode("88888888888", "UTF-8"), feedback);
        feedback.get();
        Got<Void> report = new Got<>();
        new ErrorReportApi().submitErrorReport("13800000002", "102", "1", "2", "第二章 旧信", "第3段", "10,11", "错字", report);
        report.get();
        List<Map<String, String>> kept = HmServer.reports();
        // The error report sits at index 0 and the feedback at index 1, in the order they were
        // sent.
        assertEquals(2, kept.size());
        assertEquals("10,11|第二章 旧信", kept.get(0).get("errTypeId") + "|" + kept.get(0).get("chapterName"));
        assertEquals("字太小了 [deviceid = device-c]|88888888888", kept.get(1).get("content") + "|" + kept.get(1).get("contact"));
    }
}
