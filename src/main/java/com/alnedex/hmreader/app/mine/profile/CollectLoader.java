/*
 * Loads the collect table off the UI thread and turns each CollectInfo row into an Article, newest
 * first. The finished list is stored on the owning CollectRepository, and a CollectLoadedTask is
 * posted to the UI thread with this loader, through whose fields it can reach the owner and the
 * callback.
 */
package com.alnedex.hmreader.app.mine.profile;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.handler.Dispatch;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.CollectInfo;
import com.alnedex.hmreader.app.bean.CollectInfoDao;
import com.alnedex.hmreader.common.base.HMApp;

import java.util.ArrayList;
import java.util.List;

class CollectLoader extends Thread {
    /**
     * Repository whose cachedArticles field this loader replaces when the load ends.
     */
    final CollectRepository owner;
    final ActionCallback callback;

    CollectLoader(final CollectRepository repository, final ActionCallback callback) {
        super();
        owner = repository;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The query runs on this worker thread, ordered by Time descending, so the first article
        // is the most recently collected.
        final List<CollectInfo> infos = HMApp.getInstance().getDaoSession().getCollectInfoDao().queryBuilder().orderDesc(CollectInfoDao.Properties.Time).list();
        // A fresh list is filled and then published, so a reader holding the previous list does
        // not see it change during the load.
        final ArrayList<Article> articles = new ArrayList<>();
        for (int i = 0; i < infos.size(); ++i) {
            final Article article = new Article();
            // This mapping reverses CollectRepository.addCollect: name becomes title, collectId
            // becomes articleId, and ttsUrl becomes contentUrl.
            article.setTitle(infos.get(i).getName());
            article.setArticleId(infos.get(i).getCollectId());
            article.setCoverUrl(infos.get(i).getCover());
            article.setAudioUrl(infos.get(i).getAudioUrl());
            article.setContentUrl(infos.get(i).getTtsUrl());
            article.setHtmlUrl(infos.get(i).getHtmlUrl());
            article.setAudioDuration(infos.get(i).getAudioDuration());
            article.setAudioSize(infos.get(i).getAudioSize());
            articles.add(article);
        }
        owner.cachedArticles = articles;
        // deliver the loaded list on the UI thread
        Dispatch.getInstance().postDelayedByUIThread(new CollectLoadedTask(this), 0L);
    }
}
