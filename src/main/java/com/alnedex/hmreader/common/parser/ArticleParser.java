/*
 * Turns one article JSON object into an Article bean; parse delegates to parseArticle, which
 * callers may also use directly. Every field is read with optString, so a missing key yields an
 * empty string instead of an exception.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.Article;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleParser extends AbstractParser {
    @Override
    public Object parse(JSONObject obj) throws JSONException {
        return parseArticle(obj);
    }

    /**
     * The local row id is left unset; the server's id goes to articleId.
     */
    public Article parseArticle(JSONObject obj) {
        Article article = new Article();
        article.setArticleId(obj.optString("articleId"));
        article.setTitle(obj.optString("title"));
        article.setAuthor(obj.optString("author"));
        article.setAuthorId(obj.optString("authorId"));
        article.setAnchor(obj.optString("anchor"));
        article.setCoverUrl(obj.optString("coverUrl"));
        article.setAudioUrl(obj.optString("audioUrl"));
        // Duration and size stay strings; a JSON number here is kept as its text form, not
        // converted to a numeric field.
        article.setAudioDuration(obj.optString("audioDuration"));
        article.setAudioSize(obj.optString("audioSize"));
        article.setContentUrl(obj.optString("contentUrl"));
        article.setHtmlUrl(obj.optString("htmlUrl"));
        article.setUpdateTime(obj.optString("updateTime"));
        return article;
    }
}
