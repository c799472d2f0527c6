/*
 * Records books and articles the user opened as rows in the BrowseInfo table and reads them back
 * newest first. Book and article objects are turned into BrowseInfo rows with a type code, "1" for
 * a book and "2" for an article. recordBrowse then either refreshes the time of an existing row
 * with the same id and type, or inserts the new row. All access goes straight to the DAO from
 * HMApp's session on the calling thread.
 */
package com.alnedex.hmreader.app.mine.profile;

import android.text.TextUtils;

import com.iflytek.lab.callback.ActionCallback;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.BrowseInfo;
import com.alnedex.hmreader.app.bean.BrowseInfoDao;
import com.alnedex.hmreader.common.base.HMApp;

import java.util.List;

/**
 * 浏览历史相关操作
 */
public class BrowseHistory {

    //加载浏览历史
    public void loadBrowseHistory(ActionCallback<List<BrowseInfo>> callback) {
        // Without a callback nothing is queried. With one, onStart, onResponse (rows ordered by
        // Time descending) and onFinish are all called synchronously on this thread.
        if (callback != null) {
            callback.onStart();
            List<BrowseInfo> infos = HMApp.getInstance().getDaoSession().getBrowseInfoDao().queryBuilder().orderDesc(BrowseInfoDao.Properties.Time).list();
            callback.onResponse(infos);
            callback.onFinish();
        }
    }

    //记录浏览历史
    public void recordBrowse(BrowseInfo browseInfo) {
        // This is an upsert keyed on browseId plus type. A match only gets its time bumped, so
        // other fields of the passed object are dropped and the stored values are kept.
        BrowseInfo info = findBrowseInfo(browseInfo.getBrowseId(), browseInfo.getType());
        if (info != null) {
            info.setTime(System.currentTimeMillis());
            updateBrowseInfo(info);
        } else {
            insertBrowseInfo(browseInfo);
        }
    }

    public void recordArticleBrowse(Article article) {
        if (article == null) {
            return;
        }
        BrowseInfo browseInfo = new BrowseInfo();
        browseInfo.setTime(System.currentTimeMillis());
        // Type "2" keeps article rows apart from book rows that share the same id; the storage
        // medium is fixed to "0" for articles.
        browseInfo.setType("2");
        browseInfo.setAuthor(article.getAuthor());
        browseInfo.setAuthorId(article.getAuthorId());
        browseInfo.setCover(article.getCoverUrl());
        browseInfo.setBrowseId(article.getArticleId());
        browseInfo.setAnchor(article.getAnchor());
        browseInfo.setBrowseHtml(article.getHtmlUrl());
        browseInfo.setAudioHtml(article.getAudioUrl());
        browseInfo.setTtsHtml(article.getContentUrl());
        browseInfo.setTitle(article.getTitle());
        browseInfo.setAudioSize(article.getAudioSize());
        browseInfo.setAudioDuration(article.getAudioDuration());
        browseInfo.setStorageMedium("0");
        recordBrowse(browseInfo);
    }

    public void recordBookBrowse(Book book) {
        BrowseInfo browseInfo = new BrowseInfo();
        browseInfo.setTime(System.currentTimeMillis());
        // Type "1" marks a book. The book's name becomes the title, its own storage medium is
        // kept, and no audio fields are filled.
        browseInfo.setType("1");
        browseInfo.setBrowseId(book.getBookId());
        browseInfo.setAnchor(book.getAnchor());
        browseInfo.setAuthor(book.getAuthor());
        browseInfo.setCover(book.getCoverUrl());
        browseInfo.setDescription(book.getDescription());
        browseInfo.setTitle(book.getName());
        browseInfo.setStorageMedium(book.getStorageMedium());
        recordBrowse(browseInfo);
    }

    public void insertBrowseInfo(BrowseInfo info) {
        HMApp.getInstance().getDaoSession().getBrowseInfoDao().insert(info);
    }

    public void updateBrowseInfo(BrowseInfo info) {
        HMApp.getInstance().getDaoSession().getBrowseInfoDao().update(info);
    }

    public BrowseInfo findBrowseInfo(String browseId, String type) {
        List<BrowseInfo> infoList = null;
        // An empty or null id skips the query and yields null. The "" + type concatenation turns a
        // null type into the text "null".
        if (!TextUtils.isEmpty(browseId)) {
            infoList = HMApp.getInstance().getDaoSession().getBrowseInfoDao().queryBuilder().
                    where(BrowseInfoDao.Properties.BrowseId.eq("" + browseId)).
                    where(BrowseInfoDao.Properties.Type.eq("" + type)).
                    list();
        }
        if (infoList != null && infoList.size() > 0) {
            // If several rows share the id and type, only the first is returned.
            return infoList.get(0);
        }
        return null;
    }

    //清除浏览历史
    public void clearBrowseHistory() {
        // Deletes every browse row, for both books and articles.
        HMApp.getInstance().getDaoSession().getBrowseInfoDao().deleteAll();
    }
}
