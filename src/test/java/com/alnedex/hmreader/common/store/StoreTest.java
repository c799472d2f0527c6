/*
 * Exercises the app's persistence managers under Robolectric and asserts what each store holds
 * after the calls its screens make. Books cover the shelf, reading progress saved through both
 * ReadListenRecord and BookManager, and the single hidden row kept for the book last read.
 * Chapters cover id and index lookups over a linked catalog, and articles cover the play list.
 * Purchase and auto-buy records are scoped by the app_user_id preference. Audio downloads go
 * through DownloadUtils and the download content provider before AudioDownloadRecordManager and
 * AudioDownloadManager are checked. The only field is the server rule, so tests share no rows
 * through fields.
 */
package com.alnedex.hmreader.common.store;

import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.bean.AudioDownloadRecord;
import com.alnedex.hmreader.app.bean.AutoBuyInfo;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.PurchaseRecordInfo;
import com.alnedex.hmreader.app.bean.TextChapterInfo;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.download.DownloadConstants;
import com.alnedex.hmreader.common.network.ReadListenRecord;
import com.alnedex.hmreader.common.util.DownloadUtils;
import com.iflytek.lab.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's stores on its DaoSession, called the way its screens call them. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * As a JUnit rule it is applied around every test method, not once per class.
     */
    @Rule
    public TestApp.Server server = new TestApp.Server();

    private static Book book(String id, long lastRead) {
        Book book = new Book();
        book.setBookId(id);
        book.setName("书" + id);
        book.setVisibility(true);
        book.setLastReadTime(lastRead);
        return book;
    }

    @Test
    public void shelfBooksKeepTheirPositionAndTheLastReadOneSurvivesDeletion() {
        BookManager books = BookManager.getInstance();
        books.saveBook(book("1", 100));
        Book reading = book("2", 200);
        // Progress is first saved through ReadListenRecord, then re-read from BookManager and
        // edited, so the later asserts show chapter id 3 from the first path surviving the second
        // save.
        reading.setReadTextChapterId(3);
        reading.setReadTextChapterOffset(420);
        ReadListenRecord.getInstance().saveBook(reading);
        reading = books.queryBook("2");
        reading.setReadTextChapterOffset(510);
        // Book 2 now has the older last-read time (50 against book 1's 100), and the shelf is
        // still expected as [1, 2].
        reading.setLastReadTime(50);
        books.saveBook(reading);

        List<Book> shelf = books.queryVisibleBooks();
        assertEquals("[1, 2]", Arrays.asList(shelf.get(0).getBookId(), shelf.get(1).getBookId()).toString());
        assertEquals(3, shelf.get(1).getReadTextChapterId());
        assertEquals(510, shelf.get(1).getReadTextChapterOffset());

        // the shelf edit deletes both; the book last read stays as the one hidden row
        books.deleteBooks(shelf);
        assertTrue(books.queryVisibleBooks().isEmpty());
        assertNull(books.queryBook("1"));
        // The kept row holds offset 510 from the last BookManager save, not the 420 saved through
        // ReadListenRecord.
        assertEquals(510, books.queryBook("2").getReadTextChapterOffset());
        assertFalse(books.isVisibleBook("2"));
        // a book read off the shelf becomes the one hidden row
        ReadListenRecord.getInstance().saveBookAndUpdateVisibility(book("3", 300));
        // Book 2's hidden row is expected to be replaced: afterwards book 3 is stored, but only as
        // a hidden row.
        assertNull(books.queryBook("2"));
        assertFalse(books.isVisibleBook("3"));
        assertTrue(books.hasBook("3"));
    }

    @Test
    public void chapterInfosAreLookedUpByIdAndIndex() {
        TextChapterManager chapters = TextChapterManager.getInstance();
        // A lone chapter 9 of catalog b saved in its own batch; after the next save the count of 3
        // and its index of -1 expect it to be gone.
        chapters.saveTextChapterInfos(Arrays.asList(new TextChapterInfo(null, 9, "-1", "9", "1", "旧", 0, 1, "b", "0")));
        // as ChapterListCallback stores a catalog: numbered 1..n, linked to its neighbours
        chapters.saveTextChapterInfos(Arrays.asList(
                new TextChapterInfo(null, 101, "-1", "205", "1", "一", 0, 10, "b", "0"),
                new TextChapterInfo(null, 205, "101", "307", "2", "二", 10, 20, "b", "1"),
                new TextChapterInfo(null, 307, "205", "-1", "3", "三", 30, 30, "b", "1")));
        assertEquals(3, chapters.countTextChapters("b"));
        assertEquals("二", chapters.queryTextChapterInfo("b", 205).getName());
        // getChapterIndex2 gives the 1-based chapter number (205 is number 2) and -1 for an id
        // outside the catalog.
        assertEquals(2, chapters.getChapterIndex2("b", 205));
        assertEquals(-1, chapters.getChapterIndex2("b", 9));
        // getChapterIdAt takes a 1-based number and is expected to clamp: 2 gives 205, 0 falls
        // back to the first chapter (101), and 7, past the end of three, gives the last (307).
        assertEquals(205, chapters.getChapterIdAt("b", 2));
        assertEquals(101, chapters.getChapterIdAt("b", 0));
        assertEquals(307, chapters.getChapterIdAt("b", 7));
        // Unlike getChapterIndex2, getChapterIndexOf is 0-based, so 205 sits at position 1.
        assertEquals(1, chapters.getChapterIndexOf("b", 205));
        assertEquals(307, chapters.getNextChapterId("b", 205));
        // Chapter 307's next link is "-1", so it has no successor and the lookup gives -1.
        assertEquals(-1, chapters.getNextChapterId("b", 307));
        assertEquals(101, chapters.getPreChapterId("b", 205));
        assertTrue(chapters.isFirstChapter("b", 101) && chapters.isLastChapter("b", 307));
        // Counts inclusively: chapters 101 and 205 give 2.
        assertEquals(2, chapters.countChaptersUpTo("b", 205));

        // A fetched row is edited and written back, and a fresh query must see the new fee type.
        TextChapterInfo bought = chapters.queryTextChapterInfo("b", 307);
        bought.setFeeType("2");
        chapters.updateTextChapterInfo(bought);
        assertEquals("2", chapters.queryTextChapterInfo("b", 307).getFeeType());
    }

    private static Article article(String id) {
        Article article = new Article();
        article.setArticleId(id);
        article.setTitle("文" + id);
        return article;
    }

    @Test
    public void articlePlayListIsReplacedAsAWhole() {
        ArticleManager articles = ArticleManager.getInstance();
        articles.saveArticle(article("a"));
        // Saving the same id twice is expected to keep a single row, as the size of 3 below shows.
        articles.saveArticle(article("a"));
        articles.replaceInPlayList(Arrays.asList(article("a"), article("b")));
        articles.replaceInPlayList(Arrays.asList(article("b"), article("c")));
        // The empty replacement is expected to leave the list as the previous call set it, not to
        // clear it.
        articles.replaceInPlayList(new ArrayList<Article>());

        List<String> ids = new ArrayList<>();
        for (Article a : articles.getInPlayList()) ids.add(a.getArticleId());
        assertEquals("[b, c]", ids.toString());
        // Of the four ids, "d" was never stored and is expected to be skipped, giving 3.
        assertEquals(3, articles.getArticlesByIds(Arrays.asList("a", "b", "c", "d")).size());
        // "a" joined the list with the first replacement, and the second replacement is expected
        // to drop it.
        assertFalse(articles.getArticleById("a").isInPlayList());
    }

    @Test
    public void purchaseRecordsAndAutoBuyBelongToTheCurrentUser() {
        PreferenceUtils.getInstance().putString("app_user_id", "u1");
        PurchaseRecordManager records = PurchaseRecordManager.getInstance();
        // Chapter "3" is saved twice, so the expected record count for book b is 2, not 3.
        for (String chapter : new String[]{"3", "4", "3"}) {
            PurchaseRecordInfo info = new PurchaseRecordInfo();
            info.setUserId("u1");
            info.setBookId("b");
            info.setChapterId(chapter);
            records.savePurchaseRecord(info);
        }
        AutoBuyInfoManager autoBuy = AutoBuyInfoManager.getInstance();
        AutoBuyInfo info = new AutoBuyInfo();
        info.setBookId("b");
        info.setSwitchValue("1");
        info.setFirst(true);
        autoBuy.saveInfo(info);
        info = autoBuy.getInfoByBookId("b");
        info.setFirst(false);
        autoBuy.saveInfo(info);

        assertEquals(2, records.queryPurchaseRecords("b").size());
        // The user id was never set on this info, so saving is expected to stamp it with the
        // current app_user_id.
        assertEquals("u1", autoBuy.getInfoByBookId("b").getUserId());
        assertFalse(autoBuy.getInfoByBookId("b").getFirst());
        // Saving the fetched info again is expected to update its row rather than add one.
        assertEquals(1, autoBuy.getAllInfos().size());

        // With another user current, u1's rows are expected to be invisible, and the deletes made
        // as u2 must leave them in place, as the later query for chapter "4" shows.
        PreferenceUtils.getInstance().putString("app_user_id", "u2");
        assertNull(records.queryPurchaseRecord("b", "3"));
        assertNull(autoBuy.getInfoByBookId("b"));
        records.deletePurchaseRecords("b");
        autoBuy.deleteInfo("b");
        PreferenceUtils.getInstance().putString("app_user_id", "u1");
        assertEquals("4", records.queryPurchaseRecord("b", "4").getChapterId());
        // Cleanup runs as u1, whose rows these are.
        records.deletePurchaseRecords("b");
        autoBuy.deleteInfo("b");
        assertTrue(records.queryPurchaseRecords("b").isEmpty());
        assertTrue(autoBuy.getAllInfos().isEmpty());
    }

    /**
     * Builds a chapter of book "101"; the download test expects the URL given for chapter 1 to
     * finish with status 200 and the one for chapter 2 to end with 404.
     */
    private static AudioChapter audio(int id, String url) {
        AudioChapter chapter = new AudioChapter();
        chapter.setBookId("101");
        chapter.setChapterId(id);
        chapter.setName("第" + id + "集");
        chapter.setAudioUrl(url);
        return chapter;
    }

    /**
     * Counts rows in the download content provider matching a raw selection such as "status=200",
     * closing the cursor before returning.
     */
    private static int downloads(String where) {
        android.database.Cursor c = HMApp.getInstance().getContentResolver().query(DownloadConstants.CONTENT_URI, null, where, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void audioDownloadRecordIsListedThenHiddenThenDropped() {
        Book book = book("101", 0);
        DownloadUtils.downloadChapterAudio(book, audio(1, "/audio/101/1.wav"), null);
        DownloadUtils.downloadChapterAudio(book, audio(2, "/audio/101/9.wav"), null);
        // TestApp.until is given the state the rest of the test relies on: one finished (200) and
        // one failed (404) download row.
        TestApp.until(() -> downloads("status=200") == 1 && downloads("status=404") == 1);
        AudioDownloadRecordManager records = AudioDownloadRecordManager.getInstance();
        List<AudioDownloadRecord> listed = records.getRecordsByVisibility(true);
        // Both chapters belong to book 101, and a single visible record is expected for them,
        // looked up below by the book id and the kind "book".
        assertEquals(1, listed.size());

        // the finished chapter is deleted while the failed one is still in the store: the record stays, hidden
        AudioDownloadManager.getInstance().deleteRecord(listed.get(0));
        // The finished chapter's provider row is expected to be removed by deleteRecord.
        assertEquals(0, downloads("status=200"));
        assertFalse(records.getRecord("101", "book").getVisibility());

        // Clearing every provider row leaves nothing of the book's downloads, so the second
        // deleteRecord is expected to drop the record entirely.
        HMApp.getInstance().getContentResolver().delete(DownloadConstants.CONTENT_URI, null, null);
        AudioDownloadManager.getInstance().deleteRecord(records.getRecord("101", "book"));
        assertNull(records.getRecord("101", "book"));
    }
}
