/*
 * Runs the about page. It shows the installed version, the contact strings, and a flag when a
 * newer version is known. A tap on the update row runs UpdateChecker with this activity as its
 * UpdateCallback. The callbacks show and dismiss a loading state, report errors, and re-evaluate
 * the flag. When the loaded UpdateMsg carries a higher version code than the installed one, a
 * dialog offers to download the package and install it once the download completes.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.lab.dialog.AlertDialog;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.UpdateMsg;
import com.alnedex.hmreader.app.mine.account.UpdateChecker;
import com.alnedex.hmreader.app.mine.view.UpdateCallback;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.util.AppConfig;
import com.alnedex.hmreader.common.util.DownloadUtils;

/**
 * About page: version, update check (download and install prompt), contact QQ and phone.
 */
public class MineBaseActivity extends BaseActivity implements UpdateCallback {
    TextView appVersionText;
    TextView checkUpdateText;
    TextView updateFlagText;
    TextView contactInfoText;
    TextView contactPhoneText;
    RelativeLayout checkUpdateView;
    RelativeLayout contactQqView;
    RelativeLayout contactPhoneView;
    View dividerLine1;
    View dividerLine2;

    public void afterViews() {
        // The version name gets a "V" prefix, so "1.2.0" is shown as "V1.2.0".
        appVersionText.setText("V" + IflyHelper.getVersionName());
        contactInfoText.setText(getString(R.string.about_contact_information));
        contactPhoneText.setText(getString(R.string.about_contact_phone));
        // Uses the update info already cached in AppConfig, so the flag can show without running a
        // new check.
        updateFlagText.setVisibility(hasUpdate(AppConfig.updateInfo) ? View.VISIBLE : View.GONE);
    }

    /**
     * True only for a non-null message whose version code is strictly greater than the installed
     * one. An update code of 12 against an installed 12 gives false, and null also gives false.
     */
    private boolean hasUpdate(UpdateMsg updateMsg) {
        return updateMsg != null && updateMsg.getUpdateVersionCode() > IflyHelper.getVersionCode();
    }

    /**
     * 检查更新
     */
    public void openAbout() {
        // The result arrives later through onUpdateStart, onLoaded, onError and onFinish below.
        new UpdateChecker(this).checkUpdate();
    }

    /**
     * 复制客服QQ
     */
    public void openRecharge() {
        // Copies the same contact string that afterViews displays, then confirms with a tip.
        IflyHelper.copyText(this, getString(R.string.about_contact_information));
        showTip(getString(R.string.about_copied), 1);
    }

    void callContactPhone() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.about_contact_phone))));
    }

    void showBuildInfo() {
        // Produces text of the form "name(code) channel", for example "1.2.0(12) channel".
        showToast(IflyHelper.getVersionName() + "(" + IflyHelper.getVersionCode() + ") " + IflyHelper.getChannel(this));
    }

    @Override
    public void onUpdateStart() {
        setLoading(true);
    }

    @Override
    public void onLoaded(final UpdateMsg updateMsg) {
        // The flag is refreshed from the fresh result first, so it also hides when the check finds
        // nothing newer.
        updateFlagText.setVisibility(hasUpdate(updateMsg) ? View.VISIBLE : View.GONE);
        if (!hasUpdate(updateMsg)) {
            showTip(getString(R.string.about_no_update), 1);
            return;
        }
        // The download URL is built from the message's update URL via AppConfig.buildOssUrl, and
        // the file is named after the package plus ".apk". The completion callback hands the
        // downloaded file to installApk.
        new AlertDialog(this).setMessage(getString(R.string.about_update_found))
                .setLeftButton(R.string.about_update_now, v -> DownloadUtils.startDownload(this, AppConfig.buildOssUrl(updateMsg.getUpdateUrl()),
                        getPackageName() + ".apk", true, true, true, file -> DownloadUtils.installApk(this, file)))
                .setRightButton(R.string.cancel).show();
    }

    @Override
    public void onError(IflyException e) {
        // The exception's message is shown as a warning; no tip about updates follows.
        showWarning(e.getMessage());
    }

    @Override
    public void onFinish() {
        // Pairs with the setLoading(true) in onUpdateStart.
        dismissLoading();
    }

    @Override
    protected String getPageName() {
        // A fixed name, unlike the recharge page which returns a field.
        return "PAGE_ABOUT";
    }
}
