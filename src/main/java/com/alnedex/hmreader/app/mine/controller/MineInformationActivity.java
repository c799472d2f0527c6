/*
 * Edits a user profile held in the shared AppConfig.user: avatar, nickname, bio, sex, birthday and
 * area. initData applies any third-party profile fields and then refreshUserInfo fills the views
 * from AppConfig.user. Each change is written to AppConfig.user first and then pushed with
 * userInfoPresenter.loadAccount and a code that stays the same for each field, while dialogs and
 * pickers report back through the callback interfaces implemented here. Nickname and bio are
 * pushed when they lose focus and again in onDestroy, which also saves the user through
 * UserRepository. An avatar change goes from camera or album to a crop activity, then to a JPEG
 * file, then to an upload.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.topnotifyview.TopNotifyView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.DateTimeUtil;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.ParticipateInfo;
import com.alnedex.hmreader.app.bean.ProvinceInfo;
import com.alnedex.hmreader.app.bean.ThirdPartyInfo;
import com.alnedex.hmreader.app.bean.User;
import com.alnedex.hmreader.app.mine.account.AccountRequester;
import com.alnedex.hmreader.app.mine.account.AvatarUploader;
import com.alnedex.hmreader.app.mine.account.BuyPresenter;
import com.alnedex.hmreader.app.mine.account.LocationUpdater;
import com.alnedex.hmreader.app.mine.account.ProvincePresenter;
import com.alnedex.hmreader.app.mine.view.DataCallback;
import com.alnedex.hmreader.app.mine.view.MarkerCallback;
import com.alnedex.hmreader.app.mine.view.ParticipateCallback;
import com.alnedex.hmreader.app.mine.view.ProvinceCallback;
import com.alnedex.hmreader.app.mine.view.SimpleActionCallback;
import com.alnedex.hmreader.app.mine.view.TextCallback;
import com.alnedex.hmreader.app.mine.profile.UserRepository;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.dialog.AvatarDialog;
import com.alnedex.hmreader.common.dialog.SexSelectDialog;
import com.alnedex.hmreader.common.util.AppConfig;
import com.alnedex.hmreader.common.util.DialogUtils;
import com.alnedex.hmreader.common.util.ExceptionHandler;
import com.alnedex.hmreader.common.widget.wheel.DatePickerDialog;
import com.alnedex.hmreader.common.widget.wheel.ProvincePickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class MineInformationActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnTouchListener, TextCallback, ParticipateCallback, ProvinceCallback, SimpleActionCallback, MarkerCallback, DataCallback {

    /**
     * Pushes every field change; it is created in initData, so no field callback may run before
     * initData.
     */
    AccountRequester userInfoPresenter;

    EditText nicknameEdit;

    EditText personalityEdit;

    RelativeLayout sexLayout;

    TextView sexText;

    RelativeLayout birthdayLayout;

    TextView birthdayText;

    RelativeLayout areaLayout;

    TextView areaText;

    AvatarDialog headIconDialog;

    SexSelectDialog sexSelectionDialog;

    /**
     * When non-null, initData copies its non-blank fields into AppConfig.user, and refreshUserInfo
     * may use its token and openid for a location update.
     */
    ThirdPartyInfo thirdPartyInfo;

    SimpleDraweeView avatarView;

    DatePickerDialog datePickerDialog;

    /**
     * Set in onLoaded(ProvinceInfo); onBackPressed clears it after closing a showing picker.
     */
    ProvincePickerDialog provincePickerDialog;
    ProvincePresenter provincePresenter;

    UserRepository userInfoSaver;

    AvatarUploader avatarPresenter;

    /**
     * Both launchers start MineInformationActivity_ rather than this class; this one adds no
     * extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MineInformationActivity_.class);
        context.startActivity(intent);
    }

    public static void launchWithThirdPartyInfo(Context context, ThirdPartyInfo thirdPartyInfo) {
        Intent intent = new Intent(context, MineInformationActivity_.class);
        // The receiving side must read this exact key to get the third-party info.
        intent.putExtra("thirdPartyInfo", thirdPartyInfo);
        context.startActivity(intent);
    }

    /**
     * Must run after the view fields are bound, because it registers this activity as focus
     * listener on both edit texts before initData runs.
     */
    public void initViews() {
        userInfoSaver = new UserRepository();
        nicknameEdit.setOnFocusChangeListener(this);
        personalityEdit.setOnFocusChangeListener(this);
        new BuyPresenter(this).buy("login", 0L);
        initData();
    }

    public void onLoginSuccess() {
        showTip(getString(R.string.login_success), 1);
    }


    /**
     * Presenters are created before any loadAccount call below. Each non-blank third-party field
     * overwrites its AppConfig.user field and is pushed at once, so a single call can send up to
     * five updates.
     */
    public void initData() {
        userInfoPresenter = new AccountRequester(this);
        avatarPresenter = new AvatarUploader(this);
        if (thirdPartyInfo != null) {
            if (!StringUtils.isBlank(thirdPartyInfo.getThirdPartyUserName())) {
                AppConfig.user.setUserNickName(thirdPartyInfo.getThirdPartyUserName());
                userInfoPresenter.loadAccount(this, "2");
            }
            if (!StringUtils.isBlank(thirdPartyInfo.getThirdPartyUserSex())) {
                AppConfig.user.setUserSex(thirdPartyInfo.getThirdPartyUserSex());
                userInfoPresenter.loadAccount(this, "3");
            }
            if (!StringUtils.isBlank(thirdPartyInfo.getThirdPartyUserBirthday())) {
                AppConfig.user.setUserBirthDay(thirdPartyInfo.getThirdPartyUserBirthday());
                userInfoPresenter.loadAccount(this, "4");
            }

            if (!StringUtils.isBlank(thirdPartyInfo.getThirdPartyUserAddress())) {
                AppConfig.user.setUserArea(thirdPartyInfo.getThirdPartyUserAddress());
                userInfoPresenter.loadAccount(this, "5");
            } else if (!StringUtils.isBlank(thirdPartyInfo.getAccess_token()) && !StringUtils.isBlank(thirdPartyInfo.getOpenid()))
                new LocationUpdater(this).updateLocation(thirdPartyInfo.getAccess_token(), thirdPartyInfo.getOpenid() + "");
            if (!StringUtils.isBlank(thirdPartyInfo.getThirdPartyUserIcon())) {
                AppConfig.user.setUserAvatar(thirdPartyInfo.getThirdPartyUserIcon());
                userInfoPresenter.loadAccount(this, "6");
            }
        }

        refreshUserInfo();
    }

    /**
     * 刷新用户信息
     */
    void refreshUserInfo() {
        // With no user at all, a new User gets only the default avatar resource and no other view
        // is filled.
        if (AppConfig.user == null) {
            AppConfig.user = new User();
            // 默认头像资源
            Uri uri = Uri.parse("res://" + getPackageName() + "/2130837605");
            AppConfig.user.setUserAvatar(uri + "");
            avatarView.setImageURI(uri);
        } else {
            // 加载头像
            if (StringUtils.isBlank(AppConfig.user.absoluteAvatarUrl())) {
                Uri uri = Uri.parse("res://" + getPackageName() + "/2130837605");
                AppConfig.user.setUserAvatar(uri + "");
                avatarView.setImageURI(AppConfig.user.absoluteAvatarUrl());
            } else if (AppConfig.user.getUserAvatar().startsWith("http")) {// 加载网络头像
                avatarView.setImageURI(AppConfig.user.getUserAvatar());
            } else {
                avatarView.setImageURI(AppConfig.user.absoluteAvatarUrl());
            }
            // 昵称
            if (!TextUtils.isEmpty(AppConfig.user.getUserNickName()) && !"null".equals(AppConfig.user.getUserNickName())) {
                nicknameEdit.setText(AppConfig.user.getUserNickName());
                nicknameEdit.setSelection(AppConfig.user.getUserNickName().length());
            }
            // Sex is stored as "1" or "2"; any other value leaves sexText unchanged.
            if ("1".equals(AppConfig.user.getUserSex())) {
                sexText.setText(getString(R.string.gender_male) + "");
            } else if ("2".equals(AppConfig.user.getUserSex())) {
                sexText.setText(getString(R.string.female) + "");
            }
            if (!TextUtils.isEmpty(AppConfig.user.getUserBirthDay()) && !"null".equals(AppConfig.user.getUserBirthDay())) {
                birthdayText.setText(AppConfig.user.getUserBirthDay());
            }
            if (!TextUtils.isEmpty(AppConfig.user.getUserArea()) && !"null".equals(AppConfig.user.getUserArea())) {
                areaText.setText(AppConfig.user.getUserArea());
            }
            // 简介
            if (!TextUtils.isEmpty(AppConfig.user.getUserPersonality()) && !"null".equals(AppConfig.user.getUserPersonality())) {
                personalityEdit.setText(AppConfig.user.getUserPersonality());
                personalityEdit.setSelection(AppConfig.user.getUserPersonality().length());
            }
            // Only reached when a user already existed; with a token and openid present, every
            // refresh requests a location update.
            if (thirdPartyInfo != null && !StringUtils.isBlank(thirdPartyInfo.getAccess_token()) && !StringUtils.isBlank(thirdPartyInfo.getOpenid()))
                new LocationUpdater(this).updateLocation(thirdPartyInfo.getAccess_token(), thirdPartyInfo.getOpenid() + "");
        }
    }

    public void showAvatarDialog() {
        clearFocus();
        headIconDialog = new AvatarDialog(this, this);
        headIconDialog.show();
    }

    public void showSexDialog() {
        clearFocus();
        sexSelectionDialog = new SexSelectDialog(this, this);
        sexSelectionDialog.show();
    }

    /**
     * Expects AppConfig.user to be non-null. A stored birthday is parsed with
     * DateTimeUtil.formatDate to preset the wheel; with none stored, today is preset.
     */
    public void showBirthdayPicker() {
        clearFocus();
        datePickerDialog = new DatePickerDialog(this, DatePickerDialog.DatePickerType.YEAR_MONTH_DAY, this);
        String userBirthDay = AppConfig.user.getUserBirthDay();
        if (userBirthDay != null) {
            Date parseDate = DateTimeUtil.formatDate(userBirthDay);
            datePickerDialog.setDate(parseDate);
        } else {
            datePickerDialog.setDate(new Date());
        }
        datePickerDialog.showPicker();
    }

    /**
     * Shows no picker itself: the picker appears only when onLoaded(ProvinceInfo) receives a
     * non-null result.
     */
    public void showAreaPicker() {
        clearFocus();
        provincePresenter = new ProvincePresenter(this);
        provincePresenter.loadProvinces(this);
    }

    /**
     * Clearing focus makes onFocusChange fire with hasFocus false, so a pending nickname or bio
     * edit is pushed; all four dialog and picker openers and onText call this first.
     */
    public void clearFocus() {
        nicknameEdit.clearFocus();
        personalityEdit.clearFocus();
    }

    /**
     * Id 1 selects the nickname field and any other id selects the bio field, matching the values
     * onTouch passes.
     */
    public void requestFocusOn(int id) {
        if (id == 1) {
            nicknameEdit.requestFocus();
        } else {
            personalityEdit.requestFocus();
        }
    }

    /**
     * Reads photoFile, so onFileReady must have supplied the file before a successful camera
     * result arrives.
     */
    public void onCameraResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            cropImage(Uri.fromFile(photoFile), 240);
        }
    }

    /**
     * Unlike the camera path, resultCode is not checked; only a null intent skips cropping.
     */
    public void onAlbumResult(int resultCode, Intent data) {
        if (data != null) {
            cropImage(data.getData(), 240);
        }
    }

    /**
     * The avatar dialog is closed whatever the result, and only a non-null intent is saved.
     */
    public void onCropResult(int resultCode, Intent data) {
        if (headIconDialog != null && headIconDialog.isShowing()) {
            headIconDialog.dismiss();
        }
        if (data != null) {
            saveAvatar(data);
        }
    }

    /**
     * Reads the cropped bitmap from the "data" extra that cropImage's return-data request asks
     * for. It writes the bitmap as a quality-100 JPEG named by the current time in milliseconds,
     * then shows it and uploads it only when a network is connected. Any exception is logged; a
     * failure before compress succeeds leaves the stored avatar unchanged.
     */
    private void saveAvatar(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            Bitmap bitmap = bundle.getParcelable("data");
            File file = new File(getExternalFilesDir(""), "avatar");
            File avatarFile = new File(getExternalFilesDir("avatar"), System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(avatarFile);
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    // The path that is shown and uploaded is rebuilt from the "avatar" folder
                    // under the external files directory plus the new file name.
                    String file_absolute = "file://" + file.getAbsolutePath() + "/" + avatarFile.getName();
                    AppConfig.user.setUserAvatar(file_absolute);
                    Logging.d("TAG", "------------path---------" + file_absolute);
                    avatarView.setImageURI(file_absolute);
                    if (IflyHelper.isConnectNetwork(MineInformationActivity.this)) {
                        avatarPresenter.uploadAvatar(new File(file.getAbsolutePath() + "/" + avatarFile.getName()));
                    } else {
                        showTip(getString(R.string.uploadFailure), 2);
                    }
                }
            } catch (Exception e) {
                ExceptionHandler.logException(e.getClass().getName(), e);
            }
        }
    }

    /**
     * 裁剪头像
     */
    private void cropImage(Uri uri, int size) {
        // Asks a crop activity for a 1:1 cut scaled to size by size pixels (240 by 240 from both
        // callers), returned inline as a bitmap, with the result coming back under request code
        // 12.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 12);
    }

    // 选择拍照
    private File photoFile;

    @Override
    public void onFileReady(File file) {
        this.photoFile = file;
    }

    /**
     * Called with the label chosen in the sex dialog: "男" stores "1" and any other text stores
     * "2". The update is pushed only when the stored value actually changed, but the label is
     * always shown.
     */
    @Override
    public void onTextReady(String text) {
        boolean userSexChanged = false;
        if ("男".equals(text)) {
            userSexChanged = (AppConfig.user != null && !"1".equals(AppConfig.user.getUserSex()));
            AppConfig.user.setUserSex("1");
        } else {
            userSexChanged = (AppConfig.user != null && !"2".equals(AppConfig.user.getUserSex()));
            AppConfig.user.setUserSex("2");
        }
        if (userSexChanged) {
            userInfoPresenter.loadAccount(MineInformationActivity.this, "3");
        }
        sexText.setText(text);
    }

    /**
     * Compares the picked date with today as formatted strings. A date after today is rejected
     * with a toast, and the text falls back to the stored birthday, or to today when none is
     * stored.
     */
    @Override
    public void onDateReady(Date date) {
        String selectedDate = formatDate(date);
        String currentDate = formatDate(new Date());
        String userBirthDay = AppConfig.user.getUserBirthDay();
        if (isDateNotAfter(selectedDate, currentDate)) {
            birthdayText.setText(selectedDate);
            //update userBirthDay
            if (!TextUtils.equals(AppConfig.user.getUserBirthDay(), selectedDate)) {
                AppConfig.user.setUserBirthDay(formatDate(date));
                userInfoPresenter.loadAccount(MineInformationActivity.this, "4");
            }
        } else {
            showToast(getString(R.string.pickerview_false));
            if (userBirthDay == null) {
                birthdayText.setText(currentDate);
            } else {
                birthdayText.setText(userBirthDay);
            }
        }
    }

    /**
     * Strips dashes, whitespace and colons and compares the remaining digits as numbers. For
     * example, "10-05" and "10-30" become 1005 and 1030, so the result is true. Both strings need
     * the same field order and widths, and any other character makes Long.valueOf throw
     * NumberFormatException.
     */
    public boolean isDateNotAfter(String startDate, String endDate) {
        long d1 = Long.valueOf(startDate.replaceAll("[-\\s:]", "")).longValue();
        long d2 = Long.valueOf(endDate.replaceAll("[-\\s:]", "")).longValue();
        return d1 <= d2;
    }

    /**
     * The picked path is always shown but is pushed only when it differs from the stored area.
     */
    @Override
    public void onPathReady(String path) {
        areaText.setText(path + "");
        //update userArea
        if (!TextUtils.equals(AppConfig.user.getUserArea(), path)) {
            AppConfig.user.setUserArea(path + "");
            userInfoPresenter.loadAccount(MineInformationActivity.this, "5");
        }
    }

    @Override
    public void onUploadSuccess() {
        showTip(getString(R.string.uploadSuccess), 1);
    }

    /**
     * Shows the same failure tip, type 2, as the offline branch in saveAvatar.
     */
    @Override
    public void onFinish() {
        showTip(getString(R.string.uploadFailure), 2);
    }

    /**
     * Back first closes a showing date picker, then a showing province picker, and consumes the
     * press; only when neither is showing does the activity handle it.
     */
    @Override
    public void onBackPressed() {
        //时间选择器
        if (datePickerDialog != null && datePickerDialog.isPickerShowing()) {
            datePickerDialog.dismissPicker();
            datePickerDialog = null;
            return;
        }
        if (provincePickerDialog != null && provincePickerDialog.isPickerShowing()) {
            provincePickerDialog.dismissPicker();
            provincePickerDialog = null;
            return;
        }
        super.onBackPressed();
    }

    /**
     * Pushes any nickname or bio edit still pending before AppConfig.user is saved, because text
     * edits are otherwise pushed only when a field loses focus.
     */
    @Override
    protected void onDestroy() {
        //修改个人昵称
        if (!"".equals(nicknameEdit.getText().toString()) && !nicknameEdit.getText().toString().trim().equals(AppConfig.user.getUserNickName())) {
            AppConfig.user.setUserNickName(nicknameEdit.getText().toString().trim() + "");
            userInfoPresenter.loadAccount(MineInformationActivity.this, "2");
        }
        // 修改个人简介
        if (!personalityEdit.getText().toString().equals(AppConfig.user.getUserPersonality())) {
            AppConfig.user.setUserPersonality(personalityEdit.getText().toString() + "");
            userInfoPresenter.loadAccount(MineInformationActivity.this, "1");
        }
        userInfoSaver.saveUser(AppConfig.user);
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onLoaded(ProvinceInfo provinceInfo) {
        if (provinceInfo != null) {
            Logging.d("TAG", provinceInfo.getProvinceList().size() + "");
            provincePickerDialog = new ProvincePickerDialog(this, this);
            provincePickerDialog.setProvinceList(provinceInfo.getProvinceList());
            provincePickerDialog.showPicker();
        }
    }

    /**
     * Pushes only on focus loss and only when the text differs from AppConfig.user, using the same
     * codes as initData and onDestroy for each field.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.personality_edit:
                if (!hasFocus && !personalityEdit.getText().toString().equals(AppConfig.user.getUserPersonality())) {
                    AppConfig.user.setUserPersonality(personalityEdit.getText().toString() + "");
                    userInfoPresenter.loadAccount(MineInformationActivity.this, "1");
                }
                break;
            case R.id.nickname:
                if (!hasFocus) {
                    // An empty nickname is never stored and the previous name stays in
                    // AppConfig.user.
                    if (nicknameEdit.getText().toString().equals("")) {
                        if (!TextUtils.isEmpty(AppConfig.user.getUserNickName())) {
                            TopNotifyView.a(this, "昵称不能为空").a();
                        }
                        break;
                    }
                    if (!nicknameEdit.getText().toString().trim().equals(AppConfig.user.getUserNickName())) {
                        AppConfig.user.setUserNickName(nicknameEdit.getText().toString().trim() + "");
                        userInfoPresenter.loadAccount(MineInformationActivity.this, "2");
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_message, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns false so the touch still reaches the edit text's own handling after focus is
     * requested.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.personality_edit:
                requestFocusOn(2);
                break;
            case R.id.nickname:
                requestFocusOn(1);
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    protected String getPageName() {
        return "PAGE_PERSONAL";
    }

    @Override
    public String getSource() {
        return IflyHelper.getDeviceId(this);
    }

    @Override
    public void onParticipateStart() {
    }

    /**
     * Expects a non-null ParticipateInfo and shows a success dialog built from its book token.
     */
    @Override
    public void onLoaded(ParticipateInfo participateInfo) {
        DialogUtils.showTicketSuccessDialog(this, participateInfo.getBookToken() + "", R.drawable.participate_login_activity_success, null);
    }

    /**
     * Errors from this callback are ignored and nothing is shown.
     */
    @Override
    public void onError(IflyException e) {

    }

    @Override
    public void onParticipateFinish() {

    }

    @Override
    public void onLocationStart() {

    }

    /**
     * A blank path changes nothing. Otherwise it is stored, shown and pushed as the area, and any
     * exception is logged instead of being thrown.
     */
    @Override
    public void onText(String path) {
        clearFocus();
        if (!StringUtils.isBlank(path)) {
            try {
                AppConfig.user.setUserArea(path);
                areaText.setText(AppConfig.user.getUserArea());
                userInfoPresenter.loadAccount(this, "5");
            } catch (Exception e) {
                ExceptionHandler.logException(e.getClass().getName(), e);
            }
        }
    }

    @Override
    public void onLocationError(IflyException e) {

    }

    @Override
    public void onLocationFinish() {

    }
}
