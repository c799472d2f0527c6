/*
 * Stores per-chapter purchase records with greenDAO, scoped to the current user, whose id is read
 * from preferences under app_user_id on every query. Single saves are upserts keyed on book,
 * chapter and current user: an existing row found by queryPurchaseRecord lends its id to the new
 * record, and updatePurchaseRecord then overwrites that row. BookManager's delete task calls
 * deletePurchaseRecords when a book is removed. Each method logs its elapsed time, even when it
 * skipped the work.
 */
package com.alnedex.hmreader.common.store;

import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.PreferenceUtils;
import com.alnedex.hmreader.app.bean.DaoSession;
import com.alnedex.hmreader.app.bean.PurchaseRecordInfo;
import com.alnedex.hmreader.app.bean.PurchaseRecordInfoDao;
import com.alnedex.hmreader.common.base.HMApp;

import java.util.List;

public class PurchaseRecordManager {
    private static PurchaseRecordManager instance;
    /**
     * Set once in the constructor. The null checks below skip the work when it is absent.
     */
    private PurchaseRecordInfoDao purchaseRecordDao;
    public final String TAG = getClass().getSimpleName();

    public static PurchaseRecordManager getInstance() {
        if (instance == null) {
            instance = new PurchaseRecordManager();
        }
        return instance;
    }

    private PurchaseRecordManager() {
        DaoSession daoSession = HMApp.getInstance().getDaoSession();
        purchaseRecordDao = daoSession.getPurchaseRecordInfoDao();
    }

    public void savePurchaseRecord(PurchaseRecordInfo record) {
        long s = System.currentTimeMillis();
        if (purchaseRecordDao != null && record != null) {
            // The match also requires the current user's id, so a record is inserted as new when
            // the only stored row belongs to another user id.
            PurchaseRecordInfo oldInfo = queryPurchaseRecord(record.getBookId(), record.getChapterId());
            if (oldInfo != null) {
                record.setId(oldInfo.getId());
                updatePurchaseRecord(record);
            } else {
                purchaseRecordDao.insert(record);
            }
        }
        long e = System.currentTimeMillis();
        Logging.d(TAG, "do insert cost : " + (e - s) + " ms ");
    }

    /**
     * Saves the whole list in one transaction with no user filter. Failures are printed and
     * swallowed.
     */
    public void savePurchaseRecords(List<PurchaseRecordInfo> recordInfos) {
        long s = System.currentTimeMillis();
        try {
            purchaseRecordDao.saveInTx(recordInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long e = System.currentTimeMillis();
        Logging.d(TAG, "do saveEx cost : " + (e - s) + " ms ");
    }

    /**
     * Returns the first row for this book, chapter and current user, or null if there is none.
     */
    public PurchaseRecordInfo queryPurchaseRecord(String bookId, String bookChapterId) {
        long s = System.currentTimeMillis();
        PurchaseRecordInfo recordInfo = null;
        if (purchaseRecordDao != null) {
            List<PurchaseRecordInfo> recordInfos = purchaseRecordDao.queryBuilder()
                    .where(PurchaseRecordInfoDao.Properties.BookId.eq(bookId)
                            , PurchaseRecordInfoDao.Properties.ChapterId.eq(bookChapterId)
                            , PurchaseRecordInfoDao.Properties.UserId.eq(getCurrentUserId()))
                    .list();
            if (recordInfos != null && recordInfos.size() > 0) {
                recordInfo = recordInfos.get(0);
            }
        }
        long e = System.currentTimeMillis();
        Logging.d(TAG, "do query cost : " + (e - s) + " ms ");
        return recordInfo;
    }

    /**
     * Returns all of the current user's records for the book. Returns null only when the DAO is
     * missing; otherwise the list may be empty.
     */
    public List<PurchaseRecordInfo> queryPurchaseRecords(String bookId) {
        long s = System.currentTimeMillis();
        List<PurchaseRecordInfo> recordInfos = null;
        if (purchaseRecordDao != null) {
            recordInfos = purchaseRecordDao.queryBuilder()
                    .where(PurchaseRecordInfoDao.Properties.BookId.eq(bookId), PurchaseRecordInfoDao.Properties.UserId.eq(getCurrentUserId()))
                    .list();
        }
        long e = System.currentTimeMillis();
        Logging.d(TAG, "do query cost : " + (e - s) + " ms ");
        return recordInfos;
    }

    public void updatePurchaseRecord(PurchaseRecordInfo recordInfo) {
        long s = System.currentTimeMillis();
        if (purchaseRecordDao != null) {
            purchaseRecordDao.update(recordInfo);
        }
        long e = System.currentTimeMillis();
        Logging.d(TAG, "do update cost : " + (e - s) + " ms ");
    }

    /**
     * Removes only the current user's records for the book, in one transaction; other users' rows
     * stay.
     */
    public void deletePurchaseRecords(String bookId) {
        long s = System.currentTimeMillis();
        if (purchaseRecordDao != null) {
            List<PurchaseRecordInfo> recordInfos = purchaseRecordDao.queryBuilder()
                    .where(PurchaseRecordInfoDao.Properties.BookId.eq(bookId), PurchaseRecordInfoDao.Properties.UserId.eq(getCurrentUserId()))
                    .list();
            if (recordInfos != null && recordInfos.size() > 0) {
                purchaseRecordDao.deleteInTx(recordInfos);
            }
        }
        long e = System.currentTimeMillis();
        Logging.d(TAG, "do delete cost :" + (e - s) + " ms ");
    }

    /**
     * Read fresh on each call, so every query uses whatever value the preference holds at that
     * moment.
     */
    public String getCurrentUserId() {
        return PreferenceUtils.getInstance().getString("app_user_id");
    }

}
