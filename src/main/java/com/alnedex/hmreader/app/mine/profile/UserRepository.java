/*
 * Does user account work against the server and the local store. It enqueues requests for profile
 * fields, avatar upload, login, verification codes, phone lookups and purchase records. It keeps
 * the signed-in user in AppConfig, preferences and a single-row user table, and caches per-book
 * purchase records through PurchaseRecordManager. Network methods only enqueue and return, and
 * results arrive through the caller's callback.
 */
package com.alnedex.hmreader.app.mine.profile;

import android.content.Context;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.iflytek.lab.util.PreferenceUtils;
import com.alnedex.hmreader.app.bean.PurchaseRecordInfo;
import com.alnedex.hmreader.app.bean.User;
import com.alnedex.hmreader.app.shelf.sync.ShelfFetcher;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.network.UrlConfig;
import com.alnedex.hmreader.common.parser.PurchaseRecordParser;
import com.alnedex.hmreader.common.parser.UserIdParser;
import com.alnedex.hmreader.common.parser.UserParser;
import com.alnedex.hmreader.common.store.PurchaseRecordManager;
import com.alnedex.hmreader.common.util.AppConfig;

import java.io.File;
import java.util.List;

public class UserRepository {

    /**
     * Maps field ids "1" to "6" to a server field name and reads the current value from
     * AppConfig.user, so the local user must already hold the new value. For example, "2" sends
     * nickName with getUserNickName(). Any other id sends the initial name and value unchanged.
     */
    public void uploadUserField(Context context, String userFieldId, ActionCallback callback) {
        String fieldName = "";
        String fieldValue = "";
        if ("1".equals(userFieldId)) {
            fieldName = "signature";
            fieldValue = AppConfig.user.getUserPersonality();
        } else if ("2".equals(userFieldId)) {
            fieldName = "nickName";
            fieldValue = AppConfig.user.getUserNickName();
        } else if ("3".equals(userFieldId)) {
            fieldName= "sex";
            fieldValue = AppConfig.user.getUserSex();
        } else if ("4".equals(userFieldId)) {
            fieldName = "birthday";
            fieldValue = AppConfig.user.getUserBirthDay();
        } else if ("5".equals(userFieldId)) {
            fieldName = "region";
            fieldValue = AppConfig.user.getUserArea();
        } else if ("6".equals(userFieldId)) {
            fieldName = "iconUrl";
            fieldValue = AppConfig.user.getUserAvatar();
        }
        // Sent as a PUT carrying only the one chosen field.
        RequestManager.getInstance().enqueue(Request.newInstance().put()
                .url(UrlConfig.getUserUpdateUrl())
                .addParams(fieldName, fieldValue)
                .callback(callback));
    }

    /**
     * Posts the file under the name "file", together with fileType "0".
     */
    public void uploadAvatar(File file, ActionCallback callback) {
        RequestManager.getInstance().enqueue(Request.newInstance().post()
                .url(UrlConfig.getAvatarUploadUrl())
                .file("file", file)
                .addParams("fileType", "0")
                .callback(callback));
    }

    /**
     * Updates the in-memory user, then its id in AppConfig and in preferences under "app_user_id".
     * It then writes the local table, updating when a row exists and inserting otherwise. A null
     * user changes nothing.
     */
    public void saveUser(User user) {
        if (user != null) {
            AppConfig.user = user;
            AppConfig.currentUserId = user.getUserId();
            PreferenceUtils.getInstance().putString("app_user_id", AppConfig.currentUserId);
            if (getLocalUser() != null) {
                updateLocalUser(user);
            } else {
                HMApp.getInstance().getDaoSession().getUserDao().insert(user);
            }
        }
    }

    /**
     * Writes both the in-memory flag and the "app_user_is_login" preference, so the two hold the
     * same value.
     */
    public void setLoggedIn(boolean isMember) {
        AppConfig.isMember = isMember;
        PreferenceUtils.getInstance().putBoolean("app_user_is_login", isMember);
    }

    public void updateLocalUser(User user) {
        // the one local row (its key) takes the given user; with no row there is nothing to update
        User local = getLocalUser();
        if (local != null) {
            user.setId(local.getId());
            HMApp.getInstance().getDaoSession().getUserDao().update(user);
        }
    }

    /**
     * Reads at most one row. Exceptions are printed and return null, the same as an empty table.
     */
    public User getLocalUser() {
        try {
            List<User> users = HMApp.getInstance().getDaoSession().getUserDao()
                    .queryBuilder().limit(1).list();
            if (users != null && users.size() >= 1) {
                return users.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void fetchUserInfo(Context context, String userId, ActionCallback<User> callback) {
        // Because of the "" + concatenation, a null userId is sent as the text "null".
        RequestManager.getInstance().enqueue(Request.newInstance().get()
                .url(UrlConfig.getUserUrl())
                .parser(UserParser.class)
                .addParams("userId", "" + userId)
                .callback(callback));
    }

    public void loginUser(Context context, String loginName, String loginCode, String loginType,
                          String appName, ActionCallback<User> callback) {
        // The user id stored by saveUser travels with the login request, and loginCode is sent as
        // sendCode.
        String userId = PreferenceUtils.getInstance().getString("app_user_id");
        RequestManager.getInstance().enqueue(Request.newInstance().post()
                .url(UrlConfig.getLoginUrl())
                .parser(UserParser.class)
                .addParams("loginName", loginName)
                .addParams("sendCode", loginCode)
                .addParams("loginType", loginType)
                .addParams("appName", appName)
                .addParams("userId", userId)
                .callback(callback));
    }

    /**
     * Posts the phone number and sendCode to the phone login URL, with no parser set.
     */
    public void sendVerifyCode(String phoneNum, String sendCode, ActionCallback callback) {
        RequestManager.getInstance().enqueue(Request.newInstance().post()
                .url(UrlConfig.getPhoneLoginUrl())
                .addParams("phoneNum", phoneNum)
                .addParams("sendCode", sendCode)
                .callback(callback));
    }

    public void requestPhoneBindCode(Context context, String phoneNum, String phoneBindCode,
                                     ActionCallback callback) {
        // A GET to the verification URL, with phoneBindCode sent as phoneBindType.
        RequestManager.getInstance().enqueue(Request.newInstance().get()
                .url(UrlConfig.getVerificationUrl())
                .addParams("phoneNum", phoneNum)
                .addParams("phoneBindType", phoneBindCode)
                .callback(callback));
    }

    /**
     * md5Phone is sent as phoneString, and the reply is parsed by UserIdParser.
     */
    public void queryPhoneInfo(ActionCallback callback, String md5Phone) {
        RequestManager.getInstance().enqueue(Request.newInstance().get()
                .url(UrlConfig.getUserIdUrl())
                .parser(UserIdParser.class)
                .addParams("phoneString", md5Phone)
                .callback(callback));
    }

    /**
     * Runs a ShelfFetcher fetch; what it loads is decided by ShelfFetcher.
     */
    public void refreshUserData() {
        ShelfFetcher fetcher = new ShelfFetcher();
        fetcher.fetch();
    }

    /**
     * 获取单本书消费记录
     */
    public void fetchPurchaseRecords(String bookId, String pageNum, String pageSize, ActionCallback<List<PurchaseRecordInfo>> callback) {
        // The reply's costList node is handed to PurchaseRecordParser to build the records list.
        RequestManager.getInstance().enqueue(Request.newInstance().get()
                .url(UrlConfig.getSingleConsumeRecordUrl())
                .addParams("bookId", bookId)
                .addParams("pageNum", pageNum)
                .addParams("pageSize", pageSize)
                .dataNode("costList")
                .parser(PurchaseRecordParser.class)
                .callback(callback));
    }

    public void loadPurchaseRecordsAsync(String bookId, ActionCallback<List<PurchaseRecordInfo>> callback) {
        // Starts a new thread on each call. The callback receives start, records and finish on the
        // UI thread through PurchaseLoadThread.
        new PurchaseLoadThread(this, callback, bookId).start();
    }

    public void cachePurchaseRecords(String bookId, List<PurchaseRecordInfo> records) {
        // Deleting first means records the server no longer returns do not stay in the cache.
        PurchaseRecordManager.getInstance().deletePurchaseRecords(bookId);
        PurchaseRecordManager.getInstance().savePurchaseRecords(records);
    }

}
