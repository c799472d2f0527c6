/*
 * Runs chapter purchases for the reader as one shared instance. init stores the activity, chapter,
 * book and callback, then starts a balance load with this object as its callback. onBalanceFinish
 * then calls checkBalance, which compares the parsed user balance with the chapter price.
 * Depending on the result it opens the login page for chargeSys books, opens the recharge page,
 * buys the chapter directly under auto-buy, opens the buy page, or broadcasts a warning. The
 * static buyFlowActive and chargeSwitchOn flags and the instance flag dialogShowing stop the same
 * page from opening again. Each buy, recharge and remind page launch also broadcasts that playback
 * has stopped.
 */
package com.alnedex.hmreader.common.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.AutoBuyInfo;
import com.alnedex.hmreader.app.bean.BalanceInfo;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.ChaptersChargeInfo;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.book.controller.BuyActivity;
import com.alnedex.hmreader.app.book.controller.RechargeActivity;
import com.alnedex.hmreader.app.book.controller.RemindBuyActivity;
import com.alnedex.hmreader.app.book.loader.ChapterDownloader;
import com.alnedex.hmreader.app.book.loader.ChapterPurchaser;
import com.alnedex.hmreader.app.book.view.OrderChapterCallback;
import com.alnedex.hmreader.app.mine.account.BalancePresenter;
import com.alnedex.hmreader.app.mine.controller.LoginLauncher;
import com.alnedex.hmreader.app.mine.view.BalanceCallback;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.store.AutoBuyInfoManager;
import com.alnedex.hmreader.common.store.TextChapterManager;
import com.alnedex.hmreader.common.util.AppConfig;

public class ChargeManager implements BalanceCallback {

    private String tag = getClass().getSimpleName();
    /**
     * Created on the first getInstance call and shared after that; it is public, so code elsewhere
     * can also read or replace it.
     */
    public static ChargeManager instance;

    private Context context; //执行购买操作的Activity
    private TextChapter chapter; //购买的章节
    private Book book; //购买的章节所属的书籍
    private OrderChapterCallback listener; //执行购买章节操作的回调

    public static boolean autoBuyEnabled = false;

    /**
     * 购买流程开启或关闭
     */
    public static boolean buyFlowActive = false;

    /**
     *  付费使能标识
     */
    public static boolean chargeSwitchOn = false;

    /**
     * Once this is true, checkBalance opens no more recharge or buy pages and sends no warnings,
     * and remindBuy returns early. This class only ever sets it to true.
     */
    public boolean dialogShowing = false;
    /**
     * 来源
     * */
    public String source = "";

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Lazy creation: the first caller builds the instance and every later call returns that same
     * object.
     */
    public static ChargeManager getInstance() {
        if (instance == null) {
            instance = new ChargeManager();
        }
        return instance;
    }

    public OrderChapterCallback getListener() {
        return listener;
    }

    public void setListener(OrderChapterCallback listener) {
        this.listener = listener;
    }

    /**
     * 内容付费开关
     * */
    public boolean isChargeEnabled() {
        // Any exception while reading the config counts as charging disabled, so callers get false
        // rather than a crash.
        try {
            return AppConfig.getConfig().getChargeSwitch() == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the book field, not a parameter, so init or setBook must have run first. If book is
     * null, the exception is caught and false is returned. For vt9 books, a chapter needs payment
     * when it has a non-blank order URL or code "6004". Otherwise it needs payment when the price
     * is above zero and the book's charge mode is not "0". Example: price 5 with charge mode "1"
     * gives true.
     */
    public boolean needsPayment(TextChapter chapter) {
        try {
            if (isVt9Charge()) {
                return chapter != null && (!StringUtils.isBlank(chapter.getOrderUrl()) || "6004".equals(chapter.getCode()));
            }
            return chapter != null && chapter.getPriceInt() > 0 && !"0".equals(book.getChargeMode());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 开启使用余额购买当前章节的页面。
     *
     * @param context 执行购买章节操作的Context
     * @param chapter 需要购买的章节
     * @param book    该章节所属的书籍
     */
    public void buyChapter(Context context, TextChapter chapter, Book book, OrderChapterCallback listener) {
        // All four arguments are required. If any is null the method returns without opening a
        // page and without replacing the stored listener.
        if (context == null || chapter == null || book == null || listener == null)
            return;

        //开启自动支付
        if (book != null && "1".equals(book.getChargeMode())) {
            AutoBuyInfo info = AutoBuyInfoManager.getInstance().getInfoByBookId(book.getBookId());
            if (info == null) {
                info = new AutoBuyInfo();
                info.setFirst(true);
                info.setBookName(book.getName());
                info.setBookId(book.getBookId());
                info.setSwitchValue("1");
                AutoBuyInfoManager.getInstance().saveInfo(info);
            }
        }

        // Set before the page opens, replacing any earlier listener; getListener hands it out
        // afterwards.
        this.setListener(listener);
        BuyActivity.launch(context, chapter);
        sendPlayStateBroadcast();
    }

    /**
     * 跳转购买章节列表页
     */
    public void buyChapters(Context context, ChaptersChargeInfo chaptersChargeInfo, int discountPrice, int totalPrice, OrderChapterCallback listener) {
        // Unlike buyChapter, no book is needed here; the charge info and the two prices are passed
        // on as given.
        if (context == null || chaptersChargeInfo == null || listener == null) {
            return;
        }
        this.setListener(listener);
        BuyActivity.launchForChapters(context, chaptersChargeInfo, discountPrice, totalPrice);
        sendPlayStateBroadcast();
    }

    /**
     * 打开充值页面
     **/
    public void openRecharge(Context context, TextChapter chapter) {
        if (context == null || chapter == null) {
            return;
        }
        RechargeActivity.startForChapter(context, chapter);
        sendPlayStateBroadcast();
    }

    /**
     * 跳转到充值页面
     */
    public void openRechargeForChapters(Context context, ChaptersChargeInfo chaptersChargeInfo) {
        if (context == null || chaptersChargeInfo == null) {
            return;
        }
        RechargeActivity.startForChargeInfo(context, chaptersChargeInfo);
        sendPlayStateBroadcast();
    }

    /**
     * 打开提醒购买页面
     * */
    public void remindBuy(Context context, Book book, int remainPrice) {
        // The remind page is suppressed while a recharge or buy page opened by checkBalance is
        // counted as showing.
        if (dialogShowing || context == null || book == null) {
            return;
        }

        RemindBuyActivity.startRemindBuy(context, book, remainPrice);
        sendPlayStateBroadcast();
    }

    /**
     * A null context keeps the earlier one, but chapter, book and listener are overwritten even
     * with null. All of them are set before loadBalance because the flow ends in onBalanceFinish,
     * which reads them through checkBalance.
     */
    public void init(Context context, TextChapter chapter, Book book, OrderChapterCallback listener) {
        if (context != null) {
            this.context = context;
        }

        this.chapter = chapter;
        this.book = book;
        this.listener = listener;

        final BalancePresenter balancePresenter = new BalancePresenter(this);
        balancePresenter.loadBalance();
    }

    public void setBook(Book book) {
        this.book = book;
    }

    /**
     * The book is kept, so later needsPayment and isChargeSys calls still see it. With chapter
     * null, checkBalance returns at once.
     */
    public void release() {
        context = null;
        chapter = null;
        listener = null;
    }

    public Book getBook() {
        return book;
    }

    /**
     * 付费校验；余额校验；自动支付校验
     * */
    public void checkBalance() {
        if (chapter == null) {
            return;
        }

        //用户当前余额
        float balance = 0f;
        // If the balance string fails to parse, balance stays 0, so any priced chapter then counts
        // as unaffordable.
        try {
            if (isVt9Charge()) {
                balance = Float.parseFloat(AppConfig.user.getVt9Balance());
            } else {
                balance = Float.parseFloat(AppConfig.user.getBalance());
            }
        } catch (Exception e) {
        }

        float chapterPrice = 0.0f;
        // A parse failure leaves the price at 0, so the chapter counts as affordable. For vt9
        // books a blank promotion price falls back to the book's price: promotion "" and book
        // price "12" give 12.0. Other books fall back to the chapter's own price.
        try {
            if (chapter != null) {
                if (isVt9Charge()) {
                    String price = StringUtils.isBlank(chapter.getPromotionPrice()) ? book.getPrice() : chapter.getPromotionPrice();
                    chapterPrice = Float.parseFloat(price);
                } else {
                    String price = StringUtils.isBlank(chapter.getPromotionPrice()) ? chapter.getPrice() : chapter.getPromotionPrice();
                    chapterPrice = Float.parseFloat(price);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is null when the book has no auto-buy record; the checks below then treat auto-buy
        // as off.
        AutoBuyInfo autoBuyInfo = AutoBuyInfoManager.getInstance().getInfoByBookId(book.getBookId());

        // The switch on opens pages directly. The switch off sends warning broadcasts instead and
        // goes through auto-buy only while no buy flow is active.
        if (chargeSwitchOn) {

            // Non-member chargeSys books go to the login page and skip every price check.
            // buyFlowActive is set here and never cleared in this class, so the page opens once.
            if (isChargeSys()) {
                if (!ChargeManager.buyFlowActive) {
                    ChargeManager.buyFlowActive = true;
                    openChargeSysPage();
                }
                return;
            }

            //余额不足提示充值
            if (chapterPrice > balance) {
                if (!dialogShowing) {
                    dialogShowing = true;
                    openRecharge(context, chapter);
                }
                return;
            }

            //充足，直接支付；可支付不直接支付的情况：（第一次是自动支付，不直接支付；自动支付开关关闭，不直接支付）
            if (autoBuyInfo != null && "1".equals(autoBuyInfo.getSwitchValue()) && !autoBuyInfo.getFirst()) {
                try {
                    String price = StringUtils.isBlank(chapter.getPromotionPrice()) ? chapter.getPrice() : chapter.getPromotionPrice();
                    if (book.isVt9Book()) {
                        TextChapterManager manager = TextChapterManager.getInstance();
                        int index = manager.getChapterIndex2(chapter.getBookId(), chapter.getChapterId());
                        new ChapterDownloader(listener).downloadChapter(chapter.getBookId(), book.getContentId(), chapter.getChapterId(), chapter.getOrderUrl(), book.getChargeMode(), "1", price, index);
                    } else {
                        ChapterPurchaser purchaser = new ChapterPurchaser(listener);
                        purchaser.buyChapter(chapter.getBookId(), "" + chapter.getChapterId(), chapter.getChargeMode(), "1", price);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //一次性付费对话框
            } else if (!dialogShowing) {
                dialogShowing = true;
                buyChapter(context, chapter, book, listener);
            }

        } else if (!ChargeManager.buyFlowActive) {

            //余额不足,对话提示
            if (chapterPrice > balance) {
                //判断是否处于提示充值对话框显示过；
                if (!dialogShowing) {
                    //发送一个广播，通知不能朗读（暂停状态），余额不足
                    sendWarningBroadcast(book, chapter.getChapterId());
                }
            } else {
                if (autoBuyInfo != null && "1".equals(autoBuyInfo.getSwitchValue()) && !autoBuyInfo.getFirst()) {
                    if (isChargeSys()) {
                        if (!ChargeManager.buyFlowActive) {
                            ChargeManager.buyFlowActive = true;
                            openChargeSysPage();
                        }
                    } else {
                        try {
                            String price = StringUtils.isBlank(chapter.getPromotionPrice()) ? chapter.getPrice() : chapter.getPromotionPrice();
                            if (book.isVt9Book()) {
                                TextChapterManager manager = TextChapterManager.getInstance();
                                int index = manager.getChapterIndex2(chapter.getBookId(), chapter.getChapterId());
                                new ChapterDownloader(listener).downloadChapter(chapter.getBookId(), book.getContentId(), chapter.getChapterId(), chapter.getOrderUrl(), book.getChargeMode(), "1", price, index);
                            } else {
                                ChapterPurchaser purchaser = new ChapterPurchaser(listener);
                                purchaser.buyChapter(chapter.getBookId(), "" + chapter.getChapterId(), chapter.getChargeMode(), "1", price);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } else {
                    //购买对话框提示
                    if (!dialogShowing) {
                        sendWarningBroadcast(book, chapter.getChapterId());
                    }
                }
            }

        }

    }

    /**
     * Returns without doing anything for members, a null book, or a chargeSys value other than
     * "1". The login page only opens when the stored context is a BaseActivity; otherwise nothing
     * is shown, even though callers have already set buyFlowActive.
     */
    public void openChargeSysPage() {
        if (book == null || AppConfig.isMember) {
            return;
        }
        if (!"1".equals(book.getChargeSys())) {
            return;
        }
        if (context instanceof BaseActivity) {
            LoginLauncher.launch((BaseActivity) context);
        }
    }

    /**
     * Same chargeSys test as isVt9Charge, but members are excluded, so members pass through the
     * normal price checks.
     */
    public boolean isChargeSys() {
        return book != null && !AppConfig.isMember && "1".equals(book.getChargeSys());
    }

    @Override
    public void onBalanceStart() {

    }

    @Override
    public void onLoaded(BalanceInfo info) {

    }

    @Override
    public void onBalanceError(IflyException ex) {

    }

    /**
     * 余额查询完成后进行校验
     */
    @Override
    public void onBalanceFinish() {
        // This is the only step that continues the flow started by init.
        checkBalance();
    }

    //本书使用vt9计费系统
    public boolean isVt9Charge() {
        return book != null && "1".equals(book.getChargeSys());
    }

    /**
     * 发一个广播通知提示余额不足
     */
    public void sendWarningBroadcast(Book book, int chapterId) {
        // The book goes in as an intent extra and the chapterId as an int; receivers are matched
        // by this action.
        Intent its = new Intent("com.alnedex.hmread.WARNING_BUY_CHAPTER_DIALOG");
        its.putExtra("book", book);
        its.putExtra("chapterId", chapterId);
        LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(its);
    }

    /**
     * 发起购买业务请求时发送播放状态广播
     */
    public void sendPlayStateBroadcast() {
        // Marks playback as stopped on every purchase page launch.
        DebugFlags.isPlaying = false;
        // Sent with no extras; the playing state is carried by the DebugFlags field set just
        // above.
        Intent it = new Intent("com.alnedex.hmread.PLAYER_PLAY_STATE");
        LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(it);
    }
}
