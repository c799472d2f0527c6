/*
 * Checks the reader's ad slots while the ad network's answer is replaced by the static
 * BaiduNative.testAds list. A filled list gives the banner, the in-text read ad and the player ad;
 * with no fill none of them appear. openReader sets AdManager.adConfig so the slots are switched
 * on before each reader starts.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.ad.AdManager;
import com.alnedex.hmreader.app.ad.AdTest;
import com.alnedex.hmreader.app.bean.AppAdConfigs;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeResponse;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The reader's ads: the bottom banner and the read ad every interval chapters (bookContentConfig). */
@RunWith(RobolectricTestRunner.class)
public class ReaderAdTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    @After
    public void noFill() {
        // testAds is static, so it is cleared after each test to keep its fill out of later tests.
        BaiduNative.testAds = null;
    }

    static BookReadActivity_ openReader(MainActivity_ main) {
        // the server's ad config, with the reading ads switched on
        AdManager.adConfig = new Gson().fromJson("{\"bookContentConfig\":{\"isOpen\":true,\"start\":3,\"interval\":5},"
                + "\"playerConfig\":{\"isOpen\":true}}", AppAdConfigs.class);
        Book book = new Book();
        book.setBookId("101");
        book.setName("山海行记");
        // Starts the reader as if from the bookshelf with a minimal Book, then builds it from the
        // recorded intent. The 3000 ms run gives the banner request time to finish.
        BookReadController.launchBook(main, book, false, "from_bookshelf");
        Intent intent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        BookReadActivity_ reader = Robolectric.buildActivity(BookReadActivity_.class, intent).setup().get();
        TestApp.run(3000);
        return reader;
    }

    @Test
    public void bannerAndReadAdShowWhenTheNetworkHasAds() {
        MainActivity_ main = TestApp.start();
        AdTest.Ad ad = new AdTest.Ad();
        BaiduNative.testAds = Collections.<NativeResponse>singletonList(ad);
        BookReadActivity_ reader = openReader(main);
        assertEquals(View.VISIBLE, reader.bottomAdLayout.getVisibility());
        assertEquals(1, ((ViewGroup) reader.findViewById(R.id.bottomAdView)).getChildCount());
        assertTrue(AdManager.isBottomAdShown());
        // the reader reaches chapter 8: 8 % 5 == 3
        reader.onNextChapter(8);
        TestApp.run(500);
        // The read ad fills adContentLayout, and its view is attached to the reader's root
        // container.
        assertEquals(1, reader.adContentLayout.getChildCount());
        assertEquals(reader.rootContainer, reader.readAdView.getParent());
        assertEquals(View.VISIBLE, reader.readAdView.getVisibility());

        // the player's ad (the reader resumed while audio plays), shown with its countdown
        reader.audioPlayerView.release();
        TestApp.run(500);
        ViewGroup listenAds = (ViewGroup) reader.audioPlayerView.findViewById(R.id.adViewLayout);
        assertEquals(1, listenAds.getChildCount());
        assertEquals(View.VISIBLE, listenAds.getVisibility());
        assertEquals(View.VISIBLE, reader.audioPlayerView.findViewById(R.id.countTimeBtn).getVisibility());
        TestApp.until(() -> listenAds.getVisibility() == View.GONE);
    }

    @Test
    public void withoutAdsTheReaderShowsNone() {
        MainActivity_ main = TestApp.start();
        BookReadActivity_ reader = openReader(main);
        assertEquals(0, ((ViewGroup) reader.findViewById(R.id.bottomAdView)).getChildCount());
        // Chapter 3 also hits the read-ad slot, since 3 % 5 == 3 with start 3. With no fill,
        // nothing is added and the read ad view stays detached.
        reader.onNextChapter(3);
        TestApp.run(500);
        assertEquals(0, reader.adContentLayout.getChildCount());
        assertNull(reader.readAdView.getParent());
    }
}
