/*
 * Inserts download rows through the ContentResolver and polls their columns until the download
 * provider reports a final status. The first case expects a missing server file to end at status
 * 404 with no local file. The second breaks a download by stopping the server, then plants a
 * partial file. It resumes the row by setting control back to 0 and expects the server's tail to
 * be appended after the planted bytes.
 */
package com.alnedex.hmreader.common.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alnedex.hmreader.TestApp;

import hmserver.HmServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.*;

/** The download store (registered from the manifest): failures, and continuing a partial file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadProviderTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void failedUrlWritesNoFileAndContinueAsksForTheRest() throws Exception {
        File missing = new File(DownloadManager.getInstance().getArticleFilePath("none"));
        Uri failed = insert("http://127.0.0.1:8080/oss/files/none.wav", missing);
        // 404 is the HTTP status the server answered for the absent file, stored in the row's
        // status column.
        TestApp.until(() -> column(failed, "status") == 404);
        assertFalse(missing.exists());

        // a download cut off by the network keeps its bytes; continuing asks for the rest with Range
        HmServer.stop();
        File file = new File(DownloadManager.getInstance().getArticleFilePath("a1"));
        Uri row = insert("http://127.0.0.1:8080/oss/files/silence.wav", file);
        TestApp.until(() -> DownloadConstants.isStatusFailed(column(row, "status")));
        byte[] served = Files.readAllBytes(new File("stubs/server/data/files/silence.wav").toPath());
        byte[] kept = new byte[3000];
        Arrays.fill(kept, (byte) 7);
        Files.write(file.toPath(), kept);
        HmServer.start(8080);
        ContentValues resume = new ContentValues();
        resume.put("control", 0);
        resolver.update(row, resume, null, null);
        TestApp.until(() -> column(row, "status") == 200);
        // Expected bytes are the 3000 planted 7s followed by the served file from offset 3000. If
        // the whole file were fetched again, the first 3000 bytes would match the served file
        // instead. The served file must be longer than 3000 bytes for this copy.
        byte[] expected = Arrays.copyOf(kept, served.length);
        System.arraycopy(served, kept.length, expected, kept.length, served.length - kept.length);
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
        assertEquals(served.length, column(row, "total_bytes"));
    }

    /**
     * control 0 lets the row run, and the same value is written later to resume it.
     */
    private Uri insert(String url, File file) {
        ContentValues values = new ContentValues();
        values.put("uri", url);
        values.put("_data", file.getAbsolutePath());
        values.put("control", 0);
        return resolver.insert(DownloadConstants.CONTENT_URI, values);
    }

    /**
     * Returns -1 when the row is gone, which no status check below accepts.
     */
    private int column(Uri row, String name) {
        try (Cursor c = resolver.query(row, new String[]{name}, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
