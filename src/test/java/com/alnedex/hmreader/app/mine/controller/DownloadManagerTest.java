/*
 * Takes one article download through failure, pause, resume and deletion on the downloads screen
 * of the mine tab. The server is stopped before the download is confirmed so that it fails, and
 * restarted on 8080 before the list is opened. status() reads the row's status straight from the
 * download content provider by outer_item_id. control() returns the first row's progress control,
 * whose clicks pause and continue the item. The finished file must match the server's silence.wav
 * byte for byte.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.article.controller.ArticleDownloadTest;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.download.DownloadConstants;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.store.AudioDownloadRecordManager;
import com.iflytek.lab.widget.RoundProgressBar;

import hmserver.HmServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The downloads screen of the mine tab: downloading and downloaded lists, pause, continue, delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    @Test
    public void failedDownloadIsPausedContinuedThenListedAndDeleted() throws Exception {
        MainActivity_ main = TestApp.start();
        Article article = ArticleDownloadTest.askDownload(main);
        // Stopping the server before the confirm click makes the download fail; the row stays in
        // the store and no file is written.
        HmServer.stop();
        TestApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.still_download));
        // the failed download stays in the store, with no file
        TestApp.until(() -> DownloadConstants.isStatusFailed(status(article)));
        File file = new File(DownloadManager.getInstance().getArticleFilePath(article.getArticleId()));
        assertFalse(file.exists());

        HmServer.start(8080);
        TestApp.click(main.getWindow().getDecorView(), "我的");
        TestApp.run(300);
        main.getWindow().getDecorView().findViewById(R.id.layout_download).performClick();
        DownloadManagerActivity_ downloads = Robolectric.buildActivity(DownloadManagerActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestApp.run(500);
        ListView downloading = (ListView) downloads.findViewById(R.id.download_list);
        assertNotNull(TestApp.withText(downloading, article.getTitle()));
        control(downloading).performClick();
        // The test waits for the store status and for the control's own status, so the next click
        // acts on the paused item.
        TestApp.until(() -> DownloadConstants.isStatusPaused(status(article)) && control(downloading).getStatus() == 3);
        control(downloading).performClick();
        // off Wi-Fi the user confirms before the download goes on
        TestApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.still_download));
        // The row leaves the downloading list once the file is complete.
        TestApp.until(() -> DownloadManager.getInstance().isDownloaded(article) && downloading.getChildCount() == 0);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/silence.wav").toPath()), Files.readAllBytes(file.toPath()));

        TestApp.click(downloads.getWindow().getDecorView(), "已下载");
        TestApp.run(300);
        // The second fragment of the screen holds the downloaded records; index 1 relies on that
        // fragment order.
        ListView records = ((BaseDownloadManagerActivity.RecordListFragment) downloads.getSupportFragmentManager().getFragments().get(1)).getListView();
        assertEquals(1, records.getCount());
        records.performItemClick(records.getChildAt(0), 0, 0);
        DownloadedActivity_ downloaded = Robolectric.buildActivity(DownloadedActivity_.class, shadowOf(downloads).getNextStartedActivity()).setup().get();
        TestApp.run(500);
        ListView files = (ListView) downloaded.findViewById(R.id.download_list);
        assertNotNull(TestApp.withText(files, article.getTitle()));
        // Deleting needs edit mode, then the row selected, then delete and the confirm button, in
        // that order.
        downloaded.findViewById(R.id.btn_edit).performClick();
        TestApp.run(100);
        files.getChildAt(0).performClick();
        downloaded.findViewById(R.id.btn_delete).performClick();
        TestApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.alert_ok));
        TestApp.until(() -> !file.exists());
        // With the row gone from the store, status() returns -1, and the author's audio record is
        // gone as well.
        assertEquals(-1, status(article));
        assertNull(AudioDownloadRecordManager.getInstance().getRecord(article.getAuthorId(), "author"));
    }

    static RoundProgressBar control(ListView downloading) {
        return (RoundProgressBar) downloading.getChildAt(0).findViewById(R.id.progbar);
    }

    static int status(Article article) {
        return status(article.getArticleId());
    }

    /** The status of the item's row in the download store, -1 without a row. */
    public static int status(String outerItemId) {
        // Only the status column of rows whose outer_item_id matches is read. The first row
        // decides, and try-with-resources closes the cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(DownloadConstants.CONTENT_URI,
                new String[]{"status"}, "outer_item_id=?", new String[]{outerItemId}, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
