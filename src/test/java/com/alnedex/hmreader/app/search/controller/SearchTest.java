/*
 * Drives the search screen end to end under Robolectric, against the HTTP server that the
 * TestApp.Server rule runs. The helpers open the screen from the intent that a main-screen button
 * started, type into its field, and read rows straight from list adapters. Each test then taps hot
 * words, history chips, suggestions or result rows, and checks view visibility, the stored
 * preference and the intents that follow. History lives in the search_history_key preference, so
 * any test that submits words also changes what a later reopened screen shows.
 */
package com.alnedex.hmreader.app.search.controller;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.article.controller.ArticleAuthorDetailActivity_;
import com.alnedex.hmreader.app.article.controller.ArticlePlayerActivity_;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.book.controller.BookDetailActivity_;
import com.alnedex.hmreader.app.bookshelf.BookshelfFragment;
import com.alnedex.hmreader.app.mine.profile.CollectRepository;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.tts.TTSService_;
import com.iflytek.lab.util.PreferenceUtils;

import hmserver.HmServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search from the bookstore's or shelf's search button: hot words, history, suggestions, results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * JUnit applies this rule around every test here, so each test starts with a server for the
     * screen to load hot words, suggestions and results from.
     */
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /** Taps the bookstore's search button (shown after the start) and opens the screen it asks for. */
    static SearchActivity_ openSearch(MainActivity_ main) {
        // The main activity must be showing a view with id search. The click only asks for the
        // activity to start; Robolectric does not launch started activities, so open() builds the
        // screen itself.
        main.findViewById(R.id.search).performClick();
        return open(main);
    }

    /**
     * Takes the most recent intent the main activity started and checks that it targets the search
     * screen. It then builds the screen with that same intent through setup() (create, start,
     * resume). The TestApp.run pause comes before returning, so callers assert after the screen's
     * first loads.
     */
    static SearchActivity_ open(MainActivity_ main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity_.class.getName(), intent.getComponent().getClassName());
        SearchActivity_ search = Robolectric.buildActivity(SearchActivity_.class, intent).setup().get();
        TestApp.run(1500);
        return search;
    }

    /**
     * setText counts as a user edit, so the screen reacts as it does to typing (suggestions and
     * section switches, as typingSuggests checks). The pause lets that reaction show before the
     * next assertion.
     */
    static void type(SearchActivity_ search, String text) {
        ((EditText) search.findViewById(R.id.search_edit)).setText(text);
        TestApp.run(1500);
    }

    /** The result list of the books tab (0) or the articles tab (1). */
    static ListView results(SearchActivity_ search, int tab) {
        // Matches by fragment class rather than by ViewPager position. f.getView() must not be
        // null, meaning the tab's fragment must already have its view.
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (tab == 0 ? f instanceof BookResultFragment : f instanceof ArticleResultFragment) {
                return (ListView) f.getView().findViewById(R.id.list);
            }
        }
        // Reached when no fragment of the wanted type exists yet, for example before any search
        // was submitted.
        throw new AssertionError("no result tab " + tab);
    }

    /**
     * Asks the adapter for a fresh row view (null convertView) instead of reading the ListView's
     * children, so the check does not rely on list layout. For example, text(results(search, 0),
     * 0, R.id.bookName) reads the first book's name.
     */
    static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void hotWordTapSearchesIt() {
        // Right after opening, the hot-word block shows three chips, and the first, 山海, uses the
        // search_hot_red color. Tapping it fills the field and runs the search, so the pager
        // appears with 山海行记 first in the books tab.
        SearchActivity_ search = openSearch(TestApp.start());
        ViewGroup hot = (ViewGroup) search.findViewById(R.id.hot_key_content_layout);
        assertEquals(View.VISIBLE, search.findViewById(R.id.hot_key_layout).getVisibility());
        assertEquals(3, hot.getChildCount());
        assertEquals("山海", ((TextView) hot.getChildAt(0)).getText().toString());
        assertEquals(search.getResources().getColor(R.color.search_hot_red), ((TextView) hot.getChildAt(0)).getCurrentTextColor());
        hot.getChildAt(0).performClick();
        TestApp.run(2000);
        assertEquals("山海", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.viewPager).getVisibility());
        assertEquals("山海行记", text(results(search, 0), 0, R.id.bookName));
    }

    @Test
    public void historyIsKeptShownAndCleared() {
        MainActivity_ main = TestApp.start();
        // Switches to the tab tagged 0 and taps the search button inside BookshelfFragment, so the
        // screen is reached from the shelf rather than from the bookstore button.
        main.findViewById(R.id.tabLayout).findViewWithTag(0).performClick();
        TestApp.run(1000);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookshelfFragment) f.getView().findViewById(R.id.search).performClick();
        }
        SearchActivity_ search = open(main);
        // Three submits with one repeat. The stored value keeps one copy of each word, in
        // first-submitted order, joined by <<<: 星河, 北窗, 星河 gives 星河<<<北窗.
        for (String key : new String[]{"星河", "北窗", "星河"}) {
            type(search, key);
            search.findViewById(R.id.btn_submit).performClick();
        }
        assertEquals("星河<<<北窗", PreferenceUtils.getInstance().getString("search_history_key"));

        // A freshly opened screen shows the two stored words as chips in stored order. Child 1 is
        // 北窗, and tapping it searches that word.
        search = openSearch(main);
        ViewGroup history = (ViewGroup) search.findViewById(R.id.history_key_content_layout);
        assertEquals(View.VISIBLE, search.findViewById(R.id.history_key_layout).getVisibility());
        assertEquals(2, history.getChildCount());
        history.getChildAt(1).performClick();
        TestApp.run(2000);
        assertEquals("北窗", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
        assertEquals("星河旧梦", text(results(search, 0), 0, R.id.bookName));

        // Clearing sets the preference to an empty string rather than removing it, and hides the
        // history block with no wait needed.
        search.findViewById(R.id.btn_history_refresh).performClick();
        assertEquals("", PreferenceUtils.getInstance().getString("search_history_key"));
        assertEquals(View.GONE, search.findViewById(R.id.history_key_layout).getVisibility());

        // at most the 10 newest words are kept
        for (int i = 0; i <= 10; i++) {
            ((EditText) search.findViewById(R.id.search_edit)).setText("词" + i);
            search.findViewById(R.id.btn_submit).performClick();
        }
        // Worked case for the limit: eleven submits, 词0 to 词10, push out 词0. The other ten stay in
        // submit order, oldest first.
        assertEquals("词1<<<词2<<<词3<<<词4<<<词5<<<词6<<<词7<<<词8<<<词9<<<词10", PreferenceUtils.getInstance().getString("search_history_key"));
    }

    @Test
    public void typingSuggestsAndMatchesShelfAndCollections() {
        MainActivity_ main = TestApp.start();
        // A shelf book and a collected article, both containing 星, are stored before the screen
        // opens, so typing 星 can match them in the shelf and collection sections.
        Book book = new Book();
        book.setBookId("102");
        book.setName("星河旧梦");
        book.setAuthor("北窗");
        book.setVisibility(true);
        BookManager.getInstance().saveBook(book);
        Article article = new Article();
        article.setArticleId("502");
        article.setTitle("看星星的人");
        new CollectRepository().addCollect(article);

        SearchActivity_ search = openSearch(main);
        // One character switches the screen from hot words to suggestions, shelf matches and
        // collected-article matches. Suggestion row 0 is the book's name and row 1 is the
        // article's title.
        type(search, "星");
        ListView suggests = (ListView) search.findViewById(R.id.search_suggest_list);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_suggest_layout).getVisibility());
        assertEquals("星河旧梦", text(suggests, 0, R.id.key_word));
        assertEquals("看星星的人", text(suggests, 1, R.id.key_word));
        assertEquals(View.GONE, search.findViewById(R.id.hot_key_layout).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_shelf_book_layout).getVisibility());
        ListView shelf = (ListView) search.findViewById(R.id.search_shelf_book_list);
        assertEquals("星河旧梦", text(shelf, 0, R.id.bookTitle));
        ListView collected = (ListView) search.findViewById(R.id.search_collect_article_list);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_collect_article_layout).getVisibility());
        assertEquals("看星星的人", text(collected, 0, R.id.articleTitle));

        // The clear button brings back the hot-word block and hides the suggestion and shelf
        // sections again.
        search.findViewById(R.id.clear_btn).performClick();
        TestApp.run(500);
        assertEquals(View.VISIBLE, search.findViewById(R.id.hot_key_layout).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_suggest_layout).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_shelf_book_layout).getVisibility());

        type(search, "星");
        // Tapping suggestion row 1 (the article) searches its full title, and the hit then appears
        // in the articles tab (1), not the books tab.
        suggests.getAdapter().getView(1, null, suggests).findViewById(R.id.layout).performClick();
        TestApp.run(2000);
        assertEquals("看星星的人", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
        assertEquals("看星星的人", text(results(search, 1), 0, R.id.articleTitle));
    }

    @Test
    public void resultsOpenBookDetailAndPlayOrOpenArticles() {
        // 北窗 yields two books and two articles, and different views in a row open different
        // targets.
        SearchActivity_ search = openSearch(TestApp.start());
        type(search, "北窗");
        search.findViewById(R.id.btn_submit).performClick();
        TestApp.run(2000);
        ListView books = results(search, 0);
        ListView articles = results(search, 1);
        assertEquals(2, books.getAdapter().getCount());
        assertEquals(2, articles.getAdapter().getCount());

        // Row 1 of the books list opens book detail, passing bookId 103 as a string extra.
        books.getAdapter().getView(1, null, books).findViewById(R.id.layout).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(BookDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("bookId"));

        // getNextStartedActivity takes intents in the order they were started, so each check reads
        // the intent from the click just before it. The row body opens the player with article 502
        // as a parcelable.
        articles.getAdapter().getView(0, null, articles).findViewById(R.id.layout).performClick();
        Intent player = shadowOf(search).getNextStartedActivity();
        assertEquals(ArticlePlayerActivity_.class.getName(), player.getComponent().getClassName());
        assertEquals("502", ((Article) player.getParcelableExtra("article")).getArticleId());

        // The releaseTime view of the same row opens the author page instead, passing authorId
        // 202.
        articles.getAdapter().getView(0, null, articles).findViewById(R.id.releaseTime).performClick();
        Intent author = shadowOf(search).getNextStartedActivity();
        assertEquals(ArticleAuthorDetailActivity_.class.getName(), author.getComponent().getClassName());
        assertEquals("202", author.getStringExtra("authorId"));

        // play_select starts a service rather than an activity, so the check reads
        // getNextStartedService.
        articles.getAdapter().getView(1, null, articles).findViewById(R.id.play_select).performClick();
        Intent service = shadowOf(search).getNextStartedService();
        // 503 has no audio: it is read by TTS
        assertEquals(TTSService_.class.getName(), service.getComponent().getClassName());
        assertEquals("503", ((Article) service.getParcelableExtra("article")).getArticleId());
    }

    @Test
    public void emptyKeywordDoesNotSearchNoResultShowsEmptyViewFailureRetries() throws Exception {
        SearchActivity_ search = openSearch(TestApp.start());
        // Whitespace-only input counts as empty: it shows a toast and no results pager, and writes
        // no history. The key stays absent, hence the null default in the check.
        type(search, "  ");
        search.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.viewPager).getVisibility());
        assertNull(PreferenceUtils.getInstance().getString("search_history_key", null));

        // A word with no hits shows the empty view with the no-content text on both tabs. page is
        // the list's parent, which holds the empty and error views.
        type(search, "不存在的词");
        search.findViewById(R.id.btn_submit).performClick();
        TestApp.run(2000);
        for (int tab = 0; tab < 2; tab++) {
            View page = (View) results(search, tab).getParent();
            assertEquals(View.VISIBLE, page.findViewById(R.id.empty).getVisibility());
            assertEquals("没有找到相关内容", ((TextView) page.findViewById(R.id.empty_text)).getText().toString());
        }

        // With the server down, the books tab shows its error view. After the restart, tapping
        // that view retries the same word, hides the error and shows the results.
        HmServer.stop();
        type(search, "山海");
        search.findViewById(R.id.btn_submit).performClick();
        TestApp.run(2000);
        View error = ((View) results(search, 0).getParent()).findViewById(R.id.error);
        assertEquals(View.VISIBLE, error.getVisibility());
        HmServer.start(8080);
        error.performClick();
        TestApp.run(2000);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("山海行记", text(results(search, 0), 0, R.id.bookName));
    }
}
