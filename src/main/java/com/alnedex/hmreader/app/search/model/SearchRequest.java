/*
 * Builds the network calls for the search feature and hands them to the shared RequestManager
 * queue; each method returns at once and delivers parsed results only through the given callback.
 * Every request is a signed GET that names the JSON node to read and the parser class that turns
 * it into beans. Book and article searches share one URL and differ by the "type" parameter, 1 for
 * books and 2 for articles.
 */
package com.alnedex.hmreader.app.search.model;

import android.text.TextUtils;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.search.bean.HotKeyInfo;
import com.alnedex.hmreader.app.search.bean.SuggestInfo;
import com.alnedex.hmreader.common.network.UrlConfig;
import com.alnedex.hmreader.common.parser.ArticleParser;
import com.alnedex.hmreader.common.parser.BookParser2;
import com.alnedex.hmreader.common.parser.HotKeyInfoParser;
import com.alnedex.hmreader.common.parser.SuggestInfoParser;

import java.util.List;

public class SearchRequest {

    public void getHotKeys(ActionCallback<List<HotKeyInfo>> callback) {
        String url = UrlConfig.getHotWordsUrl();
        RequestManager.getInstance().enqueue(Request.newInstance().get().url(url).signature(true)
                .dataNode("hotWords").parser(HotKeyInfoParser.class).callback(callback));
    }

    public void getSuggestions(String key, ActionCallback<List<SuggestInfo>> callback) {
        // An empty or null key sends nothing, so the callback is never invoked in that case.
        if (!TextUtils.isEmpty(key)) {
            RequestManager.getInstance().enqueue(Request.newInstance().get().url(UrlConfig.getSuggestionUrl())
                    .addParams("keyword", key).addParams("type", "0").dataNode("suggestions")
                    .signature(true).parser(SuggestInfoParser.class).callback(callback));
        }
    }

    /**
     * Page number and page size arrive as strings and are sent as query parameters unchanged.
     */
    public void searchBooks(String key, String pageNum, String pageSize, ActionCallback<List<Book>> callback) {
        RequestManager.getInstance().enqueue(Request.newInstance().get().url(UrlConfig.getSearchContentsUrl())
                .addParams("type", "1").addParams("keyword", key).addParams("pageNum", pageNum)
                .addParams("pageSize", pageSize).dataNode("books").signature(true)
                .parser(BookParser2.class).callback(callback));
    }

    public void searchArticles(String key, String pageNum, String pageSize, ActionCallback<List<Article>> callback) {
        RequestManager.getInstance().enqueue(Request.newInstance().get()
                .url(UrlConfig.getSearchContentsUrl()).addParams("type", "2")
                .addParams("keyword", key).addParams("pageNum", pageNum).addParams("pageSize", pageSize)
                .dataNode("articles").signature(true).parser(ArticleParser.class).callback(callback));
    }
}
