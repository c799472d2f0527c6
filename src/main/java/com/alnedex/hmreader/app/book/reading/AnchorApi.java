/*
 * Fetches the list of voice anchors from the server, keeps it in the local anchor table and in
 * AppConfig.anchors, and marks which anchors are new through isNew and the "new_anchor_tag"
 * preference. It also tracks each anchor's offline voice file: offlineStatus turns the file and
 * its download task into a status code, and downloadAnchor starts or resumes the download only
 * when that status is neither finished nor downloading.
 */
package com.alnedex.hmreader.app.book.reading;

import android.text.TextUtils;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.download2.DownloadState;
import com.iflytek.lab.download2.DownloadTask;
import com.iflytek.lab.download2.DownloadTaskManager;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.PreferenceUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Anchor;
import com.alnedex.hmreader.app.bean.AnchorDao;
import com.alnedex.hmreader.app.book.parser.AnchorParser;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.network.FeatureConfig;
import com.alnedex.hmreader.common.network.UrlConfig;
import com.alnedex.hmreader.common.util.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnchorApi {

    public void fetchAnchors(int pageNum, int pageSize, ActionCallback<List<Anchor>> callback) {
        Request request = Request.newInstance().get().url(UrlConfig.getAnchorsUrl())
                .dataNode("anchors").addParams("pageNum", pageNum)
                .addParams("pageSize", pageSize)
                .parser(AnchorParser.class).callback(callback);
        // The MSC app id is added only when the running package name is neither of these two.
        if (!"com.alnedex.hmreader".equals(IflyHelper.getPackageName()) && !"com.iflytek.ggread".equals(IflyHelper.getPackageName())) {
            request.addParams("mscAppId", HMApp.getInstance().getResources().getString(R.string.iflytek_app_id_for_msc));
        }
        RequestManager.getInstance().enqueue(request);
    }

    /**
     * Returns every stored anchor row, as written by an earlier saveAnchors.
     */
    public static List<Anchor> loadCachedAnchors() {
        HMApp msaApp = HMApp.getInstance();
        List<Anchor> anchors = msaApp.getDaoSession().getAnchorDao().loadAll();
        return anchors;
    }

    public void saveAnchors(List<Anchor> anchors) {
        if (anchors == null || anchors.size() == 0) {
            return;
        }

        // The in-memory list is filled only when it is empty; a later save does not replace it.
        if (AppConfig.anchors == null || AppConfig.anchors.size() == 0) {
            AppConfig.anchors = anchors;
        }
        try {
            AnchorDao anchorDao = HMApp.getInstance().getDaoSession().getAnchorDao();
            String allAnchorName = PreferenceUtils.getInstance().getString("all_anchor_name");
            // When a string of known names is stored in preferences, an anchor whose identifier
            // appears inside it is old and any other anchor is new. Rows are inserted without
            // clearing the table, and both name keys are then removed.
            if (!TextUtils.isEmpty(allAnchorName.trim())) {
                for (Anchor anchor: anchors) {
                    if (allAnchorName.contains(anchor.getIdentifier())) {
                        anchor.setIsNew(false);
                    } else {
                        anchor.setIsNew(true);
                        PreferenceUtils.getInstance().putBoolean("new_anchor_tag", true);
                    }
                    anchorDao.insert(anchor);
                    PreferenceUtils.getInstance().remove("all_anchor_name");
                    PreferenceUtils.getInstance().remove("new_anchor_name");
                }
            } else {
                // Otherwise the table is rebuilt from the new list. An anchor counts as new only
                // if the table had rows and lacked its identifier, so a first save marks none;
                // with a and b stored and a and c incoming, only c is new.
                List<Anchor> allAnchors = anchorDao.loadAll();
                List<String> identifiers = new ArrayList<>();
                for (Anchor anchor: allAnchors) {
                    identifiers.add(anchor.getIdentifier());
                }
                anchorDao.deleteAll();
                for (Anchor anchor : anchors) {
                    if (identifiers.size() > 0 && !identifiers.contains(anchor.getIdentifier())) {
                        anchor.setIsNew(true);
                        PreferenceUtils.getInstance().putBoolean("new_anchor_tag", true);
                    }
                    anchorDao.insert(anchor);
                }
                PreferenceUtils.getInstance().remove("all_anchor_name");
                PreferenceUtils.getInstance().remove("new_anchor_name");
            }
        } catch (Exception e) {
            // A DAO or preference error is printed, and the rest of the save is dropped.
            e.printStackTrace();
        }
    }

    public void markRead(Anchor anchor) {
        // A null anchor is skipped, and so is the anchor named by the anchor_real string resource.
        if (anchor == null || HMApp.getInstance().getString(R.string.anchor_real).equals(anchor.getName())) {
            return;
        }

        anchor.setIsNew(false);
        HMApp.getInstance().getDaoSession().getAnchorDao().update(anchor);
    }

    /**
     * Returns the index of the first anchor not marked offline, or -1. AppConfig.anchors is
     * searched when it has entries; the stored rows are used only when it is empty, so the index
     * refers to whichever list was searched.
     */
    public int firstOnlineIndex() {
        HMApp msaApp = HMApp.getInstance();
        List<Anchor> anchors = msaApp.getDaoSession().getAnchorDao().loadAll();
        int index = -1;
        if (AppConfig.anchors != null && AppConfig.anchors.size() > 0) {
            for (int i = 0; i < AppConfig.anchors.size();i++) {
                if (!AppConfig.anchors.get(i).isOffLine()) {
                    return i;
                }
            }
        } else {
            if (anchors != null && anchors.size() > 0) {
                for (int i = 0; i < anchors.size();i++) {
                    if (!anchors.get(i).isOffLine()) {
                        return i;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Status codes: -1 means no offline URL or no usable download, 0 downloading, 1 finished, 2
     * failed.
     */
    public int offlineStatus(Anchor anchor) {
        if (anchor == null || TextUtils.isEmpty(anchor.absoluteOffLineUrl())) {
            return -1;
        }
        // With the offline-anchor feature on, this one identifier is reported as ready without any
        // file check.
        if (FeatureConfig.isTtsUseOfflineAnchor() && "xiaofeng".equals(anchor.getIdentifier())) {
            return 1;
        }
        String fileName = anchor.getIdentifier() + ".jet";
        File anchorDirFile = new File(DownloadManager.getInstance().getAnchorDir(), "");
        File offlineFile = new File(anchorDirFile,fileName);
        final DownloadTask task = DownloadTaskManager.getInstance(HMApp.getInstance()).getDownloadingTask(anchor.absoluteOffLineUrl());
        // Both the <identifier>.jet file in the anchor directory and a task for the offline URL
        // must exist; a task in any other state also gives -1.
        if (offlineFile.exists() && task != null) {
            if (task.getDownloadState() == DownloadState.FINISHED) {
                return 1;
            } else if (task.getDownloadState() == DownloadState.DOWNLOADING) {
                return 0;
            } else if (task.getDownloadState() == DownloadState.FAILED) {
                return 2;
            }
        }
        return -1;
    }


    public void downloadAnchor(Anchor anchor) {
        if (anchor == null || TextUtils.isEmpty(anchor.absoluteOffLineUrl()) || TextUtils.isEmpty(anchor.getIdentifier())) {
            return;
        }
        int downloadStatus = offlineStatus(anchor);
        // Finished or running downloads are left alone; failed or unknown ones continue below.
        if (downloadStatus == 1 || downloadStatus == 0) {
            return;
        }
        String fileName = anchor.getIdentifier() + ".jet";
        File anchorDirFile = new File(DownloadManager.getInstance().getAnchorDir(), "");
        File offlineFile = new File(anchorDirFile,fileName);
        final DownloadTask task = DownloadTaskManager.getInstance(HMApp.getInstance()).getDownloadingTask(anchor.absoluteOffLineUrl());
        // With no task for the URL, a new one is created that saves to <identifier>.jet in the
        // anchor directory.
        if (task == null) {
            DownloadTask downloadTask = new DownloadTask(
                    anchor.absoluteOffLineUrl(),
                    anchorDirFile.getAbsolutePath(),
                    fileName,
                    fileName,
                    anchor.absoluteAvatar());
            DownloadTaskManager.getInstance(HMApp.getInstance()).startDownload(downloadTask);
        } else {
            // 继续下载
            DownloadTaskManager.getInstance(HMApp.getInstance()).continueDownload(task);
        }
    }

}
