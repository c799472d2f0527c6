/*
 * Handles the outcome of one chapter content request, holding the ids, source, channel values and
 * auto-buy info captured when ChapterDownloader created it. onRawResponse parses the JSON
 * returnCode into the owner's lastReturnCode, and for a non-download request with code "6004" it
 * sends the listener a chapter with empty text. onResponse stamps the requested ids and that code
 * onto the returned TextChapter. For sources other than "download" it then notifies the listener
 * and reports statistics, and for every source it caches the chapter and adjusts its stored fee
 * type. onFailure forwards the exception to the listener and reports its code.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.AutoBuyInfo;
import com.alnedex.hmreader.app.bean.OrderChapterInfo;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.bean.TextChapterInfo;
import com.alnedex.hmreader.common.store.AutoBuyInfoManager;
import com.alnedex.hmreader.common.store.TextChapterManager;
import com.alnedex.hmreader.common.tts.TTSService;
import com.alnedex.hmreader.common.util.StatisticsReporter;

import org.json.JSONObject;

class ChapterOrderCallback extends ActionCallback {
    /**
     * Shared with every other callback of the same downloader: lastReturnCode is read and written
     * through it, and its listener receives results.
     */
    final ChapterDownloader owner;
    final AutoBuyInfo autoBuyInfo;
    final String bookId;
    final String channelExtra;
    final String channelExtra2;
    final String contentId;
    final String channel;
    final String source;
    final int chapterId;
    final int chapterIndex;

    ChapterOrderCallback(ChapterDownloader downloader, int chapterId, String bookId, String contentId, int chapterIndex,
                         AutoBuyInfo autoBuyInfo, String source, String channel, String channelExtra, String channelExtra2) {
        this.owner = downloader;
        this.chapterId = chapterId;
        this.bookId = bookId;
        this.contentId = contentId;
        this.chapterIndex = chapterIndex;
        this.autoBuyInfo = autoBuyInfo;
        this.source = source;
        this.channel = channel;
        this.channelExtra = channelExtra;
        this.channelExtra2 = channelExtra2;
    }

    @Override
    public void onResponse(Object obj) {
        // Any response object other than a TextChapter throws ClassCastException here.
        TextChapter textChapter = (TextChapter) obj;
        handleChapter(textChapter);
    }

    public void handleChapter(TextChapter textChapter) {
        // A null chapter is ignored: nothing is notified, cached or updated.
        if (textChapter != null) {
            // The requested ids replace whatever ids the response carried, so caching and
            // notification use the values passed to downloadChapter.
            textChapter.setChapterId(chapterId);
            textChapter.setBookId(bookId);
            textChapter.setContentId(contentId);
            textChapter.setChapterIndex(String.valueOf(chapterIndex));
            // A blank order URL while the first-time flag is set clears the flag and saves the
            // info, so this happens at most once until the flag is set again.
            if (StringUtils.isBlank(textChapter.getOrderUrl()) && autoBuyInfo != null && autoBuyInfo.getFirst()) {
                //首次购买要关闭首次开关
                autoBuyInfo.setFirst(false);
                AutoBuyInfoManager.getInstance().saveInfo(autoBuyInfo);
            }
            // Carries the code from the last parsed raw response, which is "" if none was parsed
            // yet.
            textChapter.setCode(owner.lastReturnCode);
            // Requests with source "download" skip listener notification, result statistics and
            // shelving.
            if(!"download".equals(source)) {
                OrderChapterInfo data = new OrderChapterInfo();
                data.setBookId(bookId);
                data.setChapterId(chapterId + "");
                data.setOrderType("1");
                data.setTextChapter(textChapter);
                if (owner.listener != null) {
                    owner.listener.onOrderChapter(data);
                }
                try {
                    if(TTSService.isRunning()) {
                        // Success is reported with the code "0000" in the same field that
                        // onFailure fills from the exception's code.
                        StatisticsReporter.playerBuyResult(bookId, "2", channel, channelExtra, channelExtra2, "0000");
                    } else {
                        StatisticsReporter.wordsBuyResult(bookId, "2", channel, channelExtra, channelExtra2, "0000");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (autoBuyInfo != null && "1".equals(autoBuyInfo.getSwitchValue())) {
                    try {
                        if(TTSService.isRunning()) {
                            StatisticsReporter.playerReturnAutoBuy(bookId, "2", chapterId + "", channelExtra, channelExtra2, "0000");
                        } else {
                            StatisticsReporter.wordsReturnAutoBuy(bookId, "2", chapterId + "", channelExtra, channelExtra2, "0000");
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                }
                owner.addBookToShelf(bookId);

            }
            //异步缓存章节内容
            owner.cacheChapter(bookId, textChapter);
            //订购链接为空时，更新数据库中章节的feeType
            if(StringUtils.isBlank(textChapter.getOrderUrl()))
            {
                // Example: a stored feeType "1" becomes "2", "0" is left as is, and a null feeType
                // also becomes "2" since the check only excludes "0"; no stored info means no
                // update.
                TextChapterInfo textChapterInfo = TextChapterManager.getInstance().queryTextChapterInfo(bookId, chapterId);
                if(textChapterInfo != null && !"0".equals(textChapterInfo.getFeeType())) {
                    textChapterInfo.setFeeType("2");
                    TextChapterManager.getInstance().updateTextChapterInfo(textChapterInfo);
                }
            }
        }
    }

    @Override
    public void onRawResponse(String rawString) {
        // The parent's handling runs before parsing; invalid JSON is printed and leaves
        // lastReturnCode unchanged.
        super.onRawResponse(rawString);
        try {
            JSONObject jsonObject = new JSONObject(rawString);
            // optString gives "" when returnCode is absent, so a response without a code clears
            // the previous one.
            owner.lastReturnCode = jsonObject.optString("returnCode");
            // Code "6004" on a non-download request still notifies the listener, with a
            // placeholder chapter built from empty text and the request's ids.
            if(!"download".equals(source) && "6004".equals(owner.lastReturnCode)) {
                OrderChapterInfo data = new OrderChapterInfo();
                data.setBookId(bookId);
                data.setChapterId(chapterId + "");
                data.setOrderType("1");
                TextChapter textChapter = new TextChapter("");
                textChapter.setBookId(bookId);
                textChapter.setContentId(contentId);
                textChapter.setCode(owner.lastReturnCode);
                textChapter.setChapterId(chapterId);
                textChapter.setChapterIndex(String.valueOf(chapterIndex));
                data.setTextChapter(textChapter);
                if (owner.listener != null) {
                    owner.listener.onOrderChapter(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(IflyException exception) {
        // Failures reach the listener for every source, including "download", and the statistics
        // below are also sent regardless of source.
        if (owner.listener != null) {
            owner.listener.onOrderError(exception);
        }
        try {
            if(TTSService.isRunning()) {
                StatisticsReporter.playerBuyResult(bookId, "2", channel, channelExtra, channelExtra2, exception.getCode());
            } else {
                StatisticsReporter.wordsBuyResult(bookId, "2", channel, channelExtra, channelExtra2, exception.getCode());
            }
        } catch (Exception e) { e.printStackTrace(); }
        // Auto-buy return statistics are sent only when the switch is "1"; any exception from them
        // is silently dropped.
        if (autoBuyInfo != null && "1".equals(autoBuyInfo.getSwitchValue())) {
            try {
                if(TTSService.isRunning()) {
                    StatisticsReporter.playerReturnAutoBuy(bookId, "2", chapterId + "", channelExtra, channelExtra2, exception.getCode());
                } else {
                    StatisticsReporter.wordsReturnAutoBuy(bookId, "2", chapterId + "", channelExtra, channelExtra2, exception.getCode());
                }
            } catch (Exception e) { }
        }
    }
}
