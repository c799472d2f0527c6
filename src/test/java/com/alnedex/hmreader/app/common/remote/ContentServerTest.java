/*
 * Calls the app's start-up config loader and its catalogue request classes directly against the
 * local server and checks what comes back. Most requests report into a TestApp.Got, read through
 * get() and afterwards through its result or raw field. The config and font loaders take listener
 * objects instead, and the test waits on values those listeners capture. names() turns result
 * lists into strings, so each check compares one string, order included.
 */
package com.alnedex.hmreader.app.common.remote;

import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.TestApp.Got;
import com.alnedex.hmreader.app.article.model.ArticleApi;
import com.alnedex.hmreader.app.bean.Anchor;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.Author;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.ConfigInfo;
import com.alnedex.hmreader.app.bean.ErrorType;
import com.alnedex.hmreader.app.bean.FlowMsg;
import com.alnedex.hmreader.app.bean.Font;
import com.alnedex.hmreader.app.bean.UpdateMsg;
import com.alnedex.hmreader.app.book.loader.FontLoader;
import com.alnedex.hmreader.app.book.reading.AnchorApi;
import com.alnedex.hmreader.app.book.reading.ErrorReportApi;
import com.alnedex.hmreader.app.book.view.FontCallback;
import com.alnedex.hmreader.app.common.presenter.ConfigLoader;
import com.alnedex.hmreader.app.common.view.ConfigLoadListener;
import com.alnedex.hmreader.app.mine.profile.FlowUpdateHelper;
import com.alnedex.hmreader.app.mine.profile.UpdateApi;
import com.alnedex.hmreader.app.search.bean.HotKeyInfo;
import com.alnedex.hmreader.app.search.bean.SuggestInfo;
import com.alnedex.hmreader.app.search.model.SearchRequest;
import com.alnedex.hmreader.common.util.AppConfig;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Start-up config and the catalogue reads of articles, authors, search, fonts, anchors and error types. */
@RunWith(RobolectricTestRunner.class)
public class ContentServerTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /**
     * Each element is mapped through the function and String.valueOf, so names "a" and "b" become
     * "[a, b]" as in List.toString, and a null name shows as "null".
     */
    private static <T> String names(List<T> list, java.util.function.Function<T, Object> name) {
        List<String> out = new ArrayList<>();
        for (T t : list) out.add(String.valueOf(name.apply(t)));
        return out.toString();
    }

    @Test
    public void configAtStartThenUpdateAndFlowConfig() {
        // A one-slot array lets the anonymous listener store its result, and onConfigFailed throws
        // so a failed load ends the test.
        ConfigInfo[] loaded = new ConfigInfo[1];
        ConfigLoadListener listener = new ConfigLoadListener() {
            @Override public void onConfigLoaded(ConfigInfo info) { loaded[0] = info; }
            @Override public void onConfigFailed(IflyException e) { throw new AssertionError(e.getMessage()); }
            @Override public void onLoadStart() { }
            @Override public void onLoadFinish() { }
        };
        new ConfigLoader(listener).load();
        TestApp.until(() -> loaded[0] != null && listener != null);
        // These values come from the loaded config; the stored gap against the server's clock has
        // to be under one minute either way.
        assertEquals("http://127.0.0.1:8080/", AppConfig.getConfig().getServiceUrl());
        assertEquals("http://127.0.0.1:8080/oss", AppConfig.getConfig().getOss());
        assertTrue(AppConfig.isChargeEnabled());
        assertTrue(Math.abs(PreferenceUtils.getInstance().getLong("time_millis_gap")) < 60000);

        // the update message is kept raw and read back by UpdateApi.parseUpdateMsg
        Got<UpdateMsg> update = new Got<>();
        // The check reads update.raw, the body kept as received, and parses it again through
        // parseUpdateMsg.
        new UpdateApi().checkUpdate(update);
        update.get();
        assertEquals(110, UpdateApi.parseUpdateMsg(update.raw).getUpdateVersionCode());
        Got<FlowMsg> flow = new Got<>();
        new FlowUpdateHelper().fetchFlowMsg(flow);
        assertEquals("com.example.listen", flow.get().getFlowAppPackageName());
    }

    @Test
    public void articlesAuthorsSearchFontsAnchorsAndErrorTypes() {
        ArticleApi articles = new ArticleApi();
        Got<List<Article>> list = new Got<>();
        // Page "1" of size "20". The first article then drives the single-article, content and
        // author lookups, so those steps need a non-empty list.
        articles.getArticles("1", "20", list);
        assertFalse(list.get().isEmpty());
        Article first = list.result.get(0);
        Got<Article> one = new Got<>();
        articles.getArticle(first.getArticleId(), one);
        assertEquals(first.getTitle(), one.get().getTitle());
        Got<String> text = new Got<>();
        articles.getArticleContent(one.result, text);
        assertTrue(text.get().startsWith("下雨的夜晚"));
        Got<Author> author = new Got<>();
        articles.getAuthor("202", author);
        assertEquals("北窗", author.get().getName());
        Got<ArrayList<Article>> byAuthor = new Got<>();
        articles.getArticlesByAuthor("202", "1", "20", byAuthor);
        // Each returned article must carry author id 202; the loop asserts nothing if the list is
        // empty.
        for (Article a : byAuthor.get()) assertEquals("202", a.getAuthorId());
        Got<List<Book>> books = new Got<>();
        articles.getAuthorBooks("202", "1", "20", books);
        assertEquals("[星河旧梦, 云端书简]", names(books.get(), Book::getName));

        SearchRequest search = new SearchRequest();
        Got<List<HotKeyInfo>> hot = new Got<>();
        search.getHotKeys(hot);
        assertEquals("[山海, 星河, 北窗]", names(hot.get(), HotKeyInfo::getName));
        Got<List<SuggestInfo>> suggest = new Got<>();
        search.getSuggestions("星河", suggest);
        assertEquals("[星河旧梦]", names(suggest.get(), SuggestInfo::getKeyword));
        Got<List<Book>> found = new Got<>();
        search.searchBooks("北窗", "1", "10", found);
        assertEquals("[星河旧梦, 云端书简]", names(found.get(), Book::getName));
        Got<List<Article>> foundArticles = new Got<>();
        search.searchArticles("雨夜", "1", "10", foundArticles);
        assertEquals("[雨夜读书]", names(foundArticles.get(), Article::getTitle));
        found = new Got<>();
        // A keyword with no match gives an empty list, not an error.
        search.searchBooks("没有这本书", "1", "10", found);
        assertTrue(found.get().isEmpty());

        List<Font> fonts = new ArrayList<>();
        // onError throws so a failed font load fails the test; the test waits until onFontsLoaded
        // has added the list.
        FontCallback fontView = new FontCallback() {
            @Override public void onFontsLoaded(List<Font> loaded) { fonts.addAll(loaded); }
            @Override public void onError(IflyException e) { throw new AssertionError(e.getMessage()); }
            @Override public void onSuccess() { }
            @Override public void onFailure() { }
        };
        new FontLoader(fontView).loadFonts();
        TestApp.until(() -> !fonts.isEmpty());
        assertEquals("[默认字体, DejaVu Serif]", names(fonts, Font::getName));

        Got<List<Anchor>> anchors = new Got<>();
        // Page 1 with size 10000; the first anchor returned must not be offline.
        new AnchorApi().fetchAnchors(1, 10000, anchors);
        assertEquals("[xiaoyan, xiaofeng]", names(anchors.get(), Anchor::getIdentifier));
        assertFalse(anchors.result.get(0).isOffLine());
        Got<List<ErrorType>> types = new Got<>();
        new ErrorReportApi().getErrorTypes(1, types);
        assertEquals("[10, 11, 12]", names(types.get(), ErrorType::getId));
    }
}
