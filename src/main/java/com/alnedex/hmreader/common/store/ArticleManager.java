/*
 * Lazily created singleton over the Article DAO that keeps the playlist flag and finds articles by
 * their articleId string rather than the row id. replaceInPlayList clears the flag on every
 * flagged row before flagging and upserting the given articles, and the lookups return the first
 * match or null.
 */
package com.alnedex.hmreader.common.store;

import com.iflytek.lab.util.ListUtils;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.ArticleDao;
import com.alnedex.hmreader.common.base.HMApp;

import java.util.List;

public class ArticleManager {

    /**
     * Taken from the app's DAO session when the singleton is first built, so the app instance must
     * exist by then.
     */
    private ArticleDao articleDao = HMApp.getInstance().getDaoSession().getArticleDao();

    private static ArticleManager instance;

    private ArticleManager(){

    }

    public static ArticleManager getInstance() {
        if (instance == null) {
            instance = new ArticleManager();
        }
        return instance;
    }

    public void replaceInPlayList(List<Article> articles){
        if (!ListUtils.isEmpty(articles)){
            // A null or empty input leaves the playlist as it is; otherwise every flagged row is
            // cleared first, so the new list replaces the old one instead of adding to it.
            List<Article> articleList = articleDao.queryBuilder().where(ArticleDao.Properties.IsInPlayList.eq(true)).list();
            for (Article article : articleList){
                article.setInPlayList(false);
                articleDao.update(article);
            }
            for (Article article : articles){
                article.setInPlayList(true);
                Article localArticle = getArticleById(article.getArticleId());
                if (localArticle != null){
                    // Copying the stored row id makes update hit the existing row instead of
                    // saving a duplicate; for example, article "a1" stored as id 7 is updated in
                    // place.
                    article.setId(localArticle.getId());
                    articleDao.update(article);
                }else{
                    articleDao.save(article);
                }
            }
        }
    }

    public void saveArticle(Article article){
        // Skips any article whose articleId is already stored, even if its other fields differ.
        if (!hasArticle(article)){
            articleDao.save(article);
        }
    }

    public List<Article> getInPlayList(){
        return articleDao.queryBuilder().where(ArticleDao.Properties.IsInPlayList.eq(true)).list();
    }

    public Article getArticleById(String articleId){
        List<Article> articles = articleDao.queryBuilder().where(ArticleDao.Properties.ArticleId.eq(articleId)).list();
        // If several rows share the articleId, the first one the query returns is used.
        return !ListUtils.isEmpty(articles) ? articles.get(0) : null;
    }

    public boolean hasArticle(Article article){
        return article != null && articleDao.queryBuilder().where(ArticleDao.Properties.ArticleId.eq(
                article.getArticleId())).count() > 0;
    }

    public List<Article> getArticlesByIds(List<String> articleIds) {
        return articleDao.queryBuilder().where(ArticleDao.Properties.ArticleId.in(articleIds)).list();
    }
}
