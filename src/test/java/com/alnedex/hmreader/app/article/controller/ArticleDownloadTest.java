/*
 * Drives an article audio download end to end under Robolectric. askDownload opens the articles
 * tab and waits for the list to fill. It then opens the first row's more sheet, taps download and
 * stops at the AlertDialog that follows. The test confirms that dialog and waits until
 * DownloadManager reports the article downloaded. It then compares the stored file byte for byte
 * with stubs/server/data/files/silence.wav and checks the download record.
 */
package com.alnedex.hmreader.app.article.controller;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.common.base.MainActivity_;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.store.AudioDownloadRecordManager;
import com.iflytek.lab.dialog.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

/** The article audio download from an article's "more" sheet in the articles tab. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDownloadTest {
    /**
     * The TestApp.Server rule applies around each test in this class.
     */
    @Rule
    public TestApp.Server server = new TestApp.Server();

    @Test
    public void moreSheetDownloadsTheArticleAudio() throws Exception {
        MainActivity_ main = TestApp.start();
        Article article = askDownload(main);
        TestApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.still_download));
        // The path is computed first, but the file is only read after isDownloaded turns true, so
        // a partly written file is never compared.
        File file = new File(DownloadManager.getInstance().getArticleFilePath(article.getArticleId()));
        TestApp.until(() -> DownloadManager.getInstance().isDownloaded(article));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/silence.wav").toPath()), Files.readAllBytes(file.toPath()));
        // The first visible download record carries the article's author id as its outer id, not
        // the article id.
        assertEquals(article.getAuthorId(), AudioDownloadRecordManager.getInstance().getRecordsByVisibility(true).get(0).getOuterId());
    }

    /** The articles tab, the first article's "more" sheet, its download: returns at the off-Wi-Fi question. */
    public static Article askDownload(MainActivity_ main) {
        TestApp.click(main.getWindow().getDecorView(), "文章");
        // list returns null until a view with R.id.more is inflated inside a ListView, so both
        // checks are needed before rows can be used.
        TestApp.until(() -> list(main) != null && list(main).getChildCount() > 0);
        list(main).getChildAt(0).findViewById(R.id.more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_download).performClick();
        TestApp.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The item is read from the adapter at position 0, the same row whose sheet was used.
        return (Article) list(main).getAdapter().getItem(0);
    }

    static ListView list(MainActivity_ main) {
        View more = main.getWindow().getDecorView().findViewById(R.id.more);
        // Climbs parent by parent from the first R.id.more view; at the root getParent is not a
        // View, which ends the loop and gives null.
        for (View v = more; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof ListView) return (ListView) v;
        }
        return null;
    }
}
