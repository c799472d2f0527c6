/*
 * Builds the wallet requests: balance, recharge and consume history, order creation, and
 * payment-result sync. Each method queues one GET on the shared RequestManager, with the parser,
 * dataNode and signing its endpoint needs. The history lists are paged with pageNum and pageSize
 * passed as strings. Nothing is cached here; each result goes to the caller's callback.
 */
package com.alnedex.hmreader.app.mine.profile;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.alnedex.hmreader.app.bean.BalanceInfo;
import com.alnedex.hmreader.app.bean.ConsumeInfo;
import com.alnedex.hmreader.app.bean.ConsumeRecordInfo;
import com.alnedex.hmreader.app.bean.PayOrderInfo;
import com.alnedex.hmreader.app.bean.RechargeInfo;
import com.alnedex.hmreader.app.bean.SyncOrderInfo;
import com.alnedex.hmreader.common.network.UrlConfig;
import com.alnedex.hmreader.common.parser.ConsumeParser;
import com.alnedex.hmreader.common.parser.ConsumeRecordParser;
import com.alnedex.hmreader.common.parser.PayOrderParser;
import com.alnedex.hmreader.common.parser.RechargeInfoParser;
import com.alnedex.hmreader.common.parser.SyncOrderParser;

import java.util.List;

public class WalletApi {

    public void getBalance(ActionCallback<BalanceInfo> callback) {
        // Unlike the history calls, this one is unsigned and sets no parser or dataNode.
        RequestManager.getInstance().enqueue(Request.newInstance()
                .get().url(UrlConfig.getBalanceUrl())
                .callback(callback));
    }

    public void getRechargeRecords(String pageNum, String pageSize, ActionCallback<List<RechargeInfo>> callback) {
        // Signed. The page values are sent as the caller gives them, and RechargeInfoParser
        // handles the "list" node.
        RequestManager.getInstance().enqueue(Request.newInstance()
                .get().url(UrlConfig.getRechargeRecordUrl())
                .addParams("pageNum", pageNum)
                .addParams("pageSize", pageSize)
                .dataNode("list")
                .signature(true)
                .parser(RechargeInfoParser.class)
                .callback(callback));
    }

    public void getConsumeList(String pageNum, String pageSize, ActionCallback<List<ConsumeInfo>> callback) {
        // Same shape as getRechargeRecords, but against the consume-record URL and with
        // ConsumeParser.
        RequestManager.getInstance().enqueue(Request.newInstance()
                .get().url(UrlConfig.getConsumeRecordUrl())
                .addParams("pageNum", pageNum)
                .addParams("pageSize", pageSize)
                .dataNode("list")
                .signature(true)
                .parser(ConsumeParser.class)
                .callback(callback));
    }

    public void createPayOrder(long id, String channel, String deviceId, ActionCallback<PayOrderInfo> callback) {
        // The id is sent as rechargeChildId, and this request is unsigned. PayOrderParser handles
        // the "orderResult" node.
        RequestManager.getInstance().enqueue(Request.newInstance()
                .get()
                .addParams("rechargeChildId", id)
                .addParams("channel", channel)
                .addParams("deviceId", deviceId)
                .dataNode("orderResult")
                .parser(PayOrderParser.class)
                .url(UrlConfig.getPayOrderUrl())
                .callback(callback));
    }

    //同步订单
    public void syncOrder(String orderNo, String orderStatus, String paySign, ActionCallback<SyncOrderInfo> callback) {
        // Reports a payment outcome for orderNo with the status and paySign the caller passes.
        // SyncOrderParser handles the "syncOrder" node, and the request is unsigned.
        RequestManager.getInstance().enqueue(Request.newInstance()
                .get()
                .addParams("orderNo", orderNo)
                .addParams("orderStatus", orderStatus)
                .addParams("paySign", paySign)
                .dataNode("syncOrder")
                .parser(SyncOrderParser.class)
                .url(UrlConfig.getSyncPayResultUrl())
                .callback(callback));
    }

    public void getConsumeRecords(String startTime, String endTime, String pageNum, String pageSize, String plusminus, ActionCallback<List<ConsumeRecordInfo>> callback) {
        // Differs from getConsumeList in its URL, the startTime/endTime range, the plusminus
        // value, the "consumeRecords" node and ConsumeRecordParser; it is signed.
        RequestManager.getInstance().enqueue(Request.newInstance()
                .get()
                .url(UrlConfig.getMiguConsumeRecordUrl())
                .addParams("startTime", startTime)
                .addParams("endTime", endTime)
                .addParams("pageNum", pageNum)
                .addParams("pageSize", pageSize)
                .addParams("plusminus", plusminus)
                .dataNode("consumeRecords")
                .signature(true)
                .parser(ConsumeRecordParser.class)
                .callback(callback));
    }
}
