/*
 * Logs in with a phone code through the login screen opened from the mine card, then checks what
 * the login changes: member flag, stored user, one broadcast, the mine card and the balance. A
 * second test shows that a wrong code and a third-party button leave the user logged out, and a
 * third logs out from the settings. login() is shared by two tests. The code it types is read back
 * from the server by phone number.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.mine.profile.UserRepository;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.util.AppConfig;
import com.facebook.drawee.view.SimpleDraweeView;

import hmserver.HmServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.alnedex.hmreader.app.mine.controller.MineTabTest.mine;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.open;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.text;
import static com.alnedex.hmreader.app.mine.controller.MineTabTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login by phone code from the mine card, a wrong code, third-party login, and logout in the settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The same number is typed into the form and used to read the issued code back from the
     * server.
     */
    static final String PHONE = "13800138000";
    @Rule public TestApp.Server server = new TestApp.Server();

    /** From the mine card: asks for a code, then logs in with it. */
    static LoginActivity_ login(MainActivity_ main) throws Exception {
        // The screen is opened from the mine card. The test waits until the server has issued a
        // code, types it, and returns once the login screen is finishing.
        LoginActivity_ login = open(main, R.id.layout_user);
        ((EditText) login.findViewById(R.id.edt_phone_num)).setText(PHONE);
        login.findViewById(R.id.btn_get_code).performClick();
        TestApp.until(() -> HmServer.phoneCode(PHONE) != null);
        ((EditText) login.findViewById(R.id.edt_code)).setText(HmServer.phoneCode(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        TestApp.until(login::isFinishing);
        return login;
    }

    @Test
    public void phoneLoginStoresUserAndTellsTheScreens() throws Exception {
        MainActivity_ main = mine();
        List<String> got = new ArrayList<>();
        // The receiver is registered before login so the LOGIN_SUCCESS local broadcast can be
        // counted; exactly one is expected.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        }, new IntentFilter("com.iflytek.ggread.action.LOGIN_SUCCESS"));
        login(main);
        assertTrue(AppConfig.isMember);
        assertEquals(1, got.size());
        assertEquals(PHONE, new UserRepository().getLocalUser().getPhoneNum());
        // the mine card shows the user, with the default avatar for a blank one
        assertEquals(AppConfig.user.getUserNickName(), text(main, R.id.nickName));
        assertEquals(View.GONE, main.findViewById(R.id.btn_login).getVisibility());
        String avatar = ((SimpleDraweeView) main.findViewById(R.id.avatar_cover_iv)).getController().toString();
        assertTrue(avatar, avatar.contains("/2130837605"));
        // the login's reward reaches the balance that the card loads next
        TestApp.until(() -> HmServer.balance(AppConfig.user.getUserId()) == 50);
        // shown again (another tab, then this one), the card reloads the balance, with the VT9 part for members
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabLayout);
        // Switching to the first tab and back to the last one shows the mine card again, which
        // makes it reload; " / " at the start of the VT9 text shows that the reload has finished.
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        TestApp.until(() -> text(main, R.id.vt9balance_tv).startsWith(" / "));
        assertEquals("50书币", text(main, R.id.balance_tv));
        // the card then opens the profile
        assertTrue(open(main, R.id.layout_user) instanceof MineInformationActivity_);
    }

    @Test
    public void wrongCodeAndThirdPartyLoginStayLoggedOut() throws Exception {
        MainActivity_ main = mine();
        LoginActivity_ login = open(main, R.id.layout_user);
        ((EditText) login.findViewById(R.id.edt_phone_num)).setText(PHONE);
        login.findViewById(R.id.btn_get_code).performClick();
        TestApp.until(() -> HmServer.phoneCode(PHONE) != null);
        assertEquals("验证码已发送", toast());
        ((EditText) login.findViewById(R.id.edt_code)).setText("x" + HmServer.phoneCode(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        TestApp.until(() -> "登录失败，请检查验证码".equals(toast()));
        assertFalse(AppConfig.isMember);
        assertFalse(login.isFinishing());
        assertNull(new UserRepository().getLocalUser());

        // The third-party button only shows a toast when the client app is missing, so membership
        // stays off.
        login.findViewById(R.id.login_weixin).performClick();
        assertEquals("未安装客户端，暂不能使用该方式登录", toast());
        assertFalse(AppConfig.isMember);
    }

    @Test
    public void logoutInSettings() throws Exception {
        MainActivity_ main = mine();
        login(main);
        SettingActivity_ settings = open(main, R.id.setting_btn);
        assertEquals("账号绑定", text(settings, R.id.registerTv));
        // layout_change logs the user out. After the 500 ms run the member flag is off, the user
        // is null, the login screen has been started, the mine card's login button is visible
        // again and the label reads "注册/登录".
        settings.findViewById(R.id.layout_change).performClick();
        TestApp.run(500);
        assertFalse(AppConfig.isMember);
        assertNull(AppConfig.user);
        assertEquals(LoginActivity_.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login).getVisibility());
        assertEquals("注册/登录", text(settings, R.id.registerTv));
    }
}
