/*
 * Robolectric tests that drive the article feed and the article detail screen against the local
 * server. Each action is checked through the toast text, the local database (CollectRepository,
 * BrowseHistory) and, for collects, the server's own list fetched through the app's request.
 * Robolectric does not launch the activities the app starts, so each test takes the recorded
 * Intent from the shadow and builds the activity from it. The helpers wait on the looper, read
 * toasts (including ones with a custom text view), click views by exact text and read the url
 * argument of the detail's fragment.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.mine.profile.BrowseHistory;
import com.alnedex.hmreader.app.mine.profile.CollectRepository;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;

import hmserver.HmServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Article detail (HTML page, collect, share, listen) and the feed's "more" sheet (collect, download, share). */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /** The article ids the server keeps as this user's collections, asked through the app's request. */
    static List<String> serverCollects() {
        // done is a one-element array because the anonymous callback can only capture effectively
        // final locals. until runs the looper until onResponse sets it, and onFailure turns a
        // request failure into an AssertionError.
        List<String> ids = new ArrayList<>();
        boolean[] done = {false};
        new CollectRepository().fetchServerCollects(new ActionCallback<List<Article>>() {
            @Override
            public void onResponse(List<Article> articles) {
                for (Article a : articles) ids.add(a.getArticleId());
                done[0] = true;
            }

            @Override
            public void onFailure(IflyException e) {
                throw new AssertionError(e);
            }
        });
        TestApp.until(() -> done[0]);
        return ids;
    }

    /** The text of the latest toast, also of one the app shows with its own text view (BaseActivity.showTip). */
    static String toast() {
        // A toast whose view is a plain TextView is read from that view; otherwise the shadow's
        // recorded toast text is used.
        View view = ShadowToast.getLatestToast().getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches on contained text, so the loop clicks only views whose whole
        // text equals text; every exact match is clicked, not just the first.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(text)) v.performClick();
        }
    }

    static String fragmentUrl(ArticleDetailActivity_ detail) {
        Fragment f = detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Null when nothing is in R.id.fragment, which the last test expects for an unknown id.
        return f == null ? null : f.getArguments().getString("url");
    }

    @Test
    public void detailCollectsSharesAndListens() {
        MainActivity_ main = TestApp.start();
        ListView list = (ListView) ArticleFeedTest.openFeed(main).findViewById(R.id.list);
        // The more sheet of row 0 (article 501) has a words button, which starts the detail
        // activity from the main activity.
        ArticleFeedTest.row(list, 0).findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_words).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ArticleDetailActivity_ detail = Robolectric.buildActivity(ArticleDetailActivity_.class, open).setup().get();
        assertTrue(fragmentUrl(detail).endsWith("/article/501.html"));
        // Opening the detail stores a browse record for 501, and the feed row's content text color
        // changes to gray_9.
        assertNotNull(new BrowseHistory().findBrowseInfo("501", "2"));
        assertEquals(main.getResources().getColor(R.color.gray_9),
                ((TextView) ArticleFeedTest.row(list, 0).findViewById(R.id.article_content)).getCurrentTextColor());

        // The collect button toggles. The first press stores 501 locally and on the server, and
        // the second press removes it from both; each run(1000) gives the request time to return
        // before the toast is read.
        detail.findViewById(R.id.btn_collect).performClick();
        TestApp.run(1000);
        assertEquals("收藏成功", toast());
        assertNotNull(new CollectRepository().findCollect("501"));
        assertEquals("[501]", serverCollects().toString());
        detail.findViewById(R.id.btn_collect).performClick();
        TestApp.run(1000);
        assertEquals("已取消收藏", toast());
        assertNull(new CollectRepository().findCollect("501"));
        assertEquals("[]", serverCollects().toString());

        detail.findViewById(R.id.btn_more).performClick();
        // The link item of the share sheet copies a link containing articleId=501 to the
        // clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.link_layout).performClick();
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("articleId=501"));

        // Tapping the cover starts the player with the Article as a parcelable extra and finishes
        // the detail.
        detail.findViewById(R.id.cover).performClick();
        Intent player = shadowOf(detail).getNextStartedActivity();
        assertEquals(ArticlePlayerActivity_.class.getName(), player.getComponent().getClassName());
        assertEquals("501", ((Article) player.getParcelableExtra("article")).getArticleId());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void moreSheetCollectsDownloadsAndShares() {
        MainActivity_ main = TestApp.start();
        ListView list = (ListView) ArticleFeedTest.openFeed(main).findViewById(R.id.list);
        // Row 1 is article 502, and its more sheet collects the article without opening the
        // detail.
        ArticleFeedTest.row(list, 1).findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_collect).performClick();
        TestApp.run(1000);
        assertEquals("收藏成功", toast());
        assertNotNull(new CollectRepository().findCollect("502"));
        assertEquals("[502]", serverCollects().toString());

        ArticleFeedTest.row(list, 1).findViewById(R.id.more).performClick();
        // Download first shows a dialog that the button with that text confirms. After 3 s of
        // looper time, the toast reports one task and the row's download status is visible.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_download).performClick();
        TestApp.run(1000);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续下载");
        TestApp.run(3000);
        assertEquals("已添加1个下载任务", toast());
        assertEquals(View.VISIBLE, ArticleFeedTest.row(list, 1).findViewById(R.id.download_status).getVisibility());

        ArticleFeedTest.row(list, 1).findViewById(R.id.more).performClick();
        // Reopening the sheet shows that the download item's text has changed after the download.
        assertEquals("已下载", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.download_article_text)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.link_layout).performClick();
        assertEquals("链接已复制", toast());
    }

    @Test
    public void detailByIdLoadsBaseInfoAndFailedCollectKeepsNothing() throws Exception {
        MainActivity_ main = TestApp.start();
        // startFromAction is called with the application context, so the Intent is recorded on
        // HMApp, and resolveActivity confirms that it targets ArticleDetailActivity_.
        ArticleDetailBaseActivity.startFromAction(HMApp.getInstance(), "502");
        Intent open = shadowOf(HMApp.getInstance()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity_.class.getName(),
                HMApp.getInstance().getPackageManager().resolveActivity(open, 0).activityInfo.name);
        ArticleDetailActivity_ detail = Robolectric.buildActivity(ArticleDetailActivity_.class, open).setup().get();
        // Gives the detail a second of looper time to load before its fragment url is read.
        TestApp.run(1000);
        assertTrue(fragmentUrl(detail).endsWith("/article/502.html"));
        // With the server down the collect request fails, so the failure toast shows and no local
        // row for 502 is kept.
        HmServer.stop();
        detail.findViewById(R.id.btn_collect).performClick();
        TestApp.run(1000);
        assertEquals("收藏失败", toast());
        assertNull(new CollectRepository().findCollect("502"));

        // The server is started again before id 999 is opened, so the missing fragment follows
        // from a reachable server's answer rather than from a failed connection.
        HmServer.start(8080);
        ArticleDetailBaseActivity.startById(main, "999");
        ArticleDetailActivity_ missing = Robolectric.buildActivity(ArticleDetailActivity_.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TestApp.run(1000);
        assertNull(fragmentUrl(missing));
    }
}
