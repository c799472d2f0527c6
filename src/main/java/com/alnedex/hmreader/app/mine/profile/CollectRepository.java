/*
 * Stores favorited articles locally and fetches the server's list. addCollect writes a CollectInfo
 * row unless one with the same collect id exists, toggleCollect flips membership, and both rely on
 * findCollect for the id lookup. loadCollectedArticles starts a CollectLoader thread, which fills
 * cachedArticles and reports back on the UI thread.
 */
package com.alnedex.hmreader.app.mine.profile;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.CollectInfo;
import com.alnedex.hmreader.app.bean.CollectInfoDao;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.network.UrlConfig;
import com.alnedex.hmreader.common.parser.ArticleParser;
import com.alnedex.hmreader.common.util.AppConfig;

import java.util.List;

//收藏相关操作
public class CollectRepository {

    /**
     * Replaced by CollectLoader on its worker thread with a new list at the end of every load.
     */
    List<Article> cachedArticles;

    //加载收藏
    public void loadCollectedArticles(ActionCallback<List<Article>> callback) {
        // onStart fires on the caller's thread before the worker starts; the rest of the callback
        // sequence comes from the loader.
        callback.onStart();
        new CollectLoader(this, callback).start();
    }

    public long getCollectCount(){
        // Counts every row in the collect table.
        return HMApp.getInstance().getDaoSession().getCollectInfoDao().count();
    }

    public void fetchServerCollects(ActionCallback<List<Article>> callback) {
        // userType is 1 for members and 0 otherwise. The request uses the "articles" dataNode and
        // ArticleParser.
        int userType = AppConfig.isMember ? 1 : 0;
        RequestManager.getInstance().enqueue(Request.newInstance().get().url(UrlConfig.getCollectionsUrl())
                .addParams("userType", userType)
                .dataNode("articles")
                .parser(ArticleParser.class)
                .callback(callback));
    }


    //收藏
    public void addCollect(Article article) {
        CollectInfo info = new CollectInfo();
        info.setType(CollectInfo.COLLECT_TYPE_ARTICLE);
        info.setName(article.getTitle());
        info.setCover(article.getCoverUrl());
        info.setCollectId(article.getArticleId());
        info.setAudioUrl(article.getAudioUrl());
        info.setTtsUrl(article.getContentUrl());
        info.setHtmlUrl(article.getHtmlUrl());
        info.setTime(System.currentTimeMillis());
        info.setAudioDuration(article.getAudioDuration());
        info.setAudioSize(article.getAudioSize());
        try {
            // The duplicate check uses only collectId. An article already stored is not inserted
            // again and keeps its stored time. Exceptions are printed and dropped.
            boolean isFind = findCollect(info.getCollectId()) != null;
            if (!isFind) {
                HMApp.getInstance().getDaoSession().getCollectInfoDao().insert(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toggleCollect(Article article) {
        try {
            CollectInfo target = findCollect(article.getArticleId());
            boolean isFind = target != null;
            // An absent article is added through addCollect; a present one is deleted by its
            // stored row.
            if (!isFind) {
                addCollect(article);
            } else {
                HMApp.getInstance().getDaoSession().getCollectInfoDao().delete(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据ID 获取收藏对象
    public CollectInfo findCollect(String id) {
        List<CollectInfo> infoList = HMApp.getInstance().getDaoSession().getCollectInfoDao().queryBuilder()
                .where(CollectInfoDao.Properties.CollectId.eq("" + id)).list();
        int size = infoList.size();
        if (size >= 1) {
            return infoList.get(0);
        }
        return null;
    }

    //清空收藏
    public void clearCollects() {
        try {
            // Deletes every collected row; failures are printed and ignored.
            HMApp.getInstance().getDaoSession().getCollectInfoDao().deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
