package com.alnedex.hmreader.common.tts;

import android.app.Notification;
import android.content.Intent;
import android.view.View;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.book.controller.BookReadActivity_;
import com.alnedex.hmreader.app.book.controller.RechargeActivity;
import com.alnedex.hmreader.common.media.AudioService_;
import com.alnedex.hmreader.common.media.PlaybackServiceTest;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.store.BookManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Listening by text-to-speech: TTSService (TTSService_) through TtsPlayer and the speech stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestApp.Telephony.class)
public class TTSServiceTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    @After
    public void end() throws Exception {
        TestApp.end();
    }

    /** The reader listening to book 102: its one audio chapter ends, the second chapter has no audio (2004), TTS reads it. */
    static BookReadActivity_ reading() {
        PlaybackServiceTest.served("102/1.wav");
        BookReadActivity_ reader = PlaybackServiceTest.listen("102").get();
        TestApp.playUntil(() -> TTSService.isRunning() && TTSService.currentChapter.getChapterId() == 2 && DebugFlags.enableDebug);
        return reader;
    }

    private final Set<String> screens = new HashSet<>();

    /** Whether a screen of the class was started (by the app's code, since this test began). */
    boolean started(Class<?> screen) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) screens.add(i.getComponent().getClassName());
        }
        return screens.contains(screen.getName());
    }

    @Test
    public void theReaderListensSentenceBySentenceAndStopsAtThePaidChapter() {
        BookReadActivity_ reader = reading();
        View player = reader.findViewById(R.id.book_player_controller);
        TTSService_ service = TestApp.service(TTSService_.class);
        assertNull(TestApp.service(AudioService_.class));
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("星河旧梦", shadowOf(n).getContentTitle());
        assertEquals(BookReadActivity_.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("第二章 旧信", shadowOf(n).getContentText());
        // the synthesizer's progress moves the highlight in the reader's text to the sentence being spoken
        TestApp.playUntil(() -> PlaybackServiceTest.highlighted(player).trim().equals("收信人的名字，和她外婆的一模一样"));
        Book saved = BookManager.getInstance().queryBook("102");
        assertEquals(Book.BOOK_READ_TYPE_TTS, saved.getReadType());
        assertEquals(2, saved.getReadTextChapterId());
        // the next chapter is paid: listening stops at the purchase check (a guest without balance goes to recharge)
        TestApp.playUntil(() -> started(RechargeActivity.class));
        TestApp.play(500);
        assertFalse(DebugFlags.enableDebug);
        assertEquals(3, TTSService.currentChapter.getChapterId());
    }
}
