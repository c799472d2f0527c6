/*
 * Drives the settings screens from the mine tab with MineTabTest's helpers: open taps a view and
 * builds the activity it started, text and toast read results, and click taps a labelled view in a
 * dialog. Each test checks the app's side together with the server's or the store's: the feedback
 * the server received, the APK the update download produced and the install intent that opens it,
 * and the auto-buy switches kept by AutoBuyInfoManager. installed polls the started activities
 * until an install intent appears.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.bean.AutoBuyInfo;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.store.AutoBuyInfoManager;
import com.alnedex.hmreader.common.util.AppConfig;
import com.iflytek.lab.util.PreferenceUtils;

import hmserver.HmServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

import static com.alnedex.hmreader.app.mine.controller.MineTabTest.click;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.mine;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.open;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.text;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: notifications, cache, feedback (app/feedback), about with the update check (app/update, download, install), bound accounts, auto-buy. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule public TestApp.Server server = new TestApp.Server();

    @Test
    public void notificationsCacheAndFeedback() throws Exception {
        MainActivity_ main = mine();
        SettingActivity_ settings = open(main, R.id.setting_btn);
        assertEquals("已开启", text(settings, R.id.notificationTv));
        settings.findViewById(R.id.layout_notification).performClick();
        assertEquals("已关闭", text(settings, R.id.notificationTv));
        // The switch is stored under this key, with true as the default when absent; one tap sets
        // it false.
        assertFalse(PreferenceUtils.getInstance().getBoolean("notification_open_or_close_tag", true));
        settings.findViewById(R.id.layout_clear).performClick();
        TestApp.until(() -> "缓存已清除".equals(toast()));

        WeChatFeedbackActivity_ wx = open(settings, R.id.layout_feedback);
        FeedBackActivity_ feedback = open(wx, R.id.layout_feedback);
        feedback.findViewById(R.id.btn_send).performClick();
        assertEquals("反馈内容不能为空", toast());
        EditText content = (EditText) feedback.findViewById(R.id.edt_content);
        // 205 x's, built by replacing the NULs of a new char array. The field keeps 200 of them,
        // so the counter shows 200/200.
        content.setText(new String(new char[205]).replace('\0', 'x'));
        assertEquals(200, content.length());
        assertEquals("200/200", text(feedback, R.id.tv_input_text_num));
        // The counter counts characters, the space included, which gives 5.
        content.setText("听书 卡顿");
        assertEquals("5/200", text(feedback, R.id.tv_input_text_num));
        feedback.findViewById(R.id.btn_send).performClick();
        assertEquals("联系方式不能为空", toast());
        ((EditText) feedback.findViewById(R.id.feedback_edt_contact)).setText("qq 12345");
        feedback.findViewById(R.id.btn_send).performClick();
        TestApp.until(feedback::isFinishing);
        assertEquals("感谢您的反馈", toast());
        // Reads what the server stored for the current user, to check the content, the contact and
        // the typeId the form sent.
        List<Map<String, String>> sent = HmServer.feedback(AppConfig.currentUserId);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).toString(), sent.get(0).get("content").startsWith("听书 卡顿"));
        assertEquals("qq 12345", sent.get(0).get("contact"));
        assertEquals("1", sent.get(0).get("typeId"));
    }

    /** The APK that the install prompt opens, once the download store has fetched it. */
    static File installed() {
        // A one-element array lets the lambda keep the intent it finds. Each poll takes the next
        // started activity and keeps it only if its type is the APK MIME type; otherwise the
        // earlier match stays, so other started activities are skipped.
        Intent[] install = new Intent[1];
        TestApp.until(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            install[0] = i != null && "application/vnd.android.package-archive".equals(i.getType()) ? i : install[0];
            return install[0] != null;
        });
        // The path of the intent's data URI is the downloaded file.
        return new File(install[0].getData().getPath());
    }

    @Test
    public void updatePromptAtStartAndInAboutDownloadAndInstall() throws Exception {
        MainActivity_ main = mine();
        // The update check at start has stored version code 110 from the server.
        assertEquals(110, AppConfig.updateInfo.getUpdateVersionCode());
        // the bookstore's activity dialog shows after the update prompt
        boolean prompted = false;
        // Several dialogs may be shown at start. The loop taps the update button in any showing
        // dialog that has it, and prompted becomes true if any click found it.
        for (Dialog d : ShadowDialog.getShownDialogs()) prompted |= d.isShowing() && click(d.getWindow().getDecorView(), "立即更新");
        assertTrue(prompted);
        assertTrue(installed().length() > 0);

        SettingActivity_ settings = open(main, R.id.setting_btn);
        // The update flag shows because a newer version is known.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.update_flag).getVisibility());
        AboutActivity_ about = open(settings, R.id.layout_about);
        assertEquals("V1.0", text(about, R.id.appVersion));
        about.findViewById(R.id.show_contact_phone).performClick();
        assertEquals("tel:4000000000", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.show_contact_qq).performClick();
        assertEquals("已复制到剪贴板", toast());
        // The dialog already shown is kept so the wait can tell when a new one appears.
        Dialog before = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.check_update_view).performClick();
        TestApp.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof com.iflytek.lab.dialog.AlertDialog);
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新"));
        assertTrue(installed().length() > 0);
    }

    @Test
    public void boundAccountsAndAutoBuyList() throws Exception {
        MainActivity_ main = mine();
        LoginTest.login(main);
        SettingActivity_ settings = open(main, R.id.setting_btn);
        BindAccountActivity_ bind = open(settings, R.id.layout_register);
        assertEquals(LoginTest.PHONE, text(bind, R.id.bind_phone_number));
        assertEquals(View.GONE, bind.findViewById(R.id.layout_third_party_login).getVisibility());

        // the book area stores a switch per book when chapters are bought; a first-time entry shows off
        for (String[] b : new String[][]{{"102", "星河旧梦", "false"}, {"103", "云端书简", "true"}}) {
            AutoBuyInfo info = new AutoBuyInfo();
            info.setBookId(b[0]);
            info.setBookName(b[1]);
            info.setSwitchValue("1");
            info.setFirst(Boolean.parseBoolean(b[2]));
            AutoBuyInfoManager.getInstance().saveInfo(info);
        }
        MineAccountActivity_ account = open(main, R.id.layout_account);
        AutoBuyListActivity_ autoBuy = open(account, R.id.layout_auto_buy_chapter);
        ListView list = (ListView) autoBuy.findViewById(R.id.auto_buy_list);
        View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
        assertEquals("《星河旧梦》", ((android.widget.TextView) first.findViewById(R.id.bookName)).getText().toString());
        assertTrue(((CompoundButton) first.findViewById(R.id.auto_switch)).isChecked());
        assertFalse(((CompoundButton) second.findViewById(R.id.auto_switch)).isChecked());
        // Tapping the row sets 102's stored switch from 1 to 0.
        first.findViewById(R.id.auto_buy_layout).performClick();
        assertEquals("0", AutoBuyInfoManager.getInstance().getInfoByBookId("102").getSwitchValue());
        ((CompoundButton) second.findViewById(R.id.auto_switch)).setChecked(true);
        AutoBuyInfo on = AutoBuyInfoManager.getInstance().getInfoByBookId("103");
        assertEquals("1", on.getSwitchValue());
        assertFalse(on.getFirst());
    }
}
