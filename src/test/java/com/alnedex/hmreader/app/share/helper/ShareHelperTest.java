/*
 * Checks sharing from a real book detail screen and then through ShareHelper directly. Picking QQ
 * or Weibo with no client installed only shows a toast. Picking the link option puts a share URL
 * on the clipboard, made from the book id, the app_user_id preference and a channelId parameter.
 * buildShareUrl picks the page by share type: 2 gives the article page and 3 the author page, each
 * with the id and the user.
 */
package com.alnedex.hmreader.app.share.helper;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.book.controller.BookDetailActivity_;
import com.alnedex.hmreader.app.share.bean.ShareInfo;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.iflytek.lab.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Share from the book detail screen (ShareSDK's stand-in has no client installed), and the share URLs of articles and authors. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /**
     * Reads the text of the newest toast, so each call checks the toast from the action just
     * before it.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void shareShowsNoClientAndCopiesTheLink() {
        MainActivity_ main = TestApp.start();
        Activity detail = Robolectric.buildActivity(BookDetailActivity_.class, new Intent(main, BookDetailActivity_.class).putExtra("bookId", "102"))
                .setup().get();
        TestApp.run(2000);
        detail.findViewById(R.id.btn_share).performClick();
        // Each tap on btn_share opens a new dialog, so the latest dialog is fetched again before
        // each choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.qq_layout).performClick();
        assertEquals("未安装QQ客户端", toast());
        detail.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.link_layout).performClick();
        String user = PreferenceUtils.getInstance().getString("app_user_id");
        String link = ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The link's value is passed as the assertion message, so a failure shows the full copied
        // URL.
        assertTrue(link, link.startsWith("http://127.0.0.1:8080/pages/share/book.html?bookId=102&userId=" + user + "&channelId="));

        ShareHelper helper = new ShareHelper(detail);
        ShareInfo info = new ShareInfo();
        // One ShareInfo is reused: changing only the share type from 2 to 3 switches the URL from
        // article.html?articleId=301 to author.html?authorId=301.
        info.setShareType(2);
        info.setShareId("301");
        helper.setShareInfo(info);
        assertTrue(helper.buildShareUrl().startsWith("http://127.0.0.1:8080/pages/share/article.html?articleId=301&userId=" + user));
        info.setShareType(3);
        assertTrue(helper.buildShareUrl().startsWith("http://127.0.0.1:8080/pages/share/author.html?authorId=301&userId=" + user));
        helper.shareToSinaWeibo();
        assertEquals("未安装微博客户端", toast());
    }
}
