/*
 * Sends analytics to FlowerCollector. Public methods fix an event id and usually a page id,
 * private report helpers build a fresh parameter map, and everything ends in onEvent,
 * onEventWithLogState, onEventDuration or onEventBegin. Each of these writes the user id and
 * device id into the map before passing it on. The login-state value "1" or "0" copies
 * AppConfig.isMember at the moment of the call. reportListenTime reports the listening time
 * accumulated in ListenActionStore and then resets it to zero.
 */
package com.alnedex.hmreader.common.util;

import android.util.Log;

import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.PreferenceUtils;
import com.iflytek.sunflower.FlowerCollector;
import com.alnedex.hmreader.common.base.HMApp;

import java.util.HashMap;

public class StatisticsReporter {

    /**
     * 页面统计
     */
    public static void pageStart(String page) {
        // A null page is dropped without a log entry. A start and its matching pageEnd need the
        // same page string for the two calls to pair up.
        if (page != null) {
            Log.d("Statistics", "pageSTART: +++++" + page);
            FlowerCollector.onPageStart(page);
        }
    }

    public static void pageEnd(String page) {
        if (null != page) {
            Log.d("Statistics", "pageEND: -----" + page);
            FlowerCollector.onPageEnd(page);
        }
    }

    /**
     * 统计事件。
     */
    public static void onEvent(String eventId, HashMap<String, String> extend) {
        // extend must be non-null and writable, because the two id entries are put into the
        // caller's own map and stay there afterwards. The log line is written before those puts,
        // so it shows only the arguments the caller passed.
        Log.d("Statistics", "onEvent: =====" + eventId + ", args: " + extend);
        extend.put("EVENT_USER_ID", AppConfig.getUserId());
        extend.put("EVENT_DEVICE_ID", IflyHelper.getIflytekDeviceId(HMApp.getInstance()));
        FlowerCollector.onEvent(HMApp.getInstance(), eventId, extend);
    }

    public static void onEventWithLogState(String eventId, HashMap<String, String> extend) {
        Log.d("Statistics", "onEvent: =====" + eventId + ", args: " + extend);
        extend.put("EVENT_USER_ID", AppConfig.getUserId());
        extend.put("EVENT_DEVICE_ID", IflyHelper.getIflytekDeviceId(HMApp.getInstance()));
        // Matches onEvent except for the PARA_LOGSTATE entry, which replaces any value the caller
        // already put under that key.
        extend.put("PARA_LOGSTATE", AppConfig.isMember ? "1" : "0");
        FlowerCollector.onEvent(HMApp.getInstance(), eventId, extend);
    }

    /**
     * Unlike onEvent, this writes no log line. The timed event is closed by onEventEnd with the
     * same id, and that call sends no parameters.
     */
    public static void onEventBegin(String eventId, HashMap<String, String> extend) {
        extend.put("EVENT_USER_ID", AppConfig.getUserId());
        extend.put("EVENT_DEVICE_ID", IflyHelper.getIflytekDeviceId(HMApp.getInstance()));
        FlowerCollector.onEventBegin(HMApp.getInstance(), eventId, extend);
    }

    public static void onEventEnd(String eventId) {
        FlowerCollector.onEventEnd(HMApp.getInstance(), eventId);
    }

    /**
     * 统计事件时长。
     *
     * @param eventId  事件 id
     * @param duration 时长
     * @param extend   扩展属性
     */
    public static void onEventDuration(String eventId, long duration, HashMap<String, String> extend) {
        // The duration is passed through unchanged, so its unit is whatever the caller measured
        // in. As in onEvent, the id entries are written into extend.
        Log.d("Statistics", "onEventDuration: =====" + eventId + ", duration: " + duration);
        extend.put("EVENT_USER_ID", AppConfig.getUserId());
        extend.put("EVENT_DEVICE_ID", IflyHelper.getIflytekDeviceId(HMApp.getInstance()));
        FlowerCollector.onEventDuration(HMApp.getInstance(), eventId, extend, duration);
    }

    /******************************************  充值 **********************************************/

    private static void reportPageEvent(String event, String fromPage) {
        // Sends the page and the login state only; the twelve click methods and more below reuse
        // the helpers in this section with fixed event and page ids.
        HashMap<String, String> params = new HashMap<>();
        params.put("PARA_CURPAGE", fromPage);
        params.put("PARA_LOGSTATE", AppConfig.isMember ? "1" : "0");
        onEvent(event, params);
    }

    /**
     * Unlike the other recharge helpers, this sends no login state, only the page and the login
     * result.
     */
    private static void reportLoginResult(String event, String fromPage, String logResult) {
        HashMap<String, String> params = new HashMap<>();
        params.put("PARA_CURPAGE", fromPage);
        params.put("PARA_LOGRESULT", logResult);
        onEvent(event, params);
    }

    /**
     * Sends amount and activity id; it is also reused by intoRechargeChannel with a different
     * event id.
     */
    private static void reportRechargeAmount(String event, String fromPage, String rchAmount, String actId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("PARA_CURPAGE", fromPage);
        params.put("PARA_RCHAMOUNT", rchAmount);
        params.put("PARA_ACTID", actId);
        params.put("PARA_LOGSTATE", AppConfig.isMember ? "1" : "0");
        onEvent(event, params);
    }

    /**
     * Same as reportRechargeAmount but without an activity id; both login-dialog methods below use
     * it with a page chosen by the caller.
     */
    private static void reportRechargeChannel(String event, String fromPage, String rchAmount) {
        HashMap<String, String> params = new HashMap<>();
        params.put("PARA_CURPAGE", fromPage);
        params.put("PARA_RCHAMOUNT", rchAmount);
        params.put("PARA_LOGSTATE", AppConfig.isMember ? "1" : "0");
        onEvent(event, params);
    }

    /**
     * Adds the chosen channel and activity id to the amount and login state.
     */
    private static void reportRechargeChannelAction(String event, String fromPage, String rchAmount,
                                                    String rchChannel, String actId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("PARA_CURPAGE", fromPage);
        params.put("PARA_RCHAMOUNT", rchAmount);
        params.put("PARA_RCHCHANNEL", rchChannel);
        params.put("PARA_ACTID", actId);
        params.put("PARA_LOGSTATE", AppConfig.isMember ? "1" : "0");
        onEvent(event, params);
    }

    /**
     * Shared by the four insufficient-balance dialog methods; only the event id and page differ
     * between them.
     */
    private static void reportPaidAction(String event, String fromPage, String bookId, String payType,
                                         String ordPrice, String accBalance) {
        HashMap<String, String> params = new HashMap<>();
        params.put("PARA_CURPAGE", fromPage);
        params.put("EVENT_AUDIO_BOOK_ID", bookId);
        params.put("PARA_ORDPRICE", ordPrice);
        params.put("PARA_ACCBALANCE", accBalance);
        params.put("PARA_PAYTYPE", payType);
        params.put("PARA_LOGSTATE", AppConfig.isMember ? "1" : "0");
        onEvent(event, params);
    }

    /**
     * Reports the state of order creation, while reportRechargeOrderResult below reports the final
     * outcome; both carry the same amount, channel and activity fields.
     */
    private static void reportRechargeOrderCreate(String event, String fromPage, String rchAmount,
                                                  String rchChannel, String ordCreateState, String actId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("PARA_CURPAGE", fromPage);
        params.put("PARA_RCHAMOUNT", rchAmount);
        params.put("PARA_RCHCHANNEL", rchChannel);
        params.put("PARA_ORDCREATE_STATE", ordCreateState);
        params.put("PARA_ACTID", actId);
        params.put("PARA_LOGSTATE", AppConfig.isMember ? "1" : "0");
        onEvent(event, params);
    }

    private static void reportRechargeOrderResult(String event, String fromPage, String rchAmount,
                                                  String rchChannel, String ordResult, String actId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("PARA_CURPAGE", fromPage);
        params.put("PARA_RCHAMOUNT", rchAmount);
        params.put("PARA_RCHCHANNEL", rchChannel);
        params.put("PARA_RCHRESULT", ordResult);
        params.put("PARA_ACTID", actId);
        params.put("PARA_LOGSTATE", AppConfig.isMember ? "1" : "0");
        onEvent(event, params);
    }

    // 我的页点击 我的帐号
    public static void mineAccountClick() {
        reportPageEvent("EVENT_MINE_CB_ACCOUNT", "PAGE_MINE");
    }

    // 我的页点击 充值
    public static void mineRechargeClick() {
        reportPageEvent("EVENT_MINE_CB_RECHARGE", "PAGE_MINE");
    }

    // 我的帐号页点击 充值
    public static void accountRechargeClick() {
        reportPageEvent("EVENT_ACCOUNT_CB_RECHARGE", "PAGE_ACCOUNT");
    }

    // 充值页点击 登录
    public static void rechargeLoginClick() {
        reportPageEvent("EVENT_RECHARGE_CB_LOGIN", "PAGE_RECHARGE");
    }

    // 登录页点击 登录
    public static void loginLoginClick() {
        reportPageEvent("EVENT_LOGIN_CB_LOGIN", "PAGE_LOGIN");
    }

    // 登录页返回结果
    public static void loginReturnResult(String logResult) {
        reportLoginResult("EVENT_LOGIN_RETURN_LOGRESULT", "PAGE_LOGIN", logResult);
    }

    // 充值页点击 充值金额
    public static void rechargeAmountClick(String rchAmount, String actId) {
        reportRechargeAmount("EVENT_RECHARGE_CB_AMOUNT", "PAGE_RECHARGE", rchAmount, actId);
    }

    // 充值页登录dialog选登录
    public static void rechargeDialogLogin(String fromPage, String rchAmount) {
        // Here, and in rechargeLogDialogLogin, the page comes from the caller rather than being
        // fixed as in the other click methods.
        reportRechargeChannel("EVENT_RECHARGE_DIALOG_LOGIN", fromPage, rchAmount);
    }

    // 充值页点击登录dialog内的登录
    public static void rechargeLogDialogLogin(String fromPage, String rchAmount) {
        reportRechargeChannel("EVENT_RECHARGE_CB_LOGDIALOG_LOGIN", fromPage, rchAmount);
    }

    // 充值通道页点击 充值方式
    public static void rechargeChannelClick(String rchAmount, String rchChannel, String actId) {
        reportRechargeChannelAction("EVENT_RECHARGECHANNEL_CB_CHANNEL", "PAGE_RECHARGE_CHANNEL",
                rchAmount, rchChannel, actId);
    }

    // 作品内容页余额不足弹窗
    public static void wordsInsufficientDialog(String bookId, String payType, String ordPrice,
                                               String accBalance) {
        reportPaidAction("EVENT_WORDS_DIALOG_INSUFF", "PAGE_BOOK_TEXT", bookId,
                payType, ordPrice, accBalance);
    }

    // 作品内容页余额不足弹窗 点击充值
    public static void wordsInfDialogRecharge(String bookId, String payType, String ordPrice,
                                              String accBalance) {
        reportPaidAction("EVENT_WORDS_CB_INFDIALOG_RECHARGE", "PAGE_BOOK_TEXT", bookId,
                payType, ordPrice, accBalance);
    }

    // 播放器页余额不足弹窗 点击充值
    public static void playerInfDialogRecharge(String bookId, String payType, String ordPrice,
                                               String accBalance) {
        reportPaidAction("EVENT_PLAYER_CB_INFDIALOG_RECHARGE", "PAGE_BOOK_PLAY", bookId,
                payType, ordPrice, accBalance);
    }

    // 播放器页余额不足弹窗
    public static void playerInsufficientDialog(String bookId, String payType, String ordPrice,
                                                String accBalance) {
        reportPaidAction("EVENT_PLAYER_DIALOG_INSUFF", "PAGE_BOOK_PLAY", bookId,
                payType, ordPrice, accBalance);
    }

    // 充值页返回下单结果
    public static void rechargeOrderCreate(String fromPage, String rchAmount, String rchChannel,
                                           String ordCreateState, String actId) {
        reportRechargeOrderCreate("EVENT_RECHARGE_RETURN_ORDCREATE", fromPage, rchAmount,
                rchChannel, ordCreateState, actId);
    }

    // 充值页返回充值结果
    public static void rechargeOrderResult(String fromPage, String rchAmount, String rchChannel,
                                           String ordResult, String actId) {
        reportRechargeOrderResult("EVENT_RECHARGE_RETURN_ORDRESULT", fromPage, rchAmount,
                rchChannel, ordResult, actId);
    }

    /******************************************  收听时长 **********************************************/

    public static void reportListenTime() {
        Log.d("Statistics", "report listen time data");
        // A duration of zero or less returns early, before anything is reported or reset.
        long duration = ListenActionStore.getInstance().getLong("duration");
        if (duration <= 0) {
            return;
        }
        String audioBookId = ListenActionStore.getInstance().getString("event_audio_book_id");
        String audioBookName = ListenActionStore.getInstance().getString("event_audio_book_name");
        String audioBookSpeed = ListenActionStore.getInstance().getString("event_audio_book_speed");
        String audioBookHost = ListenActionStore.getInstance().getString("event_audio_book_host");
        String audioBookAuthor = ListenActionStore.getInstance().getString("event_audio_book_author");
        // Playback effect and engine type come from PreferenceUtils, while the book fields above
        // come from ListenActionStore.
        int effect = PreferenceUtils.getInstance().getInt("effect");
        String hostType = PreferenceUtils.getInstance().getString("engine_type");
        // "local" maps to "0" and "cloud" to "1"; any other value, including a missing one, is
        // sent as an empty string.
        String host = "";
        if ("local".equals(hostType)) {
            host = "0";
        } else if ("cloud".equals(hostType)) {
            host = "1";
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("EVENT_AUDIO_BOOK_ID", audioBookId);
        params.put("EVENT_AUDIO_BOOK_NAME", audioBookName);
        params.put("EVENT_AUDIO_BOOK_SPEED", audioBookSpeed);
        params.put("EVENT_AUDIO_BOOK_HOST", audioBookHost);
        params.put("EVENT_AUDIO_BOOK_AUTHOR", audioBookAuthor);
        params.put("PARA_HOST_TYPE", host);
        params.put("PARA_HOST_EFFECT", String.valueOf(effect));

        onEventDuration("EVENT_LISTEN_BOOK_SHOW", duration, params);
        // The counter is cleared only after the report call returns, so the same time is not sent
        // twice; if that call throws, the reset is skipped and the time is sent again next time.
        ListenActionStore.getInstance().putLong("duration", 0L);
    }

    /******************************************  作品播放 **********************************************/
    private static void reportBookPaidEvent(String event, String fromPage, String bookId, String payType) {
        // The helpers in this section put no login state into the map themselves, because
        // onEventWithLogState adds it.
        HashMap<String, String> params = new HashMap<>();
        params.put("PARA_CURPAGE", fromPage);
        params.put("EVENT_AUDIO_BOOK_ID", bookId);
        params.put("PARA_PAYTYPE", payType);
        onEventWithLogState(event, params);
    }

    private static void reportBookChapterPaid(String event, String fromPage, String bookId,
                                              String payType, String chapterNumber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("PARA_CURPAGE", fromPage);
        params.put("EVENT_AUDIO_BOOK_ID", bookId);
        params.put("PARA_CPTNUMBER", chapterNumber);
        params.put("PARA_PAYTYPE", payType);
        onEventWithLogState(event, params);
    }

    private static void reportBookDownRange(String event, String fromPage, String bookId,
                                            String payType, String downRange) {
        HashMap<String, String> params = new HashMap<>();
        params.put("PARA_CURPAGE", fromPage);
        params.put("EVENT_AUDIO_BOOK_ID", bookId);
        params.put("PARA_DOWRANGE", downRange);
        params.put("PARA_PAYTYPE", payType);
        onEventWithLogState(event, params);
    }

    private static void reportBookBuy(String event, String fromPage, String bookId, String payType,
                                      String buyType, String buyRange, String ordPrice, String accBalance) {
        HashMap<String, String> params = new HashMap<>();
        params.put("PARA_CURPAGE", fromPage);
        params.put("EVENT_AUDIO_BOOK_ID", bookId);
        params.put("PARA_BUYTYPE", buyType);
        params.put("PARA_BUYRANGE", buyRange);
        params.put("PARA_ORDPRICE", ordPrice);
        params.put("PARA_ACCBALANCE", accBalance);
        params.put("PARA_PAYTYPE", payType);
        onEventWithLogState(event, params);
    }

    private static void reportBookBuyResult(String event, String fromPage, String bookId,
                                            String payType, String buyType, String buyRange,
                                            String ordPrice, String atpResult) {
        HashMap<String, String> params = new HashMap<>();
        params.put("PARA_CURPAGE", fromPage);
        params.put("EVENT_AUDIO_BOOK_ID", bookId);
        params.put("PARA_BUYTYPE", buyType);
        params.put("PARA_BUYRANGE", buyRange);
        params.put("PARA_ORDPRICE", ordPrice);
        params.put("PARA_ATPRESULT", atpResult);
        params.put("PARA_PAYTYPE", payType);
        onEventWithLogState(event, params);
    }

    /**
     * payType comes before fromPage here, unlike the other helpers; the two send-auto-buy methods
     * pass their arguments in this order.
     */
    private static void reportBookAutoBuy(String event, String payType, String fromPage, String bookId,
                                          String chapterNumber, String buyRange, String ordPrice) {
        HashMap<String, String> params = new HashMap<>();
        params.put("PARA_CURPAGE", fromPage);
        params.put("EVENT_AUDIO_BOOK_ID", bookId);
        params.put("PARA_CPTNUMBER", chapterNumber);
        params.put("PARA_BUYRANGE", buyRange);
        params.put("PARA_ORDPRICE", ordPrice);
        params.put("PARA_PAYTYPE", payType);
        onEventWithLogState(event, params);
    }

    /**
     * Adds the purchase result to the auto-buy fields; used by the two return-auto-buy methods.
     */
    private static void reportBookBuyAutoResult(String event, String fromPage, String bookId,
                                                String payType, String chapterNumber, String buyRange,
                                                String ordPrice, String atpResult) {
        HashMap<String, String> params = new HashMap<>();
        params.put("PARA_CURPAGE", fromPage);
        params.put("EVENT_AUDIO_BOOK_ID", bookId);
        params.put("PARA_CPTNUMBER", chapterNumber);
        params.put("PARA_BUYRANGE", buyRange);
        params.put("PARA_ORDPRICE", ordPrice);
        params.put("PARA_ATPRESULT", atpResult);
        params.put("PARA_PAYTYPE", payType);
        onEventWithLogState(event, params);
    }

    // 作品内容页进入付费章节
    public static void wordsEnterPaidChapter(String bookId, String payType) {
        reportBookPaidEvent("EVENT_WORDS_ENTER_PAIDCHAPTER", "PAGE_BOOK_TEXT",
                bookId, payType);
    }

    // 播放器页进入付费章节
    public static void playerEnterPaidChapter(String bookId, String payType) {
        reportBookPaidEvent("EVENT_PLAYER_ENTER_PAIDCHAPTER", "PAGE_BOOK_PLAY",
                bookId, payType);
    }

    // 作品内容页点击下载
    public static void wordsDownload(String bookId, String payType, String chapterNumber) {
        reportBookChapterPaid("EVENT_WORDS_CB_DOWNLOAD", "PAGE_BOOK_TEXT",
                bookId, payType, chapterNumber);
    }

    // 作品内容页点击下载范围
    public static void wordsDownRange(String bookId, String payType, String downRange) {
        reportBookDownRange("EVENT_WORDS_CB_DOWRANGE", "PAGE_BOOK_TEXT",
                bookId, payType, downRange);
    }

    // 作品内容页购买dialog
    public static void wordsBuyDialog(String bookId, String payType, String buyType, String buyRange,
                                      String ordPrice, String accBalance) {
        reportBookBuy("EVENT_WORDS_DIALOG_BUY", "PAGE_BOOK_TEXT", bookId, payType,
                buyType, buyRange, ordPrice, accBalance);
    }

    // 作品内容页购买dialog内点击buy
    public static void wordsBuyConfirm(String bookId, String payType, String buyType, String buyRange,
                                       String ordPrice, String accBalance) {
        reportBookBuy("EVENT_WORDS_CB_BUYDIALOG_CONFIRM", "PAGE_BOOK_TEXT", bookId, payType,
                buyType, buyRange, ordPrice, accBalance);
    }

    // 作品内容页返回购买结果
    public static void wordsBuyResult(String bookId, String payType, String buyType, String buyRange,
                                      String ordPrice, String atpResult) {
        reportBookBuyResult("EVENT_WORDS_RETURN_BUYRESULT", "PAGE_BOOK_TEXT", bookId, payType,
                buyType, buyRange, ordPrice, atpResult);
    }

    // 作品内容页发送自动购买
    public static void wordsSendAutoBuy(String bookId, String payType, String chapterNumber,
                                        String buyRange, String ordPrice) {
        reportBookAutoBuy("EVENT_WORDS_SEND_AUTOBUY", payType, "PAGE_BOOK_TEXT", bookId, chapterNumber,
                buyRange, ordPrice);
    }

    // 作品内容页自动购买结果返回
    public static void wordsReturnAutoBuy(String bookId, String payType, String chapterNumber, String buyRange,
                                          String ordPrice, String atpResult) {
        reportBookBuyAutoResult("EVENT_WORDS_RETUEN_AUTOBUY", "PAGE_BOOK_TEXT", bookId, payType, chapterNumber,
                buyRange, ordPrice, atpResult);
    }

    // 播放器页购买dialog
    public static void playerBuyDialog(String bookId, String payType, String buyType, String buyRange,
                                       String ordPrice, String accBalance) {
        reportBookBuy("EVENT_PLAYER_DIALOG_BUY", "PAGE_BOOK_PLAY", bookId, payType,
                buyType, buyRange, ordPrice, accBalance);
    }

    // 播放器页购买dialog内点击buy
    public static void playerBuyConfirm(String bookId, String payType, String buyType, String buyRange,
                                        String ordPrice, String accBalance) {
        reportBookBuy("EVENT_PLAYER_CB_BUYDIALOG_CONFIRM", "PAGE_BOOK_PLAY", bookId, payType,
                buyType, buyRange, ordPrice, accBalance);
    }

    // 播放器页返回购买结果
    public static void playerBuyResult(String bookId, String payType, String buyType, String buyRange,
                                       String ordPrice, String atpResult) {
        reportBookBuyResult("EVENT_PLAYER_RETURN_BUYRESULT", "PAGE_BOOK_PLAY", bookId, payType,
                buyType, buyRange, ordPrice, atpResult);
    }

    // 播放器页发送自动购买
    public static void playerSendAutoBuy(String bookId, String payType, String chapterNumber,
                                        String buyRange, String ordPrice) {
        reportBookAutoBuy("EVENT_PLAYER_SEND_AUTOBUY", payType, "PAGE_BOOK_PLAY", bookId, chapterNumber,
                buyRange, ordPrice);
    }

    // 播放器页自动购买结果返回
    public static void playerReturnAutoBuy(String bookId, String payType, String chapterNumber, String buyRange,
                                          String ordPrice, String atpResult) {
        reportBookBuyAutoResult("EVENT_PLAYER_RETURN_AUTOBUY", "PAGE_BOOK_PLAY", bookId, payType, chapterNumber,
                buyRange, ordPrice, atpResult);
    }

    /******************************************  推广活动 **********************************************/
    public static void dialogActClick(String fromPage, String actId) {
        // Differs from actDialogClick only in the event id it sends.
        HashMap<String, String> params = new HashMap<>();
        params.put("PARA_CURPAGE", fromPage);
        params.put("PARA_ACTID", actId);
        params.put("PARA_LOGSTATE", AppConfig.isMember ? "1" : "0");
        onEvent("EVENT_DIALOG_ACT", params);
    }

    public static void actDialogClick(String fromPage, String actId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("PARA_CURPAGE", fromPage);
        params.put("PARA_ACTID", actId);
        params.put("PARA_LOGSTATE", AppConfig.isMember ? "1" : "0");
        onEvent("EVENT_CB_ACTDIALOG", params);
    }

    /**
     * The current page is always "PAGE_ACTIVITY" and the caller's page is sent as the previous
     * page. No login state is added here, unlike intoRecharge.
     */
    public static void intoActivity(String fromPage, String actId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("PARA_CURPAGE", "PAGE_ACTIVITY");
        params.put("PARA_ACTID", actId);
        params.put("PARA_LASTPAGE", fromPage);
        onEvent("EVENT_INTO_ACTIVITY", params);
    }

    /**
     * Same shape as intoActivity with "PAGE_RECHARGE" as the current page, plus the login state.
     */
    public static void intoRecharge(String fromPage, String actId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("PARA_CURPAGE", "PAGE_RECHARGE");
        params.put("PARA_ACTID", actId);
        params.put("PARA_LASTPAGE", fromPage);
        params.put("PARA_LOGSTATE", AppConfig.isMember ? "1" : "0");
        onEvent("EVENT_INTO_RECHARGE", params);
    }

    /**
     * Reuses the recharge-amount helper, so the parameters match rechargeAmountClick except for
     * the event id and the page.
     */
    public static void intoRechargeChannel(String rchAmount, String actId) {
        reportRechargeAmount("EVENT_INTO_RECHARGE_CHANNEL", "PAGE_RECHARGE_CHANNEL", rchAmount, actId);
    }
}
