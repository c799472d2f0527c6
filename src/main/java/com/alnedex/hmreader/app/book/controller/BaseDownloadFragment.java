/*
 * Starts text chapter downloads for "next 50" and "all remaining" and, when charging is on,
 * handles payment first. A start method checks the network; with charging on it records
 * downloadScope and loads the balance, whose finish callback loads charge info. onChargeInfo then
 * goes straight to the confirm step for free chapters, opens recharge when the price exceeds the
 * balance, or buys the chapters. The confirm step enqueues at once on Wi-Fi and otherwise asks
 * first; enqueueing marks the book visible, saves it and sends a local broadcast naming the scope.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.lab.dialog.AlertDialog;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.BalanceInfo;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.ChaptersChargeInfo;
import com.alnedex.hmreader.app.bean.OrderChapterInfo;
import com.alnedex.hmreader.app.book.loader.ChargeInfoLoader;
import com.alnedex.hmreader.app.book.view.ChaptersChargeCallback;
import com.alnedex.hmreader.app.book.view.OrderChapterCallback;
import com.alnedex.hmreader.app.mine.account.BalancePresenter;
import com.alnedex.hmreader.app.mine.view.BalanceCallback;
import com.alnedex.hmreader.common.base.TopNotifyDialogFragment;
import com.alnedex.hmreader.common.manager.ChargeManager;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.util.AppConfig;

public class BaseDownloadFragment extends TopNotifyDialogFragment implements OrderChapterCallback, ChaptersChargeCallback, BalanceCallback {
    /**
     * Book, start chapter index and chapter count are filled from the arguments by
     * TextDownloadFragment.
     */
    Book book;
    int chapterIndex;
    int downloadCount;
    /**
     * Set to 50 or 10000 before the balance load. onChargeInfo and onOrderChapter use it to decide
     * which confirm step comes next.
     */
    private int downloadScope;

    /**
     * Always builds a TextDownloadFragment; the argument keys must match those read by its
     * readArguments.
     */
    public static android.support.v4.app.DialogFragment newInstance(Book book, int chapterIndex, int downloadChapterCount) {
        android.support.v4.app.DialogFragment fragment = new TextDownloadFragment();
        Bundle args = new Bundle();
        args.putParcelable("book", book);
        args.putInt("startChapterIndex", chapterIndex);
        args.putInt("downloadChapterCount", downloadChapterCount);
        fragment.setArguments(args);
        return fragment;
    }

    void startNext50Download() {
        if (IflyHelper.isConnectNetwork(getActivity())) {
            if (ChargeManager.getInstance().isChargeEnabled()) {
                this.downloadScope = 50;
                new BalancePresenter(this).loadBalance();
                return;
            }
            confirmNext50Download();
            return;
        }
        // Without a network only a notice is shown and nothing is loaded.
        showNotify(R.string.network_not_available);
    }

    public void confirmNext50Download() {
        // A null activity means the fragment is detached; the call then does nothing.
        if (getActivity() != null) {
            if (IflyHelper.isWifiConnect(getActivity())) {
                enqueueNext50();
                return;
            }
            // Off Wi-Fi the user must confirm: "still download" enqueues through
            // StillDownloadClickListener, cancel drops the request.
            AlertDialog dialog = new AlertDialog(getActivity());
            dialog.setMessage(R.string.download_tip_message);
            dialog.setLeftButton(R.string.still_download, new StillDownloadClickListener(this));
            dialog.setRightButton(R.string.cancel);
            dialog.show();
        }
    }

    void enqueueNext50() {
        markBookForDownload();
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.alnedex.hmread.DOWNLOAD_NEXT_50"));
    }

    void startRestDownload() {
        if (IflyHelper.isConnectNetwork(getActivity())) {
            if (ChargeManager.getInstance().isChargeEnabled()) {
                // a count large enough to cover every remaining chapter
                this.downloadScope = 10000;
                new BalancePresenter(this).loadBalance();
                return;
            }
            confirmRestDownload();
            return;
        }
        showNotify(R.string.network_not_available);
    }

    public void confirmRestDownload() {
        if (getActivity() != null) {
            if (IflyHelper.isWifiConnect(getActivity())) {
                enqueueRest();
                return;
            }
            AlertDialog dialog = new AlertDialog(getActivity());
            dialog.setMessage(R.string.download_tip_message);
            dialog.setLeftButton(R.string.still_download, new RestDownloadClickListener(this));
            dialog.setRightButton(R.string.cancel);
            dialog.show();
        }
    }

    final void enqueueRest() {
        markBookForDownload();
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.alnedex.hmread.DOWNLOAD_REST"));
    }

    /**
     * Marks the book visible and stores it before the broadcast goes out.
     */
    private void markBookForDownload() {
        this.book.setVisibility(true);
        BookManager.getInstance().saveBook(this.book);
    }

    @Override
    public void onChargeInfoStart() {
    }

    @Override
    public void onChargeInfoFinish() {
    }

    @Override
    public void onChargeInfoError(IflyException e) {
    }

    @Override
    public void onChargeInfo(ChaptersChargeInfo chargeInfo) {
        // A NumberFormatException not caught below, such as from the charge chapter count, ends
        // the callback without starting anything.
        try {
            int price;
            if (chargeInfo != null) {
                // Balance falls back to 0 when the user's balance does not parse, which sends any
                // order with a positive price to recharge.
                int balance = 0;
                try {
                    balance = Integer.parseInt(AppConfig.user.getBalance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The promotion price wins when present: promotion "30" with total "50" gives
                    // price 30, while a blank promotion uses 50. An unparsable price counts as 0.
                    if (!StringUtils.isBlank(chargeInfo.getTotalPromotionPrice())) {
                        price = Integer.parseInt(chargeInfo.getTotalPromotionPrice());
                    } else {
                        price = Integer.parseInt(chargeInfo.getTotalPrice());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    price = 0;
                }
                // Mode "0" or no chargeable chapters means nothing to buy, so payment is skipped
                // and the confirm step for the recorded scope runs.
                if (chargeInfo.getChargeMode().equals("0") || Integer.parseInt(chargeInfo.getChargeChapters()) <= 0) {
                    if (this.downloadScope == 50) {
                        confirmNext50Download();
                        return;
                    } else {
                        confirmRestDownload();
                        return;
                    }
                } else if (price > balance) {
                    ChargeManager.getInstance().openRechargeForChapters(getContext(), chargeInfo);
                    return;
                } else {
                    // Once the purchase completes, onOrderChapter resumes the download confirmation.
                    ChargeManager.getInstance().buyChapters(getContext(), chargeInfo, chargeInfo.getCount(), this.chapterIndex, this);
                    return;
                }
            }
            return;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBalanceStart() {
    }

    @Override
    public void onLoaded(BalanceInfo balanceInfo) {
    }

    @Override
    public void onBalanceError(IflyException e) {
    }

    /**
     * Runs after the balance request ends and starts the charge query from chapterIndex for
     * downloadScope chapters; its result reaches onChargeInfo.
     */
    @Override
    public void onBalanceFinish() {
        new ChargeInfoLoader(this).loadChargeInfo(this.book.getBookId(), this.chapterIndex + "", this.downloadScope);
    }

    @Override
    public void onOrderStart() {
    }

    @Override
    public void onOrderFinish() {
    }

    @Override
    public void onOrderError(IflyException e) {
    }

    @Override
    public void onOrderChapter(OrderChapterInfo orderChapterInfo) {
        // A null order result is ignored, so nothing is confirmed or refreshed.
        if (orderChapterInfo != null) {
            if (this.downloadScope == 50) {
                confirmNext50Download();
            } else {
                confirmRestDownload();
            }
            // Announces REFRESH_CHAPTER locally once a purchase result arrives, whether or not the
            // confirm step enqueued at once.
            android.support.v4.content.LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.alnedex.hmread.REFRESH_CHAPTER"));
        }
    }
}
