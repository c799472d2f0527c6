/*
 * Stores push messages in the local database through the app's DAO session, inserting a message
 * only when no row has the same message id and type. Each method catches and prints exceptions, so
 * failures show up as null, false or no change instead of thrown errors. loadPushMessagesAsync
 * calls onStart on the caller's thread and leaves the rest to PushMessageLoadThread.
 */
package com.alnedex.hmreader.app.mine.profile;

import com.iflytek.lab.callback.ActionCallback;
import com.alnedex.hmreader.app.bean.PushMessageInfo;
import com.alnedex.hmreader.app.bean.PushMessageInfoDao;
import com.alnedex.hmreader.common.base.HMApp;

import java.util.List;

public class PushMessageStore {

    public void loadPushMessagesAsync(ActionCallback<List<PushMessageInfo>> callback) {
        // onStart runs synchronously, before the loader thread is started.
        callback.onStart();
        new PushMessageLoadThread(this, callback).start();
    }

    public List<PushMessageInfo> getAllPushMessages() {
        try {
            return HMApp.getInstance().getDaoSession().getPushMessageInfoDao().loadAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null, not an empty list, when loading throws.
        return null;
    }

    public void savePushMessage(PushMessageInfo info) {
        try {
            // Duplicates are matched on the pair msgId and msgType, so a message with the same id
            // but a different type is still inserted.
            if (!isPushMessageStored(info)) {
                HMApp.getInstance().getDaoSession().getPushMessageInfoDao().insert(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPushMessageStored(PushMessageInfo info) {
        try {
            List<PushMessageInfo> storedInfos = HMApp.getInstance().getDaoSession().getPushMessageInfoDao()
                    .queryBuilder()
                    .where(PushMessageInfoDao.Properties.MsgId.eq(info.getMsgId()),
                            PushMessageInfoDao.Properties.MsgType.eq(info.getMsgType()))
                    .list();
            // One or more matching rows count as stored; a query error returns false, which lets
            // the insert go ahead.
            if (storedInfos != null && storedInfos.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void clearPushMessages() {
        try {
            // Removes every stored push message, whatever its type.
            HMApp.getInstance().getDaoSession().getPushMessageInfoDao().deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
