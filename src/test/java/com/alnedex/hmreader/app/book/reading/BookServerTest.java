/*
 * Calls the app's own request classes against the local HmServer and checks what they decode:
 * catalogue data, chapter pricing and purchases, chapter file downloads, audio chapters with
 * lyrics, and a third-party chapter bought through its order URL. Got holders collect each async
 * answer, and result is read directly only after get() on the same holder has returned. Purchases
 * depend on server state kept across calls within one test. recharge() adds 600 tokens for
 * reader1, and each purchase lowers the balance that balance() reads back.
 */
package com.alnedex.hmreader.app.book.reading;

import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.TestApp.Got;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.bean.AudioLrc;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.BookDetailInfo;
import com.alnedex.hmreader.app.bean.BookRecommendReturn;
import com.alnedex.hmreader.app.bean.Channel;
import com.alnedex.hmreader.app.bean.ChaptersChargeInfo;
import com.alnedex.hmreader.app.bean.OrderChapterInfo;
import com.alnedex.hmreader.app.bean.PayOrderInfo;
import com.alnedex.hmreader.app.bean.SyncOrderInfo;
import com.alnedex.hmreader.app.bean.TextBooksRecommendedInfo;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.bean.TextChapterInfo;
import com.alnedex.hmreader.app.bean.User;
import com.alnedex.hmreader.app.book.download.ChapterDownloader;
import com.alnedex.hmreader.app.book.loader.BookRecommendPresenter;
import com.alnedex.hmreader.app.book.loader.ChapterCache;
import com.alnedex.hmreader.app.book.loader.ChapterPurchaser;
import com.alnedex.hmreader.app.book.view.BookRecommendCallback;
import com.alnedex.hmreader.app.book.view.OrderChapterCallback;
import com.alnedex.hmreader.app.bookstore.data.ChannelRepository;
import com.alnedex.hmreader.app.mine.profile.UserRepository;
import com.alnedex.hmreader.app.mine.profile.WalletApi;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.store.PurchaseRecordManager;
import com.alnedex.hmreader.common.util.AesUtil;
import com.alnedex.hmreader.common.util.DownloadUtils;
import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.FileUtils;
import com.iflytek.lab.util.PreferenceUtils;

import hmserver.HmServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The book side of the server replacement, driven through the app's own request code. */
@RunWith(RobolectricTestRunner.class)
public class BookServerTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    private final BookRemoteApi api = new BookRemoteApi();

    @Before
    public void user() {
        // Every test acts as reader1, the same id passed to purchases and user lookups.
        PreferenceUtils.getInstance().putString("app_user_id", "reader1");
    }

    /** A recharge of package 1 (600 tokens): the order stays unpaid until the billing hook marks it paid. */
    static void recharge() {
        // Creates an order for package 1, marks it paid on the server side, then syncs it. Status
        // 02 is what the sync reports for the paid order.
        Got<PayOrderInfo> order = new Got<>();
        new WalletApi().createPayOrder(1, "wxpay", "dev", order);
        String orderNo = order.get().getOrderNo();
        assertTrue(HmServer.markOrderPaid(orderNo));
        Got<SyncOrderInfo> sync = new Got<>();
        new WalletApi().syncOrder(orderNo, "", "", sync);
        assertEquals("02", sync.get().getOrderStatus());
    }

    static String balance() {
        Got<User> user = new Got<>();
        // Reads the balance from a fresh user info request, so it reflects the server after each
        // purchase.
        new UserRepository().fetchUserInfo(HMApp.getInstance(), "reader1", user);
        return user.get().getBalance();
    }

    /**
     * Maps each element through id and turns it into text with String.valueOf, so whole lists can
     * be compared as strings such as [101, 102].
     */
    private static <T> List<String> ids(List<T> list, java.util.function.Function<T, Object> id) {
        List<String> out = new ArrayList<>();
        for (T t : list) out.add(String.valueOf(id.apply(t)));
        return out;
    }

    @Test
    public void catalogueReads() {
        Got<List<Channel>> channels = new Got<>();
        new ChannelRepository().requestChannels(channels);
        assertEquals("[精选, 男生, 女生]", ids(channels.get(), Channel::getTitle).toString());
        assertEquals("pages/channel.html?id=1", channels.result.get(0).getUrl());

        Got<List<Book>> quick = new Got<>();
        api.getBookList(1, 5, quick);
        assertEquals("[101, 102]", ids(quick.get(), Book::getBookId).toString());

        BookRecommendReturn[] liked = new BookRecommendReturn[1];
        new BookRecommendPresenter(new BookRecommendCallback() {
            @Override public void onRecommend(BookRecommendReturn r) { liked[0] = r; }
            @Override public void onError(IflyException e) { throw new AssertionError(e.getMessage()); }
        }).loadRecommend("1");
        // The presenter answers through its callback, so the test waits until the callback has
        // stored the result.
        TestApp.until(() -> liked[0] != null);
        assertEquals("[101, 103]", ids(liked[0].getBooks(), b -> b.getId()).toString());

        TextBooksRecommendedInfo[] end = new TextBooksRecommendedInfo[1];
        api.getRecommendedTextBooks("101", new ActionCallback<TextBooksRecommendedInfo>() {
            @Override public void onResponse(TextBooksRecommendedInfo r) { end[0] = r; }
            @Override public void onFailure(IflyException e) { throw new AssertionError(e.getMessage()); }
        });
        TestApp.until(() -> end[0] != null);
        assertEquals("102,103", end[0].getRecommendIds());

        Got<BookDetailInfo> detail = new Got<>();
        api.getBookDetail("102", detail);
        Book book = detail.get().getBook();
        assertEquals("星河旧梦|北窗|1|3|10", book.getName() + "|" + book.getAuthor() + "|" + book.getChargeMode() + "|"
                + book.getStartChargeChapter() + "|" + book.getPrice());

        // one page of the catalog, each chapter with its fee type for this user
        Got<List<TextChapterInfo>> page = new Got<>();
        // Page 2 with 2 per page gives chapters 3 and 4, both with fee type 1 for this user.
        api.getBookCatalog("102", false, 2, 2, page);
        assertEquals("[3:1, 4:1]", ids(page.get(), c -> c.getChapterId() + ":" + c.getFeeType()).toString());
        Got<BookDetailInfo> unknown = new Got<>();
        api.getBookDetail("999", unknown);
        // An unknown book id comes back as error code 1001 in the holder.
        assertEquals("1001", unknown.code());
    }

    /** The reader's order view: what ChapterPurchaser hands it. */
    static class OrderView implements OrderChapterCallback {
        OrderChapterInfo ordered;
        IflyException error;

        @Override public void onOrderStart() { }
        @Override public void onOrderFinish() { }
        @Override public void onOrderChapter(OrderChapterInfo info) { ordered = info; }
        @Override public void onOrderError(IflyException e) { error = e; }

        OrderView await() {
            TestApp.until(() -> ordered != null || error != null);
            return this;
        }
    }

    @Test
    public void paidChapterIsBoughtWithTheBalance() {
        Got<TextChapter> free = new Got<>();
        api.loadChapterOnline("102", 1, free);
        assertTrue(free.get().content().contains("天文台"));
        Got<TextChapter> paid = new Got<>();
        api.loadChapterOnline("102", 3, paid);
        // A paid chapter that is not yet bought loads with empty text, price 10 and promotion
        // price 8.
        assertEquals("|10|8", paid.get().content() + "|" + paid.result.getPrice() + "|" + paid.result.getPromotionPrice());
        Got<ChaptersChargeInfo> sum = new Got<>();
        api.getChaptersCharge("102", "2", 3, sum);
        // Asking for 3 chapters from chapter 2 counts 2 charged chapters at 16 in total. Chapter 2
        // is free, and chapters 3 and 4 cost 8 each.
        assertEquals("2|16", sum.get().getChargeChapters() + "|" + sum.result.getTotalPromotionPrice());

        // too little balance: the order is refused and nothing is recorded
        OrderView view = new OrderView();
        new ChapterPurchaser(view).buyChapter("102", "3", "1", "reader1", "1");
        // With no recharge yet, the buy fails with code 8001 and no local purchase record is
        // written.
        assertEquals("8001", view.await().error.getCode());
        assertNull(PurchaseRecordManager.getInstance().queryPurchaseRecord("102", "3"));

        recharge();
        view = new OrderView();
        new ChapterPurchaser(view).buyChapter("102", "3", "1", "reader1", "1");
        assertEquals("1", view.await().ordered.getOrderedChapters());
        assertNotNull(PurchaseRecordManager.getInstance().queryPurchaseRecord("102", "3"));
        // 600 after the recharge, minus chapter 3's promotion price of 8, leaves 592.
        assertEquals("592", balance());

        // count 0 only asks
        view = new OrderView();
        new ChapterPurchaser(view).subscribeChapter("102", "3", "1", "reader1", "1");
        // Chapter 3 is already bought, so the query reports 1. Chapter 4 is not, so it reports 0,
        // and nothing is charged.
        assertEquals("1", view.await().ordered.getOrderedChapters());
        view = new OrderView();
        new ChapterPurchaser(view).subscribeChapter("102", "4", "1", "reader1", "1");
        assertEquals("0", view.await().ordered.getOrderedChapters());
        assertEquals("592", balance());

        view = new OrderView();
        // Buying 2 chapters from chapter 4 takes chapters 4 and 5 at 8 each, so 592 minus 16
        // leaves 576.
        new ChapterPurchaser(view).buyChapters("102", "4", 2, "1", "reader1", "1");
        assertEquals("2", view.await().ordered.getOrderedChapters());
        assertEquals("576", balance());
        Got<List<TextChapterInfo>> catalog = new Got<>();
        api.getBookCatalog("102", false, 1, 10000, catalog);
        // Fee type 2 now marks the three bought chapters, 3 to 5, and chapter 3 loads with its
        // text.
        assertEquals("[0, 0, 2, 2, 2]", ids(catalog.get(), TextChapterInfo::getFeeType).toString());
        paid = new Got<>();
        api.loadChapterOnline("102", 3, paid);
        assertTrue(paid.get().content().contains("流星雨"));
    }

    private static String savedChapter(String bookId, int chapterId) throws Exception {
        String path = DownloadManager.getInstance().getCachedChapterPath(bookId, chapterId);
        return new File(path).exists() ? AesUtil.decrypt(FileUtils.readDataFromFile(path)) : null;
    }

    @Test
    public void chapterFilesAreDownloadedAsFarAsTheyAreOwned() throws Exception {
        // Downloads 3 chapters of book 101 from chapter 1. A book's downloader is gone once it has
        // finished.
        ChapterDownloader.downloadChapters("101", 1, 3, null);
        TestApp.until(() -> ChapterDownloader.getDownloader("101") == null);
        assertTrue(savedChapter("101", 1).contains("清晨的雾"));
        assertTrue(savedChapter("101", 3).contains("咸咸的风"));

        ChapterDownloader.downloadChapters("102", 2, 2, null);
        TestApp.until(() -> ChapterDownloader.getDownloader("102") == null);
        // For book 102 only chapter 2 is saved; chapter 3 is not owned in this test, so no file is
        // written for it.
        assertTrue(savedChapter("102", 2).contains("旧信"));
        assertNull(savedChapter("102", 3));
    }

    @Test
    public void audioCatalogChapterLyricsAndResumedFile() throws Exception {
        Got<List<AudioChapter>> catalog = new Got<>();
        new AudioChapterApi().fetchCatalog("101", 1, 10000, catalog);
        assertEquals("[1, 2]", ids(catalog.get(), AudioChapter::getChapterId).toString());
        Got<AudioChapter> at = new Got<>();
        new AudioChapterApi().fetchChapter("2.5", "101", at);
        // Audio chapter 2.5 of book 101 spans text chapters 2 to 3, while the same id for book 102
        // gives code 2004.
        assertEquals("第二集 渡口与海边|2|3", at.get().getName() + "|" + at.result.getStartTextChapterId() + "|" + at.result.getEndTextChapterId());
        Got<AudioChapter> none = new Got<>();
        new AudioChapterApi().fetchChapter("2.5", "102", none);
        assertEquals("2004", none.code());

        AudioChapter first = catalog.result.get(0);
        // The book id is set on the catalog entry before its lyrics and its audio are loaded.
        first.setBookId("101");
        Got<AudioLrc> lrc = new Got<>();
        new AudioLrcLoader().loadLrc(first, lrc);
        assertEquals(3, lrc.get().getLrcItemList().size());
        assertTrue(lrc.result.getLrcItemList().get(0).getText().contains("清晨的雾"));

        // a partly downloaded file is resumed with a Range request: the part already on disk is kept
        byte[] served = Files.readAllBytes(new File("stubs/server/data/files/silence.wav").toPath());
        File target = new File(DownloadManager.getInstance().getChapterFilePath("101", 1));
        // The target file starts with 100 bytes of 'x'.
        byte[] partial = new byte[100];
        Arrays.fill(partial, (byte) 'x');
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), partial);
        Book book = new Book();
        book.setBookId("101");
        DownloadUtils.downloadChapterAudio(book, first, null);
        TestApp.until(() -> DownloadManager.getInstance().isDownloaded(first));
        byte[] got = Files.readAllBytes(target.toPath());
        // The result has the served length, keeps the 100 local bytes and holds the served bytes
        // from offset 100 on, so only the rest was fetched.
        assertEquals(served.length, got.length);
        assertEquals('x', got[99]);
        assertArrayEquals(Arrays.copyOfRange(served, 100, served.length), Arrays.copyOfRange(got, 100, got.length));
    }

    @Test
    public void miguChapterIsOrderedByItsOrderUrl() {
        Got<List<TextChapterInfo>> catalog = new Got<>();
        api.getBookCatalog("m103", true, 1, 10000, catalog);
        // In the catalog of m103, chapter 1 is free and chapters 2 and 3 are charged.
        assertEquals("[0, 1, 1]", ids(catalog.get(), TextChapterInfo::getFeeType).toString());

        // the reader's load of a paid chapter with too little balance: 6004 in the raw answer
        TextChapter[] loaded = new TextChapter[1];
        ChapterCache.getInstance(HMApp.getInstance()).fetchChapter("103", "m103", 2, true, "", 2, new ChapterCache.ChapterCallback() {
            @Override public void onLoaded(TextChapter chapter) { loaded[0] = chapter; }
            @Override public void onLoadError(IflyException e) { }
        });
        // The failure arrives through onLoaded as a chapter that carries code 6004, so the wait is
        // on loaded.
        TestApp.until(() -> loaded[0] != null);
        assertEquals("6004", loaded[0].getCode());

        recharge();
        Got<TextChapter> chapter = new Got<>();
        api.loadChapterContent("103", "m103", 2, "", chapter);
        String orderUrl = chapter.get().getOrderUrl();
        assertFalse(orderUrl.isEmpty());
        OrderView view = new OrderView();
        // This is the loader's ChapterDownloader, not the file downloader imported above. It
        // orders chapter 2 through the order URL and hands the bought text to the view, and the
        // balance after the recharge ends at 585.
        new com.alnedex.hmreader.app.book.loader.ChapterDownloader(view).downloadChapter("103", "m103", 2, orderUrl, "", "", "", 2);
        assertTrue(view.await().ordered.getTextChapter().content().contains("新修了一座桥"));
        assertEquals("585", balance());
    }
}
