/*
 * Builds and enqueues the network requests for article lists, single articles, author info, author
 * books, article body text and collect or uncollect actions, and each one reports through the
 * caller's ActionCallback. Every request is built with the Request builder and handed to the
 * RequestManager singleton. List and detail requests name a data node and a parser class, so the
 * callback receives parsed beans. Only getArticles checks connectivity. When offline, it reads a
 * cached JSON page from external cache storage through LocalFileManager, using the same parser and
 * node, so the callback gets the same kind of result either way.
 */
package com.alnedex.hmreader.app.article.model;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.net.LocalFileManager;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.Author;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.base.ListLoader;
import com.alnedex.hmreader.common.network.UrlConfig;
import com.alnedex.hmreader.common.parser.ArticleParser;
import com.alnedex.hmreader.common.parser.AuthorParser;
import com.alnedex.hmreader.common.parser.BookParser;
import com.alnedex.hmreader.common.util.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ArticleApi {

    public void getArticles(String pageNo, String pageSize, ActionCallback<List<Article>> callback) {
        if (IflyHelper.isConnectNetwork(HMApp.getInstance())) {
            // The member flag becomes the userType parameter: when AppConfig.isMember is true the
            // request sends userType=1, and when it is false it sends 0.
            int userType = AppConfig.isMember ? 1 : 0;
            RequestManager.getInstance().enqueue(Request.newInstance()
                    .get()
                    .url(UrlConfig.getArticlesUrl())
                    .dataNode("articles")
                    .addParams("userType", userType)
                    .addParams("pageNum", pageNo)
                    .addParams("pageSize", pageSize)
                    .parser(ArticleParser.class)
                    .callback(callback));
        } else {
            // Offline: read the cached page from external cache storage, if it exists
            File file = new File(HMApp.getInstance().getExternalCacheDir() + "/" + ListLoader.cacheDir + "/" + ListLoader.fileNamePrefix + pageNo + ".json");
            // If the file is missing, the callback gets the start, failure and finish signals that a
            // failed read would give.
            if (file.exists()) {
                // This uses the same "articles" node and ArticleParser as the online request, so a
                // cached page is parsed into the same List<Article> type.
                LocalFileManager.newInstance().file(file.getAbsolutePath()).parser(ArticleParser.class).node("articles").context(HMApp.getInstance()).callback(callback);
            } else {
                callback.onStart();
                callback.onFailure(new IflyException("-7777", ""));
                callback.onFinish();
            }
        }
    }

    /**
     * Requests one page of an author's articles; unlike getArticles, it has no connectivity check
     * and no cached-file fallback.
     */
    public void getArticlesByAuthor(String authorId, String pageNum, String pageSize,
                                    ActionCallback<ArrayList<Article>> callback) {
        RequestManager.getInstance().enqueue(Request.newInstance()
                .get()
                .url(UrlConfig.getAuthorArticlesUrl())
                .dataNode("articles")
                .addParams("authorId", authorId)
                .addParams("pageNum", pageNum)
                .addParams("pageSize", pageSize)
                .parser(ArticleParser.class)
                .callback(callback));
    }

    /**
     * Requests one page of the author's books, parsed by BookParser from the "books" node, with no
     * connectivity check.
     */
    public void getAuthorBooks(String authorId, String pageNum, String pageSize,
                               ActionCallback<List<Book>> callback) {
        RequestManager.getInstance().enqueue(Request.newInstance()
                .get()
                .url(UrlConfig.getAuthorBooksUrl())
                .addParams("authorId", authorId)
                .addParams("pageNum", pageNum)
                .parser(BookParser.class)
                .dataNode("books")
                .addParams("pageSize", pageSize)
                .callback(callback));
    }

    /**
     * Fetches the author's base info as a single Author bean from the "author" node.
     */
    public void getAuthor(String authorId, ActionCallback<Author> callback) {
        RequestManager.getInstance().enqueue(Request.newInstance()
                .get()
                .url(UrlConfig.getAuthorBaseInfoUrl())
                .addParams("authorId", authorId)
                .dataNode("author")
                .parser(AuthorParser.class)
                .callback(callback));
    }

    /**
     * ArticleParser is used here too, but the "article" node and the ActionCallback<Article> type
     * expect one bean rather than a list.
     */
    public void getArticle(String articleId, ActionCallback<Article> callback) {
        RequestManager.getInstance().enqueue(Request.newInstance()
                .get()
                .url(UrlConfig.getArticleBaseInfoUrl())
                .dataNode("article")
                .addParams("articleId", articleId)
                .parser(ArticleParser.class)
                .callback(callback));
    }

    /**
     * Posts a collect for the article with the same member-based userType as getArticles; no
     * parser is set, and the shown callers use the response only as a success signal.
     */
    public void voteUp(String articleId, ActionCallback callback) {
        int userType = AppConfig.isMember ? 1 : 0;
        RequestManager.getInstance().enqueue(Request.newInstance()
                .post()
                .url(UrlConfig.getCollectUrl())
                .addParams("userType", userType)
                .addParams("articleId", articleId)
                .callback(callback));
    }

    /**
     * Works like voteUp but posts to the cancel-collect URL; the endpoint is the only difference.
     */
    public void voteDown(String articleId, ActionCallback callback) {
        int userType = AppConfig.isMember ? 1 : 0;
        RequestManager.getInstance().enqueue(Request.newInstance()
                .post()
                .url(UrlConfig.getCancelCollectUrl())
                .addParams("userType", userType)
                .addParams("articleId", articleId)
                .callback(callback));
    }

    /**
     * Downloads the article body from its absolute content URL as a String; if that URL is blank,
     * no request is enqueued and the callback gets no start, response, failure or finish call.
     */
    public void getArticleContent(Article article, ActionCallback<String> callback) {
        if (!StringUtils.isBlank(article.absoluteContentUrl())) {
            RequestManager.getInstance().enqueue(Request.newInstance()
                    .type(1)
                    .get()
                    .url(article.absoluteContentUrl())
                    .callback(callback));
        }
    }
}
