package com.alnedex.hmreader.app.book.controller;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.common.JSInterface;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.store.PurchaseRecordManager;
import com.iflytek.drip.DripPay;

import hmserver.HmServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        TestApp.run(1000);
        return c;
    }

    /** The system's part once a screen has finished itself. */
    static void closed(ActivityController<?> c) {
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void buyWithTooLittleThenRechargeThenBuy() throws Exception {
        BookReadActivity_ reader = ReadTest.read(TestApp.start(), "102");
        ReadTest.menu(reader, R.id.btn_next_chapter);
        ReadTest.menu(reader, R.id.btn_next_chapter);
        TestApp.run(1500);
        ActivityController<RechargeActivity> rc = open(reader, RechargeActivity.class);
        RechargeActivity recharge = rc.get();
        System.out.println("recharge " + text(recharge, R.id.price_value) + " | " + text(recharge, R.id.discount_price) + " | " + text(recharge, R.id.buy_type) + " | " + text(recharge, R.id.now_balance));
        recharge.findViewById(R.id.btn_recharge).performClick();
        closed(rc);
        Intent pageIntent = shadowOf(recharge).getNextStartedActivity();
        System.out.println("page " + pageIntent);
        Activity page = Robolectric.buildActivity((Class<Activity>) Class.forName(pageIntent.getComponent().getClassName()), pageIntent).setup().get();
        TestApp.run(1000);
        JSInterface js = (JSInterface) shadowOf(DetailTest.webView(page.getWindow().getDecorView())).getJavascriptInterface("Client");
        DripPay.setTestResult(true);
        js.selectRechargeChannel("{\"rechargeChildId\":1,\"rechageChannel\":\"wxpay\",\"money\":\"6\"}");
        for (int i = 0; i < 100 && HmServer.lastOrderNo() == null; i++) Thread.sleep(50);
        HmServer.markOrderPaid(HmServer.lastOrderNo());
        TestApp.run(2000);
        System.out.println("page finished " + page.isFinishing());
        ReadTest.tap(reader.bookView, reader.bookView.getWidth() / 2, reader.bookView.getHeight() / 2 + 40);
        TestApp.run(1500);
        ActivityController<BuyActivity> bc = open(reader, BuyActivity.class);
        BuyActivity buy = bc.get();
        System.out.println("buy " + text(buy, R.id.price_value) + " | " + text(buy, R.id.discount_price) + " | " + text(buy, R.id.buy_type) + " | " + text(buy, R.id.now_balance) + " auto " + ((CheckBox) buy.findViewById(R.id.auto_buy_checkbox)).isChecked());
        buy.findViewById(R.id.btn_buy).performClick();
        closed(bc);
        TestApp.run(2500);
        System.out.println("ch " + reader.bookView.getCurrentChapter().getChapterId() + " " + reader.bookView.getCurrentChapter().content() + " shelf " + BookManager.getInstance().isVisibleBook("102") + " rec " + PurchaseRecordManager.getInstance().queryPurchaseRecords("102").size());
        ReadTest.menu(reader, R.id.btn_next_chapter);
        TestApp.run(2500);
        System.out.println("ch " + reader.bookView.getCurrentChapter().getChapterId() + " " + reader.bookView.getCurrentChapter().content() + " next " + shadowOf(reader).getNextStartedActivity());
    }
}
