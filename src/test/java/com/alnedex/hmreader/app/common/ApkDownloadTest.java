package com.alnedex.hmreader.app.common;

import android.content.Intent;
import android.webkit.WebView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.common.base.MainActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** An ad's APK from the bookstore page: downloaded into cache/temp by the download store, then the installer is asked. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    @Test
    public void downloadAdIsFetchedAndInstalled() {
        MainActivity_ main = TestApp.start();
        WebView web = (WebView) main.getWindow().getDecorView().findViewById(R.id.webView);
        // The bridge the page's script sees under the name "Client".
        JSInterface js = (JSInterface) shadowOf(web).getJavascriptInterface("Client");
        // the page's script reports the click on a download ad
        js.clickReport("{\"adType\":\"2\",\"adKey\":\"k1\",\"title\":\"听书助手\",\"packageName\":\"com.example.listen\","
                + "\"landingUrl\":\"http://127.0.0.1:8080/oss/apk/listen-1.0.0.apk\"}");
        // off Wi-Fi the user is asked first
        TestApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.install_now));
        // The APK is saved under the package name in cache/temp.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "temp/com.example.listen.apk");
        // Peek rather than take, so intents other than the installer's are not consumed while
        // polling.
        TestApp.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getAction()));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // The length of the body the server sends, so an equal size shows the whole file was
        // written.
        assertEquals("stand-in package listen-1.0.0.apk".length(), apk.length());
        // the page hears that the download finished (event 2) and the install began (event 3)
        TestApp.until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("\"eventType\":\"3\""));
    }
}
