/*
 * Keeps download-APK ad entries in the DOWNLOAD_APK_AD table through greenDAO and looks them up by
 * package name or landing URL. Saving first deletes rows with the same package name, so this path
 * leaves one entry per package. One shared instance is built on first use.
 */
package com.alnedex.hmreader.common.store;

import android.util.Log;

import com.iflytek.lab.util.ListUtils;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.DownloadApkAd;
import com.alnedex.hmreader.app.bean.DownloadApkAdDao;
import com.alnedex.hmreader.common.base.HMApp;

import java.util.List;

public class DownloadApkAdManager {

    private DownloadApkAdDao downloadApkAdDao;
    private static DownloadApkAdManager instance;
    private static final String TAG = DownloadApkAdManager.class.getName();

    private DownloadApkAdManager() {
        downloadApkAdDao = HMApp.getInstance().getDaoSession().getDownloadApkAdDao();
    }

    public static DownloadApkAdManager getInstance() {
        if (instance == null) {
            instance = new DownloadApkAdManager();
        }
        return instance;
    }

    public void saveDownloadApkAd(DownloadApkAd downloadApkAd) {
        if (downloadApkAd != null) {
            // Clearing by package name before insertOrReplace also removes rows that share the
            // package but have a different key, which insertOrReplace alone would keep.
            deleteByPackageName(downloadApkAd.getPackageName());
            Log.d(TAG, "SAVE");
            downloadApkAdDao.insertOrReplace(downloadApkAd);
        }
    }

    public void deleteByPackageName(String packageName) {
        Log.d(TAG, "DELETE");
        // A blank name does nothing; otherwise the name is bound as a SQL parameter.
        if (!StringUtils.isBlank(packageName)) {
            downloadApkAdDao.getDatabase().execSQL("delete from DOWNLOAD_APK_AD" +
                    " where " + DownloadApkAdDao.Properties.PackageName.columnName + "=?", new Object[]{packageName});
        }
    }

    /**
     * Returns the first matching row, or null when none match or the query throws.
     */
    public DownloadApkAd queryByPackageName(String packageName) {
        try {
            Log.d(TAG, "QUERY");
            List<DownloadApkAd> packageList = downloadApkAdDao.queryBuilder()
                    .where(DownloadApkAdDao.Properties.PackageName.eq(packageName)).list();
            if (!ListUtils.isEmpty(packageList)) {
                return packageList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup keyed on landing URL; if several rows share the URL, the first one returned
     * wins.
     */
    public DownloadApkAd queryByLandingUrl(String landingUrl) {
        try {
            Log.d(TAG, "QUERY");
            List<DownloadApkAd> packageList = downloadApkAdDao.queryBuilder()
                    .where(DownloadApkAdDao.Properties.LandingUrl.eq(landingUrl)).list();
            if (!ListUtils.isEmpty(packageList)) {
                return packageList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
