package com.alnedex.hmreader.common.parser;

import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.BookDetailInfo;
import com.alnedex.hmreader.app.bean.BookUpdateInfoWrapper;
import com.alnedex.hmreader.app.bean.ChaptersChargeInfo;
import com.alnedex.hmreader.app.bean.ConfigInfo;
import com.alnedex.hmreader.app.bean.FlowMsg;
import com.alnedex.hmreader.app.bean.User;
import com.alnedex.hmreader.app.search.bean.HotKeyInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Each parser of common/parser on the JSON that the server replacement answers, and on the gaps they guard. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /** The envelope's data of one call, as user 7. */
    private static JSONObject data(String method, String pathAndQuery) throws Exception {
        // Appends userId=7 with & when the path already has a query and with ? otherwise:
        // book/v2?bookId=102 becomes book/v2?bookId=102&userId=7.
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:8080/" + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "userId=7");
        // OkHttp needs a body for any method other than GET, so POST sends an empty one.
        request.method(method, method.equals("GET") ? null : RequestBody.create(null, new byte[0]));
        JSONObject envelope = new JSONObject(new OkHttpClient().newCall(request.build()).execute().body().string());
        // The whole envelope is the assertion message, so a failing call shows the server's reply.
        assertEquals(envelope.toString(), "0000", envelope.getString("returnCode"));
        return envelope.getJSONObject("data");
    }

    /**
     * Reads the first element of an array node, and throws JSONException if the node is missing or
     * empty.
     */
    private static JSONObject first(JSONObject data, String node) throws JSONException {
        return data.getJSONArray(node).getJSONObject(0);
    }

    @Test
    public void eachParserFillsItsBeanFromTheServersAnswer() throws Exception {
        ConfigInfo config = new ConfigParser().parseConfig(data("GET", "app/sysconfig").getJSONObject("config"));
        assertEquals("http://127.0.0.1:8080/", config.getServiceUrl());
        assertEquals(1, config.getChargeSwitch());
        assertEquals("雨夜读书", new ArticleParser().parseArticle(first(data("GET", "article/articles"), "articles")).getTitle());
        assertEquals("远行客", ((com.alnedex.hmreader.app.bean.Author) new AuthorParser().parse(data("GET", "author/baseinfo?authorId=201").getJSONObject("author"))).getName());
        // ResponseParser returns Object, and on the audio catalog entry it builds an AudioChapter,
        // which the cast relies on.
        AudioChapter audio = (AudioChapter) new ResponseParser().parse(first(data("GET", "audio/catalog?bookId=101"), "catalog"));
        assertEquals("/lrc/101/1.lrc", audio.getLrcUrl());
        assertEquals("0.99", audio.getEndTextChapterOffset());
        Book quick = new BookParser2().parseBook(first(data("GET", "channel/quick/books"), "books"));
        assertEquals("山海行记", quick.getName());
        assertTrue(quick.hasAudio() && quick.getVisibility());
        assertEquals("星河旧梦", new BookParser().parseBook(first(data("GET", "author/books?authorId=202"), "books")).getName());
        BookDetailInfo detail = new BookDetailParser().parseBookDetail(data("GET", "book/v2?bookId=102"));
        assertEquals("1", detail.getBook().getChargeMode());
        assertTrue(detail.getCopyRightInfo().isShow());
        assertEquals(5, new BookUpdateInfoParser().parseBookUpdateInfo(data("GET", "shelf/books/latest?bookIds=102")).getBooks().get(0).getLatestChapterIndex());
        // The sync reply keys each book by the requested sync id, so the lookup uses gg9001 again.
        assertEquals("101", new NestedBookParser().parseNestedBook(data("GET", "shelf/syncHmBooks?syncBookId=gg9001").getJSONObject("gg9001")).getBookId());
        ChaptersChargeInfo charge = new ChaptersChargeParser().parseChaptersCharge(data("GET", "book/chapters/chargeSum?bookId=102&startChapterId=2&count=3"));
        // Joins three fields into one string so a single assertion checks the charged chapter
        // count and both prices.
        assertEquals("2|20|16", charge.getChargeChapters() + "|" + charge.getTotalPrice() + "|" + charge.getTotalPromotionPrice());
        assertEquals(1, new CheckSignParser().parseCheckSign(data("GET", "activity/checkSign")).getSignStatus());
        assertEquals(10, new SignInInfoParser().parseSignInInfo(data("GET", "activity/signIn").getJSONObject("signIn")).getBookToken());
        assertEquals(50, new ParticipateInfoParser().parseParticipateInfo(data("GET", "activity/participate?activityCode=login").getJSONObject("participate")).getBookToken());
        // Places an order for chapter 3 of book 102 before the consume queries that read the first
        // record. The reply is checked only for returnCode 0000 inside data().
        data("POST", "book/order?bookId=102&startChapterId=3&count=1");
        assertEquals("8", new PurchaseRecordParser().parsePurchaseRecord(first(data("GET", "account/consume/single?bookId=102"), "costList")).getBookToken());
        assertEquals("8", new ConsumeParser().parseConsume(first(data("GET", "account/consume"), "list")).getBookToken());
        assertEquals("50", new RechargeInfoParser().parseRechargeInfo(first(data("GET", "account/recharge"), "list")).getBookToken());
        assertEquals("-", new ConsumeRecordParser().parseConsumeRecord(first(data("GET", "migu/consumeRecord"), "consumeRecords")).getPlusminus());
        FlowMsg flow = new FlowMsgParser().parseFlowMsg(data("GET", "app/flowconfig"));
        assertEquals(1, flow.getFlowVersionCode());
        HotKeyInfo hot = new HotKeyInfoParser().parseHotKeyInfo(first(data("GET", "search/hotWords"), "hotWords"));
        assertEquals("山海|0", hot.getName() + "|" + hot.getSource());
        assertEquals("山海行记", new SuggestInfoParser().parseSuggestInfo(first(data("GET", "search/suggestion?keyword=山海"), "suggestions")).getKeyword());
        assertEquals(1, new LocationInfoParser().parseLocationInfo(data("POST", "app/location?province=a&city=b")).getChargeSys());
        // The order number from payOrder is fed straight into syncPayResult, so the two calls must
        // run in this order.
        String orderNo = new PayOrderParser().parsePayOrder(data("GET", "hmpay/payOrder?rechargeChildId=1&channel=wxpay").getJSONObject("orderResult")).getOrderNo();
        assertEquals("01", new SyncOrderParser().parseSyncOrder(data("GET", "hmpay/syncPayResult?orderNo=" + orderNo).getJSONObject("syncOrder")).getOrderStatus());
        // The same phoneString asked for twice must map to the same user id.
        String guest = new UserIdParser().parseUserId(data("GET", "user/userId?phoneString=dev1"));
        assertEquals(guest, new UserIdParser().parseUserId(data("GET", "user/userId?phoneString=dev1")));
        User user = new UserParser().parseUser(data("GET", "user"));
        assertEquals("7|52", user.getUserId() + "|" + user.getBalance());
    }

    @Test
    public void missingKeysAndEmptyListsAreGuarded() throws Exception {
        JSONObject empty = new JSONObject();
        // The lambdas cannot throw the checked JSONException, so parse() wraps it. Each strict
        // case must end in IllegalStateException with a JSONException cause, and fail() catches a
        // parser that returns instead.
        for (Runnable strict : new Runnable[]{() -> parse(new FlowMsgParser(), "{\"downloadIsOpen\":1}"),
                () -> parse(new TabInfoParser(), "{\"name\":\"书架\",\"id\":1,\"show\":1,\"textShow\":1}")}) {
            try {
                strict.run();
                fail("a missing required key must throw");
            } catch (IllegalStateException expected) {
                assertTrue(expected.getCause() instanceof JSONException);
            }
        }
        // the server's answer for a book it does not know: no "book" node
        assertNull(new NestedBookParser().parseNestedBook(data("GET", "shelf/syncHmBooks?syncBookId=nope").getJSONObject("nope")));
        // An unknown id in bookIds gives an empty list, not an error.
        BookUpdateInfoWrapper none = new BookUpdateInfoParser().parseBookUpdateInfo(data("GET", "shelf/books/latest?bookIds=nope"));
        assertTrue(none.getBooks().isEmpty());
        // The remaining checks pass a bare {} or a partial object: missing nodes give an empty
        // list, an empty price string, a null book, an empty platform name, false and 0.
        assertTrue(new BookUpdateInfoParser().parseBookUpdateInfo(empty).getBooks().isEmpty());
        assertEquals("", new ChaptersChargeParser().parseChaptersCharge(empty).getTotalPrice());
        assertNull(new BookDetailParser().parseBookDetail(empty).getBook());
        // Only userId is present, so the remaining user fields take their defaults.
        User user = new UserParser().parseUser(new JSONObject("{\"userId\":\"9\"}"));
        assertEquals("", user.getThirdPartyPlatformName());
        assertFalse(user.getRegister());
        assertEquals(0, new ConfigParser().parseConfig(empty).getChargeSwitch());

        // a shelf record of an audio book: progress is the listen time; an unreadable one starts the chapter over
        Book record = new BookRecordParser().parseBookRecord(new JSONObject("{\"id\":\"101\",\"listened\":2,\"chapterId\":2,\"progress\":\"x\"}"));
        // The listened key marks the record as audio, and chapterId goes to the listen chapter.
        // The unreadable progress "x" gives a listen time of 0.
        assertEquals(Book.BOOK_READ_TYPE_AUDIO, record.getReadType());
        assertEquals(2, record.getListenAudioChapterId());
        assertEquals(0, record.getListenTime());
        record = new BookRecordParser().parseBookRecord(new JSONObject("{\"id\":\"101\",\"chapterId\":2,\"progress\":\"30\"}"));
        assertEquals(0, record.getReadTextChapterId());
    }

    /**
     * Wraps the checked JSONException in IllegalStateException so the call fits a Runnable, while
     * keeping the cause for the check in the caller.
     */
    private static Object parse(com.iflytek.lab.net.AbstractParser parser, String json) {
        try {
            return parser.parse(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
