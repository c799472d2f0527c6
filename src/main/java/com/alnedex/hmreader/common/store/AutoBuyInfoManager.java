/*
 * Lazily created singleton over the auto-buy DAO that limits every lookup to the current user,
 * whose id is read from preferences under app_user_id. saveInfo fills in a missing user id, then
 * updates the row for the same book or inserts a new one. Queries and deletes filter by user and
 * book, and each call logs its elapsed time under the class name.
 */
package com.alnedex.hmreader.common.store;

import android.text.TextUtils;

import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.PreferenceUtils;
import com.alnedex.hmreader.app.bean.AutoBuyInfo;
import com.alnedex.hmreader.app.bean.AutoBuyInfoDao;
import com.alnedex.hmreader.common.base.HMApp;

import java.util.List;

public class AutoBuyInfoManager {

    private AutoBuyInfoDao autoBuyInfoDao = HMApp.getInstance().getDaoSession().getAutoBuyInfoDao();
    public final String tag = getClass().getSimpleName();
    private static AutoBuyInfoManager instance;

    private AutoBuyInfoManager() {}

    public static AutoBuyInfoManager getInstance() {
        if (instance == null) {
            instance = new AutoBuyInfoManager();
        }
        return instance;
    }

    public void saveInfo(AutoBuyInfo info) {
        long startTime = System.currentTimeMillis();
        // A null info is ignored, though the timing log still runs.
        if (autoBuyInfoDao != null && info != null) {
            if (TextUtils.isEmpty(info.getUserId())) {
                // Gives the info the current user's id so the user-scoped queries can find it.
                info.setUserId(getCurrentUserId());
            }
            AutoBuyInfo localAutoBuyInfo = getInfoByBookId(info.getBookId());
            if (localAutoBuyInfo != null) {
                // Copying the stored id makes update replace that book's row, so through this
                // method each user keeps at most one row per book.
                info.setId(localAutoBuyInfo.getId());
                autoBuyInfoDao.update(info);
            } else {
                autoBuyInfoDao.insert(info);
            }
        }
        long endTime = System.currentTimeMillis();
        Logging.d(tag, "do insert cost : " + (endTime - startTime) + " ms ");
    }

    public AutoBuyInfo getInfoByBookId(String bookId) {
        long startTime = System.currentTimeMillis();
        AutoBuyInfo info = null;
        if (autoBuyInfoDao != null) {
            List<AutoBuyInfo> infoList = autoBuyInfoDao.queryBuilder()
                    .where(AutoBuyInfoDao.Properties.UserId.eq(getCurrentUserId()), AutoBuyInfoDao.Properties.BookId.eq(bookId)).list();
            if (infoList != null && infoList.size() > 0) {
                // First match by user and book; null if none, or if the DAO is missing.
                info = infoList.get(0);
            }
        }
        long endTime = System.currentTimeMillis();
        Logging.d(tag, "do query cost : " + (endTime - startTime) + " ms ");
        return info;
    }

    public List<AutoBuyInfo> getAllInfos() {
        long startTime = System.currentTimeMillis();
        // Stays null only when the DAO is missing; otherwise it holds the current user's rows,
        // possibly none.
        List<AutoBuyInfo> infoList = null;
        if (autoBuyInfoDao != null) {
            infoList = autoBuyInfoDao.queryBuilder()
                    .where(AutoBuyInfoDao.Properties.UserId.eq(getCurrentUserId())).list();
        }
        long endTime = System.currentTimeMillis();
        Logging.d(tag, "do query cost : " + (endTime - startTime) + " ms ");
        return infoList;
    }

    public void deleteInfo(String bookId) {
        long startTime = System.currentTimeMillis();
        if (autoBuyInfoDao != null) {
            List<AutoBuyInfo> infoList = autoBuyInfoDao.queryBuilder()
                    .where(AutoBuyInfoDao.Properties.BookId.eq(bookId), AutoBuyInfoDao.Properties.UserId.eq(getCurrentUserId())).list();
            if (infoList != null && infoList.size() > 0) {
                // Removes all matching rows in one transaction, including any duplicates for the
                // book.
                autoBuyInfoDao.deleteInTx(infoList);
            }
        }
        long endTime = System.currentTimeMillis();
        Logging.d(tag, "do delete cost :" + (endTime - startTime) + " ms ");
    }

    public String getCurrentUserId() {
        // Read on every call, not cached, so a user switch affects the next query at once.
        return PreferenceUtils.getInstance().getString("app_user_id");
    }
}
