package com.alnedex.hmreader.app.book.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.common.JSInterface;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.store.BookManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    @Test
    public void detail() {
        MainActivity_ main = TestApp.start();
        JSInterface js = (JSInterface) shadowOf(webView(main.getWindow().getDecorView())).getJavascriptInterface("Client");
        js.openBookDetail("102");
        Intent intent = shadowOf(main).getNextStartedActivity();
        BookDetailActivity_ d = Robolectric.buildActivity(BookDetailActivity_.class, intent).setup().get();
        TestApp.run(3000);
        for (int id : new int[]{R.id.book_title, R.id.author, R.id.price, R.id.promotion_price, R.id.serial_status, R.id.words, R.id.description, R.id.latest_chapter, R.id.second_category, R.id.copyright_name})
            System.out.println("V " + ((TextView) d.findViewById(id)).getText());
        System.out.println("recommend rows " + ((ViewGroup) d.findViewById(R.id.recommend_container)).getChildCount());
        d.findViewById(R.id.btn_shelf).performClick();
        System.out.println("shelf " + BookManager.getInstance().isVisibleBook("102") + " " + ((TextView) d.findViewById(R.id.shelf_text)).getText());
        d.findViewById(R.id.btn_read).performClick();
        System.out.println("read " + shadowOf(d).getNextStartedActivity());
        d.findViewById(R.id.catalog_layout).performClick();
        System.out.println("catalog " + shadowOf(d).getNextStartedActivity());
    }
}
