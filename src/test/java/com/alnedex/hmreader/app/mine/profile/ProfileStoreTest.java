/*
 * Runs the mine tab's local stores directly, with no server: browse history, collected articles
 * and push messages. Loads are asynchronous, so Loaded collects the answer and waits until
 * onFinish is called. Each test checks ordering, duplicates and clearing.
 */
package com.alnedex.hmreader.app.mine.profile;

import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.BrowseInfo;
import com.alnedex.hmreader.app.bean.PushMessageInfo;
import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The mine tab's local stores: browse history, collected articles and push messages. */
@RunWith(RobolectricTestRunner.class)
public class ProfileStoreTest {

    /** Waits for an asynchronous load of the store and returns what reached onResponse. */
    static class Loaded<T> extends ActionCallback<T> {
        /**
         * Set by onResponse. If a load calls only onFinish, it stays null.
         */
        T result;
        /**
         * Set by onFinish, which get polls through TestApp.until.
         */
        boolean done;

        @Override public void onResponse(T result) { this.result = result; }
        /**
         * A failed load fails the test with the error's message.
         */
        @Override public void onFailure(IflyException e) { throw new AssertionError(e.getMessage()); }
        @Override public void onFinish() { done = true; }

        T get() {
            TestApp.until(() -> done);
            return result;
        }
    }

    private static Article article(String id) {
        Article article = new Article();
        article.setArticleId(id);
        article.setTitle("文" + id);
        article.setAudioUrl("/audio/article/" + id + ".wav");
        return article;
    }

    @Test
    public void browseHistoryListsNewestFirstAndARevisitMovesUp() throws Exception {
        BrowseHistory history = new BrowseHistory();
        Book book = new Book();
        book.setBookId("101");
        book.setName("山海行记");
        book.setStorageMedium("0");
        history.recordBookBrowse(book);
        // The short sleeps give each record a different time, and the history order depends on
        // those times.
        Thread.sleep(5);
        history.recordArticleBrowse(article("101"));
        // A null article adds no row; only two rows come back.
        history.recordArticleBrowse(null);
        Thread.sleep(5);
        history.recordBookBrowse(book);

        Loaded<List<BrowseInfo>> loaded = new Loaded<>();
        history.loadBrowseHistory(loaded);
        List<String> rows = new ArrayList<>();
        for (BrowseInfo info : loaded.get()) rows.add(info.getType() + ":" + info.getTitle());
        // Type 1 is the book and type 2 the article. The second book visit, which is newer than
        // the article, moves the book back to the top instead of adding a row.
        assertEquals("[1:山海行记, 2:文101]", rows.toString());

        history.clearBrowseHistory();
        loaded = new Loaded<>();
        history.loadBrowseHistory(loaded);
        assertTrue(loaded.get().isEmpty());
    }

    @Test
    public void collectsToggleAndLoadAsArticles() {
        CollectRepository collects = new CollectRepository();
        collects.addCollect(article("501"));
        // A second add of the same id leaves a single collect.
        collects.addCollect(article("501"));
        collects.toggleCollect(article("502"));
        // Traced: 501 is added, then 502 is toggled on and 501 toggled off, leaving one collect,
        // 502.
        collects.toggleCollect(article("501"));
        assertEquals(1, collects.getCollectCount());
        assertNull(collects.findCollect("501"));

        Loaded<List<Article>> loaded = new Loaded<>();
        collects.loadCollectedArticles(loaded);
        assertEquals("502", loaded.get().get(0).getArticleId());
        // The loaded article keeps the audio url it was saved with.
        assertEquals("/audio/article/502.wav", loaded.result.get(0).getAudioUrl());
        collects.clearCollects();
        assertEquals(0, collects.getCollectCount());
    }

    @Test
    public void pushMessagesAreKeptOncePerIdAndType() {
        PushMessageStore store = new PushMessageStore();
        // Three saves but only two distinct id and type pairs, so the load finds 2 messages.
        for (String[] m : new String[][]{{"1", "book"}, {"1", "book"}, {"1", "notice"}}) {
            PushMessageInfo info = new PushMessageInfo();
            info.setMsgId(m[0]);
            info.setMsgType(m[1]);
            info.setMsgTitle("消息" + m[1]);
            store.savePushMessage(info);
        }
        Loaded<List<PushMessageInfo>> loaded = new Loaded<>();
        store.loadPushMessagesAsync(loaded);
        assertEquals(2, loaded.get().size());
        store.clearPushMessages();
        assertTrue(store.getAllPushMessages().isEmpty());
    }
}
