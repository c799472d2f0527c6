/*
 * Opens the author page from the name in the second row of the article feed and checks what it
 * shows. That covers the name, view count, tab titles with counts, the articles and books lists,
 * and sharing. Robolectric only records started activities, so the intent captured from the feed
 * is built into ArticleAuthorDetailActivity_ by hand. Each later tap is checked by the next
 * activity or service recorded on the author page. Rows come fresh from each adapter's getView, so
 * every click acts on a new view bound to that position.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.book.controller.BookDetailActivity_;
import com.alnedex.hmreader.common.base.MainActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The author page, opened from a feed row's author name: author/baseinfo, the articles and books tabs, share. */
@RunWith(RobolectricTestRunner.class)
public class AuthorPageTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    @Test
    public void authorPageShowsArticlesAndBooks() {
        MainActivity_ main = TestApp.start();
        ListView feed = (ListView) ArticleFeedTest.openFeed(main).findViewById(R.id.list);
        ArticleFeedTest.row(feed, 1).findViewById(R.id.article_name).performClick();
        // The click on row 1's name must start the author page; the intent carries the extras the
        // feed set.
        Intent open = shadowOf(main).getNextStartedActivity();
        ArticleAuthorDetailActivity_ author = Robolectric.buildActivity(ArticleAuthorDetailActivity_.class, open).setup().get();
        // Gives the author and list requests 2000 ms to answer before any view is read.
        TestApp.run(2000);
        assertEquals("北窗", ((TextView) author.findViewById(R.id.name)).getText().toString());
        assertEquals("3560", ((TextView) author.findViewById(R.id.view_count)).getText().toString());
        TabLayout tabs = (TabLayout) author.findViewById(R.id.tabLayout);
        assertEquals("文章(2)", tabs.getTabAt(0).getText().toString());
        assertEquals("作品(2)", tabs.getTabAt(1).getText().toString());

        ListView articles = (ListView) author.findViewById(R.id.article_list);
        ListView books = (ListView) author.findViewById(R.id.book_list);
        assertEquals("城市的早晨", ((TextView) articles.getAdapter().getView(1, null, articles).findViewById(R.id.articleTitle)).getText().toString());
        // Position 1 is article 503 and position 0 is 502. A tap on the row layout opens the
        // player with that article; the play button instead starts a service with it.
        articles.getAdapter().getView(1, null, articles).findViewById(R.id.author_article_list_layout).performClick();
        Intent player = shadowOf(author).getNextStartedActivity();
        assertEquals(ArticlePlayerActivity_.class.getName(), player.getComponent().getClassName());
        assertEquals("503", ((Article) player.getParcelableExtra("article")).getArticleId());
        articles.getAdapter().getView(0, null, articles).findViewById(R.id.play_select).performClick();
        assertEquals("502", ((Article) shadowOf(author).getNextStartedService().getParcelableExtra("article")).getArticleId());
        // The more button of a row must show an ArticleMoreDialog, the same sheet used from the
        // articles tab.
        articles.getAdapter().getView(0, null, articles).findViewById(R.id.more).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ArticleMoreDialog);
        books.getAdapter().getView(0, null, books).findViewById(R.id.layout).performClick();
        Intent book = shadowOf(author).getNextStartedActivity();
        assertEquals(BookDetailActivity_.class.getName(), book.getComponent().getClassName());
        assertEquals("102", book.getStringExtra("bookId"));

        // The share sheet's link option puts a link on the clipboard; only its containing
        // authorId=202 is checked.
        author.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.link_layout).performClick();
        ClipboardManager clip = (ClipboardManager) author.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("authorId=202"));
    }
}
