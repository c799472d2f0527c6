/*
 * Logs a user in, opens the profile screen from the card, and edits it as a user would. It then
 * checks the server's record through MineTabTest.get and the labels on the screen. Dialogs are
 * reached through ShadowDialog.getLatestDialog. Server writes are asynchronous, so each check
 * first waits with TestApp.until or TestApp.run.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.util.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.alnedex.hmreader.app.mine.controller.MineTabTest.click;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.get;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.mine;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.open;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.text;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile, opened from the card of a logged-in user: each field is a PUT to user/update, the avatar an upload. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule public TestApp.Server server = new TestApp.Server();

    static MineInformationActivity_ profile() throws Exception {
        MainActivity_ main = mine();
        // Logs in first, so the card click opens the profile screen rather than the login screen.
        LoginTest.login(main);
        return open(main, R.id.layout_user);
    }

    static String user() throws Exception {
        // Reads the server's stored record for the current user. The tests search its JSON text
        // for the values written.
        return get("user?userId=" + AppConfig.user.getUserId());
    }

    @Test
    public void fieldsGoToTheServer() throws Exception {
        MineInformationActivity_ a = profile();
        EditText nickname = (EditText) a.findViewById(R.id.nickname);
        // Focus is moved away after the text is set. The nickname is acted on when the field loses
        // focus.
        nickname.requestFocus();
        nickname.setText("小明");
        a.findViewById(R.id.personality_edit).requestFocus();
        a.findViewById(R.id.layout_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_male).performClick();
        a.findViewById(R.id.layout_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 4 becomes May and is stored as "1990-05-01".
        date.updateDate(1990, 4, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.run(100);
        a.findViewById(R.id.layout_area).performClick();
        // Lets the area dialog appear before its positive button is pressed with its first
        // selection, which becomes "北京 北京".
        TestApp.run(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the region, the last field edited, before the whole record is read.
        TestApp.until(() -> {
            try {
                return user().contains("\"region\":\"北京 北京\"");
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so IO failures are rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        });
        String u = user();
        assertTrue(u, u.contains("\"nickName\":\"小明\"") && u.contains("\"sex\":\"1\"") && u.contains("\"birthday\":\"1990-05-01\""));
        assertEquals("男", text(a, R.id.sex));
        assertEquals("1990-05-01", text(a, R.id.birthday));
        assertEquals("北京 北京", text(a, R.id.area));
    }

    @Test
    public void avatarIsCroppedSavedAndUploaded() throws Exception {
        MineInformationActivity_ a = profile();
        a.findViewById(R.id.avatar_cover_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Chooses the gallery option by its label in the dialog's view tree.
        assertTrue(click(dialog.getWindow().getDecorView(), "相册"));
        ShadowActivity shadow = shadowOf(a);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // Answering the pick with a content URI makes the screen start the crop request.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop is asked for a 240-pixel output, and the result sent back is a 240 by 240
        // bitmap in the "data" extra.
        assertEquals(240, crop.getIntExtra("outputX", 0));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)));
        TestApp.until(() -> "头像上传成功".equals(toast()));
        assertTrue(AppConfig.user.getUserAvatar().startsWith("file://") && AppConfig.user.getUserAvatar().endsWith(".jpg"));
        assertTrue(user().contains("\"iconUrl\":\"/avatar/"));
    }

    @Test
    public void emptyNicknameAndFutureBirthdayAreRefused() throws Exception {
        MineInformationActivity_ a = profile();
        // Kept so the refused edit can be checked against the name the server already had.
        String name = AppConfig.user.getUserNickName();
        EditText nickname = (EditText) a.findViewById(R.id.nickname);
        nickname.requestFocus();
        nickname.setText("");
        a.findViewById(R.id.personality_edit).requestFocus();
        // Clearing the nickname and leaving the field is refused with a toast.
        assertEquals("昵称不能为空", toast());
        a.findViewById(R.id.layout_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // January 1 of next year is always after today, whatever the current date.
        date.updateDate(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1, 0, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.run(100);
        assertEquals("生日不能晚于今天", toast());
        // Gives any request time to reach the server, so the check below sees that nothing was
        // written.
        TestApp.run(500);
        String u = user();
        // The name is unchanged and the birthday is still empty, so neither refused value was
        // sent.
        assertTrue(u, u.contains("\"nickName\":\"" + name + "\"") && u.contains("\"birthday\":\"\""));
    }
}
