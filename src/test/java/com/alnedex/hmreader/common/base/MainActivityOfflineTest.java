/*
 * Starts the app with no server rule, so the config request cannot succeed. Startup still falls
 * back to defaults: an empty service_url, the OSS domain from the default_oss_domain string, and
 * an all-zero user id. The splash is then hidden and the normal tab bar is shown.
 */
package com.alnedex.hmreader.common.base;

import android.view.View;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.bookstore.ui.ChannelTabFragment;
import com.alnedex.hmreader.common.util.AppConfig;
import com.iflytek.lab.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start with the server down (no TestApp.Server): its own class, as AppConfig keeps a loaded config in a static. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityOfflineTest {
    @Test
    public void startWithoutServerKeepsDefaultConfigAndStillShowsTabs() {
        MainActivity_ activity = TestApp.start();
        assertEquals("", PreferenceUtils.getInstance().getString("service_url"));
        assertEquals(activity.getString(R.string.default_oss_domain), AppConfig.getConfig().getOss());
        assertEquals("000000000000", PreferenceUtils.getInstance().getString("app_user_id"));

        assertEquals(View.GONE, activity.findViewById(R.id.layout_splash).getVisibility());
        // Five tabs, and the one at index 1 (书城) starts selected, with ChannelTabFragment placed
        // in the fragment container.
        assertEquals(5, activity.tabContainer.getChildCount());
        View store = activity.tabContainer.getChildAt(1);
        assertTrue(store.isSelected());
        assertEquals("书城", ((android.widget.TextView) store.findViewById(R.id.tabText)).getText());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof ChannelTabFragment);
    }
}
