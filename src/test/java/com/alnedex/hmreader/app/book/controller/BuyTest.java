/*
 * Exercises paid chapters of books 102 and 103 in the reader against HmServer.
 * rechargeFromThePayPage is the shared start. It reads 102, moves on to the first paid chapter and
 * checks the recharge prompt. Then it pays through the recharge page's JavaScript bridge until the
 * balance is 600. From there the tests buy one chapter and then auto-buy, fail an order, buy a
 * batch, and log in before ordering. Robolectric does not carry out screen changes itself, so
 * started, open and closed do it: started polls for the next screen, open builds it and closed
 * runs its teardown.
 */
package com.alnedex.hmreader.app.book.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.bean.PurchaseRecordInfo;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.common.JSInterface;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.manager.ChargeManager;
import com.alnedex.hmreader.common.store.AutoBuyInfoManager;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.store.PurchaseRecordManager;
import com.alnedex.hmreader.common.store.TextChapterManager;
import com.alnedex.hmreader.common.util.AppConfig;
import com.iflytek.drip.DripPay;
import com.iflytek.lab.util.StringUtils;

import hmserver.HmServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Paid chapters from the reader's pay page: balance check, recharge prompt, buy sheet, order, auto-buy. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next screen that from starts, waited for. */
    static Intent started(Activity from) {
        Intent intent = null;
        // Up to 100 polls of 200 ms each, about 20 s; intents with no component are taken and
        // skipped, so they are gone from the queue afterwards.
        for (int i = 0; i < 100 && intent == null; i++) {
            Intent n = shadowOf(from).getNextStartedActivity();
            if (n == null) TestApp.run(200);
            else if (n.getComponent() != null) intent = n;
        }
        assertNotNull("a screen started", intent);
        return intent;
    }

    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume to visible, after open checks
        // the intent names the expected class.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // 1000 ms lets the new screen's first requests answer.
        TestApp.run(1000);
        return c;
    }

    /** The system's part once a screen has finished itself. */
    static void closed(ActivityController<?> c) {
        // Fails unless the screen called finish itself; only then is the rest of its lifecycle
        // run.
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    static void tapPayButton(BookReadActivity_ reader) {
        // The pay page's button is hit by position, 40 px below the middle of the book view, so a
        // layout change moves the target.
        ReadTest.tap(reader.bookView, reader.bookView.getWidth() / 2, reader.bookView.getHeight() / 2 + 40);
        TestApp.run(1000);
    }

    static List<String> bought(String bookId) {
        List<String> ids = new ArrayList<>();
        // Chapter ids as strings, in the order the record manager returns them.
        for (PurchaseRecordInfo r : PurchaseRecordManager.getInstance().queryPurchaseRecords(bookId)) ids.add(r.getChapterId());
        return ids;
    }

    /** Reader of 102 on its first paid chapter: the balance is too low, so the recharge prompt, then its page pays 600. */
    static BookReadActivity_ rechargeFromThePayPage() throws Exception {
        BookReadActivity_ reader = ReadTest.read(TestApp.start(), "102");
        // The two next-chapter moves land on chapter 3, which the tests below treat as the first
        // paid chapter.
        ReadTest.menu(reader, R.id.btn_next_chapter);
        ReadTest.menu(reader, R.id.btn_next_chapter);
        ActivityController<RechargeActivity> prompt = open(reader, RechargeActivity.class);
        assertEquals("价格：10币", text(prompt.get(), R.id.price_value));
        assertEquals("价格：8币", text(prompt.get(), R.id.discount_price));
        assertEquals("购买1章", text(prompt.get(), R.id.buy_type));
        assertEquals("余额：0币", text(prompt.get(), R.id.now_balance));
        // The locked chapter has no content yet and no purchase record exists.
        assertEquals("", reader.bookView.getCurrentChapter().content());
        assertTrue(bought("102").isEmpty());
        prompt.get().findViewById(R.id.btn_recharge).performClick();
        closed(prompt);
        // The recharge page class is looked up by name and cast raw; open still checks that the
        // started intent names it.
        ActivityController<Activity> page = open(prompt.get(), (Class) Class.forName("com.alnedex.hmreader.app.mine.controller.RechargeWebViewActivity_"));
        // The bridge object is the one the page registered under the name Client.
        JSInterface js = (JSInterface) shadowOf(DetailTest.webView(page.get().getWindow().getDecorView())).getJavascriptInterface("Client");
        // With setTestResult(null) the first channel choice must create no order;
        // setTestResult(true) makes the second one create it.
        DripPay.setTestResult(null);
        String wxpay = "{\"rechargeChildId\":1,\"rechageChannel\":\"wxpay\",\"money\":\"6\"}";
        js.selectRechargeChannel(wxpay);
        TestApp.run(500);
        assertNull("the billing stand-in answers unpaid: no order", HmServer.lastOrderNo());
        DripPay.setTestResult(true);
        js.selectRechargeChannel(wxpay);
        // Polled with real sleeps rather than by running the looper, for up to 100 x 50 ms = 5 s,
        // until HmServer has an order number.
        for (int i = 0; i < 100 && HmServer.lastOrderNo() == null; i++) Thread.sleep(50);
        // Once the server marks the order paid, the page finishes and the buy sheet later shows a
        // balance of 600.
        HmServer.markOrderPaid(HmServer.lastOrderNo());
        TestApp.run(1500);
        closed(page);
        return reader;
    }

    @Test
    public void rechargeThenBuyThenAutoBuy() throws Exception {
        BookReadActivity_ reader = rechargeFromThePayPage();
        tapPayButton(reader);
        ActivityController<BuyActivity> sheet = open(reader, BuyActivity.class);
        BuyActivity buy = sheet.get();
        assertEquals("价格：10币", text(buy, R.id.price_value));
        assertEquals("价格：8币", text(buy, R.id.discount_price));
        assertEquals("余额：600币", text(buy, R.id.now_balance));
        // The sheet opens with auto-buy already checked.
        assertTrue(((CheckBox) buy.findViewById(R.id.auto_buy_checkbox)).isChecked());
        buy.findViewById(R.id.btn_buy).performClick();
        closed(sheet);
        TestApp.run(2000);
        // After the order the reader reloads chapter 3 with its text.
        assertEquals(3, reader.bookView.getCurrentChapter().getChapterId());
        assertTrue(reader.bookView.getCurrentChapter().content().startsWith("外婆看完信"));
        // A purchase also puts the book on the shelf.
        assertTrue(BookManager.getInstance().isVisibleBook("102"));
        assertTrue(bought("102").contains("3"));
        // getFirst is false after this purchase; the next step then reaches the next paid chapter
        // with no sheet.
        assertFalse(AutoBuyInfoManager.getInstance().getInfoByBookId("102").getFirst());
        // auto-buy: the next paid chapter without the sheet
        ReadTest.menu(reader, R.id.btn_next_chapter);
        TestApp.run(1500);
        assertEquals(4, reader.bookView.getCurrentChapter().getChapterId());
        assertTrue(reader.bookView.getCurrentChapter().content().startsWith("八月的夜里"));
        assertTrue(bought("102").contains("4"));
        Intent next = shadowOf(reader).getNextStartedActivity();
        // Either nothing was started or only an intent with no component, so no buy sheet opened
        // for chapter 4.
        assertTrue(next == null || next.getComponent() == null);
        // the catalog unlocks what was bought
        ReadTest.menu(reader, R.id.btn_text_catalog);
        TextCatalogAndBookmarkActivity_ tabs = Robolectric.buildActivity(TextCatalogAndBookmarkActivity_.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        TestApp.run(1000);
        // Page 0 of the pager is the catalog list.
        ListView list = (ListView) tabs.viewPager.getChildAt(0);
        for (int i = 0; i < 5; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(View.GONE, row.findViewById(R.id.lock).getVisibility());
            // Row index 3 is chapter 4, the one being read, drawn in search_hot_red; the other
            // rows use detail_black, and none of the five shows a lock.
            assertEquals(tabs.getResources().getColor(i == 3 ? R.color.search_hot_red : R.color.detail_black),
                    ((TextView) row.findViewById(android.R.id.text1)).getCurrentTextColor());
        }
    }

    /** The purchase check stays: an order that does not go through unlocks nothing. */
    @Test
    public void failedOrderLeavesTheChapterLocked() throws Exception {
        BookReadActivity_ reader = rechargeFromThePayPage();
        tapPayButton(reader);
        ActivityController<BuyActivity> sheet = open(reader, BuyActivity.class);
        // The server is stopped only after the sheet has loaded, so only the order request fails.
        HmServer.stop();
        sheet.get().findViewById(R.id.btn_buy).performClick();
        closed(sheet);
        TestApp.run(2000);
        assertEquals(reader.getString(R.string.buy_failure_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(3, reader.bookView.getCurrentChapter().getChapterId());
        assertEquals("", reader.bookView.getCurrentChapter().content());
        // needsPayment still holds for chapter 3, since nothing was recorded as bought.
        assertTrue(ChargeManager.getInstance().needsPayment(reader.bookView.getCurrentChapter()));
        assertTrue(bought("102").isEmpty());
        assertFalse(BookManager.getInstance().isVisibleBook("102"));
    }

    /** The download menu buys the next chapters at once; the purchase records cover the range from the start chapter. */
    @Test
    public void batchPurchaseFromTheDownloadMenu() throws Exception {
        BookReadActivity_ reader = rechargeFromThePayPage();
        // A tap at a third of the page height opens the menu used by the next step.
        ReadTest.tap(reader.bookView, reader.bookView.getWidth() / 2, reader.bookView.getHeight() / 3);
        ReadTest.menu(reader, R.id.btn_download);
        // The download menu is the only fragment, at index 0.
        TextDownloadFragment menu = (TextDownloadFragment) reader.getSupportFragmentManager().getFragments().get(0);
        menu.getDialog().findViewById(R.id.btn_download_next_50).performClick();
        TestApp.run(1500);
        ActivityController<BuyActivity> sheet = open(reader, BuyActivity.class);
        // 24 = 3 chapters x 8 coins at the discount price.
        assertEquals("价格：24币", text(sheet.get(), R.id.discount_price));
        assertEquals("购买3章", text(sheet.get(), R.id.buy_type));
        sheet.get().findViewById(R.id.btn_buy).performClick();
        closed(sheet);
        TestApp.run(2000);
        List<String> ids = bought("102");
        // 50 records, the size of the next-50 range; the first three are the chapters from 3 on,
        // in order.
        assertEquals(50, ids.size());
        assertEquals(java.util.Arrays.asList("3", "4", "5"), ids.subList(0, 3));
        assertTrue(reader.bookView.getCurrentChapter().content().startsWith("外婆看完信"));
    }

    /** A Migu (vt9, chargeSys "1") chapter: login first, then the sheet in points, then the order by the chapter's orderUrl. */
    @Test
    public void miguChapterAsksLoginThenOrdersByItsOrderUrl() throws Exception {
        MainActivity_ main = TestApp.start();
        BookReadActivity_ reader = ReadTest.read(main, "103");
        ReadTest.menu(reader, R.id.btn_next_chapter);
        TextChapter chapter = reader.bookView.getCurrentChapter();
        assertEquals(2, chapter.getChapterId());
        assertEquals("", chapter.content());
        // The chapter comes back empty with code 6004, and the reader answers it by starting the
        // login screen checked next.
        assertEquals("6004", chapter.getCode());
        ActivityController<Activity> login = open(reader, (Class) Class.forName("com.alnedex.hmreader.app.mine.controller.LoginActivity_"));
        ((EditText) login.get().findViewById(R.id.edt_phone_num)).setText("13800000000");
        login.get().findViewById(R.id.btn_get_code).performClick();
        TestApp.run(1000);
        ((EditText) login.get().findViewById(R.id.edt_code)).setText(HmServer.phoneCode("13800000000"));
        login.get().findViewById(R.id.btn_login).performClick();
        // the login's reward (+50) and the chapter's reload are answered in either order
        TestApp.until(() -> login.get().isFinishing() && HmServer.balance(AppConfig.user.getUserId()) == 50);
        closed(login);
        Intent next = started(reader);
        // A blank orderUrl on the chapter passed to the started screen means the chapter reload
        // was answered before the reward reached the balance.
        if (StringUtils.isBlank(((TextChapter) next.getSerializableExtra("textChapter")).getOrderUrl())) {
            // the reload came before the reward (6004: the recharge prompt, or the sheet without the order URL when the
            // balance came after it): the user closes it and opens the book again, which the balance now pays
            Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().pause().stop().destroy();
            reader = ReadTest.read(main, "103");
            next = started(reader);
        }
        assertEquals(BuyActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<BuyActivity> sheet = Robolectric.buildActivity(BuyActivity.class, next).setup();
        TestApp.run(1000);
        assertEquals("价格：15点", text(sheet.get(), R.id.price_value));
        assertEquals("余额：50点", text(sheet.get(), R.id.now_balance));
        // The order must go to the chapter's own orderUrl for content m103, chapter 2.
        assertTrue(sheet.get().textChapter.getOrderUrl().endsWith("migu/order?contentId=m103&chapterId=2"));
        sheet.get().findViewById(R.id.btn_buy).performClick();
        closed(sheet);
        TestApp.run(2000);
        chapter = reader.bookView.getCurrentChapter();
        assertEquals(2, chapter.getChapterId());
        assertTrue(chapter.content().startsWith("江上新修了一座桥"));
        assertFalse(ChargeManager.getInstance().needsPayment(chapter));
        // After the order the stored chapter info has fee type 2.
        assertEquals("2", TextChapterManager.getInstance().queryTextChapterInfo("103", 2).getFeeType());
        assertTrue(BookManager.getInstance().isVisibleBook("103"));
    }
}
