/*
 * Checks the browse-history and collection screens opened from the mine tab, and that a tap on a
 * row opens its entry. History entries come from starting a book detail and an article detail and
 * waiting until the BrowseInfo table has grown. Collections are seeded through the server's user
 * and collect endpoints before the mine tab starts, so the local table already holds one entry.
 * Rows are built straight from the adapters rather than read from the laid-out lists.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.article.controller.ArticleDetailBaseActivity;
import com.alnedex.hmreader.app.book.controller.BookDetailPage;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.iflytek.lab.util.IflyHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.alnedex.hmreader.app.mine.controller.MineTabTest.get;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.mine;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.next;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse history (local, newest first) and collections (user/collections seeds the local list); a tap opens the entry. */
@RunWith(RobolectricTestRunner.class)
public class HistoryCollectTest {
    @Rule public TestApp.Server server = new TestApp.Server();

    static View row(ListView list, int i, int layoutId) {
        // A null convertView makes the adapter inflate a new row, so the row exists and can be
        // clicked even if the ListView has not laid it out.
        return list.getAdapter().getView(i, null, list).findViewById(layoutId);
    }

    static String title(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsWhatWasOpenedAndOpensIt() throws Exception {
        MainActivity_ main = mine();
        BookDetailPage.start(main, "102");
        // The started detail is popped without being built, and the test then waits on the
        // BrowseInfo count, so the row appears without building the detail screen.
        next(main);
        TestApp.until(() -> HMApp.getInstance().getDaoSession().getBrowseInfoDao().count() == 1);
        ArticleDetailBaseActivity.startById(main, "501");
        next(main);
        TestApp.until(() -> HMApp.getInstance().getDaoSession().getBrowseInfoDao().count() == 2);

        BrowseHistoryActivity_ history = open(main, R.id.layout_history);
        ListView list = (ListView) history.findViewById(R.id.browseList);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first: the article opened second is row 0 and the book is row 1.
        View article = row(list, 0, R.id.collect_layout), book = row(list, 1, R.id.book_layout);
        assertEquals("雨夜读书", title(article, R.id.articleTitle));
        assertEquals("星河旧梦", title(book, R.id.bookName));
        book.performClick();
        Intent detail = shadowOf(history).getNextStartedActivity();
        // The started class must be a direct subclass of BookDetailPage.
        assertEquals(BookDetailPage.class, Class.forName(detail.getComponent().getClassName()).getSuperclass());
        assertEquals("102", detail.getStringExtra("bookId"));
        article.performClick();
        assertTrue(shadowOf(history).getNextStartedActivity().getComponent().getClassName().contains("ArticlePlayerActivity"));
    }

    @Test
    public void collectionsFromTheServerSeedTheList() throws Exception {
        // The regex keeps the digits of "userId" from the raw JSON body; if the body does not
        // match, the whole body is left in place.
        String userId = get("user/userId?phoneString=" + IflyHelper.getDeviceId(RuntimeEnvironment.getApplication()))
                .replaceAll(".*\"userId\":\"(\\d+)\".*", "$1");
        get("article/collect?articleId=502&userId=" + userId);
        MainActivity_ main = mine();
        // This is checked right after mine(), so the server's collection has already been copied
        // into the local table during the tab's start.
        assertEquals(1, HMApp.getInstance().getDaoSession().getCollectInfoDao().count());
        CollectActivity_ collect = open(main, R.id.layout_collect);
        ListView list = (ListView) collect.findViewById(R.id.collectList);
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0, R.id.collect_layout);
        assertEquals("看星星的人", title(row, R.id.articleTitle));
        row.performClick();
        assertTrue(shadowOf(collect).getNextStartedActivity().getComponent().getClassName().contains("ArticlePlayerActivity"));
    }
}
