/*
 * Tests audio chapter downloads started from the player's download button. openPlayer goes from
 * book 101's detail page to the reader in listen mode. It then runs the player service by hand,
 * since Robolectric only records the start. openDownloads opens the download fragment from the
 * player. One test queues the current and next chapters and checks each file against silence.wav,
 * the download record and the player's button. The other stops the server so the download fails,
 * and checks that the failed chapter still blocks a second request.
 */
package com.alnedex.hmreader.app.book.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.mine.controller.DownloadManagerTest;
import com.alnedex.hmreader.common.download.DownloadConstants;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.media.AudioService_;
import com.alnedex.hmreader.common.media.PlaybackService;
import com.alnedex.hmreader.common.store.AudioDownloadRecordManager;

import hmserver.HmServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Audio chapter downloads from the player's download button (AudioDownloadFragment_, DownloadUtils, the download store). */
@RunWith(RobolectricTestRunner.class)
public class AudioDownloadTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    @Test
    public void next10QueuesTheChaptersAndThePlayerShowsThemDownloaded() throws Exception {
        BookReadActivity_ reader = openPlayer("101");
        AudioDownloadFragment fragment = openDownloads(reader);
        TestApp.until(() -> fragment.chapters != null);
        // the current chapter and the one after it, as queued (each "0.01M")
        long chapterBytes = (long) (1024 * 1024 * 0.01f);
        assertEquals(Formatter.formatFileSize(reader, 2 * chapterBytes), text(fragment, R.id.next_10_chapter_label));
        assertEquals(Formatter.formatFileSize(reader, chapterBytes), text(fragment, R.id.current_chapter_label));
        fragment.getView().findViewById(R.id.btn_download_next_10_audio_chapters).performClick();
        // The download asks for confirmation first; the confirm button is found by its
        // still_download text.
        TestApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reader.getString(R.string.still_download));
        // The toast with count 2 proves both chapters were queued before any file is checked.
        TestApp.until(() -> reader.getString(R.string.download_enqueue_success, 2).equals(ShadowToast.getTextOfLatestToast()));
        byte[] served = Files.readAllBytes(new File("stubs/server/data/files/silence.wav").toPath());
        for (AudioChapter chapter : fragment.chapters) {
            // Each chapter in the fragment's list is waited for on its own, then its stored file
            // is compared with the served bytes.
            TestApp.until(() -> DownloadManager.getInstance().isDownloaded(chapter));
            assertArrayEquals(served, Files.readAllBytes(new File(DownloadManager.getInstance().getChapterFilePath("101", chapter.getChapterId())).toPath()));
        }
        // For a book chapter the record's outer id is the book id.
        assertEquals("101", AudioDownloadRecordManager.getInstance().getRecordsByVisibility(true).get(0).getOuterId());
        // the playing chapter is now played from its file: the player shows it downloaded
        ImageView button = (ImageView) reader.audioPlayerView.findViewById(R.id.btn_download);
        // getCreatedFromResId comes from Robolectric's shadow drawable and matches only a drawable
        // loaded from that resource.
        TestApp.until(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.btn_downloaded_state);
    }

    @Test
    public void aFailedChapterStaysQueuedAndASecondQueueIsRefused() {
        BookReadActivity_ reader = openPlayer("101");
        // The server is stopped only after playback is active, so the chapter download that
        // follows cannot reach it.
        HmServer.stop();
        AudioDownloadFragment fragment = openDownloads(reader);
        fragment.getView().findViewById(R.id.btn_download_current_audio_chapter).performClick();
        TestApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reader.getString(R.string.still_download));
        AudioChapter chapter = fragment.chapter;
        // DownloadManagerTest.status looks the task up by the chapter id as a string.
        TestApp.until(() -> DownloadConstants.isStatusFailed(DownloadManagerTest.status(String.valueOf(chapter.getChapterId()))));
        assertFalse(new File(DownloadManager.getInstance().getChapterFilePath("101", chapter.getChapterId())).exists());
        AudioDownloadFragment again = openDownloads(reader);
        again.getView().findViewById(R.id.btn_download_current_audio_chapter).performClick();
        // The failed task stays in the store, so a second request for the same chapter is refused
        // with the has_download_task toast.
        assertEquals(reader.getString(R.string.has_download_task), ShadowToast.getTextOfLatestToast());
    }

    static AudioDownloadFragment openDownloads(BookReadActivity_ reader) {
        reader.audioPlayerView.findViewById(R.id.btn_download).performClick();
        // 300 ms lets the fragment transaction and its view creation run before the fragment is
        // looked up by the empty tag.
        TestApp.run(300);
        return (AudioDownloadFragment) reader.getSupportFragmentManager().findFragmentByTag("");
    }

    static String text(AudioDownloadFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The detail page's "listen", then the system's part: it runs the player service that the reader starts. */
    static BookReadActivity_ openPlayer(String bookId) {
        Activity detail = TextDownloadTest.openDetail(bookId);
        detail.findViewById(R.id.btn_listen).performClick();
        BookReadActivity_ reader = TextDownloadTest.open(shadowOf(detail).getNextStartedActivity());
        // peek waits without taking the intent; getNextStartedService then takes it.
        TestApp.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand(0, 1) passes flags 0 and start id 1, as for a first start.
        Robolectric.buildService(AudioService_.class, service).create().startCommand(0, 1);
        // Returns only once playback is active, so callers can use the player view straight away.
        TestApp.until(PlaybackService::isPlaybackActive);
        return reader;
    }
}
