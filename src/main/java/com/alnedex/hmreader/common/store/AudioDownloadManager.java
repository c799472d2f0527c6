/*
 * Keeps audio download rows in a content provider in step with their AudioDownloadRecord entries,
 * matching rows by outer id and outer type. deleteRecord reads the stored file paths and hands
 * them to a FileDeleter thread. It then deletes the rows and calls refreshRecordVisibility, which
 * uses the two count methods to decide whether the record entry is removed or only hidden. One
 * shared instance is created on the first getInstance call and reused after that.
 */
package com.alnedex.hmreader.common.store;

import android.content.ContentResolver;
import android.database.Cursor;

import com.alnedex.hmreader.app.bean.AudioDownloadRecord;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.download.AudioDownloadUris;
import com.alnedex.hmreader.common.download.DownloadConstants;

import java.util.ArrayList;
import java.util.List;

public class AudioDownloadManager {

    private static AudioDownloadManager instance;

    public static AudioDownloadManager getInstance() {
        if (instance == null) {
            instance = new AudioDownloadManager();
        }
        return instance;
    }

    private AudioDownloadManager() {

    }

    /**
     * Returns how many audio rows share the record's outer id and type, or 0 when the provider
     * returns no cursor.
     */
    public int countAudioRecords(AudioDownloadRecord record) {
        ContentResolver cr = HMApp.getInstance().getContentResolver();
        Cursor cursor = cr.query(AudioDownloadUris.CONTENT_URI, null,
                "outer_id=? AND outer_type=?",
                new String[]{record.getOuterId(), record.getOuterType()}, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Same count as countAudioRecords, but taken over the general download table.
     */
    public int countDownloadRecords(AudioDownloadRecord record) {
        ContentResolver cr = HMApp.getInstance().getContentResolver();
        Cursor cursor = cr.query(DownloadConstants.CONTENT_URI, null,
                "outer_id=? AND outer_type=?",
                new String[]{record.getOuterId(), record.getOuterType()}, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    public void deleteRecord(AudioDownloadRecord record) {
        ContentResolver cr = HMApp.getInstance().getContentResolver();
        Cursor cursor = cr.query(AudioDownloadUris.CONTENT_URI, new String[]{"_data"},
                "outer_id=? AND outer_type=?",
                new String[]{record.getOuterId(), record.getOuterType()}, null);
        if (cursor != null) {
            List<String> paths = new ArrayList<String>();
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(cursor.getColumnIndex("_data")));
            }
            // File removal runs off the calling thread and starts before the rows are deleted;
            // both steps work from the paths read here.
            new Thread(new FileDeleter(this, paths)).start();
            cursor.close();
        }
        cr.delete(AudioDownloadUris.CONTENT_URI,
                "outer_id=? AND outer_type=?",
                new String[]{record.getOuterId(), record.getOuterType()});

        refreshRecordVisibility(record);
    }

    /**
     * Runs after the rows are deleted, so the counts show only what remains. Example: 0 audio rows
     * and 0 download rows delete the record entry. 0 audio rows and 2 download rows keep the entry
     * but set it invisible. If any audio rows are left, nothing changes.
     */
    private void refreshRecordVisibility(AudioDownloadRecord record) {
        int audioCount = countAudioRecords(record);
        int downloadCount = countDownloadRecords(record);

        if (audioCount == 0) {
            AudioDownloadRecord withId = AudioDownloadRecordManager.getInstance().getRecord(record.getOuterId(), record.getOuterType());
            if (withId != null) {
                if (downloadCount == 0) {
                    AudioDownloadRecordManager.getInstance().deleteRecord(withId);
                } else {
                    withId.setVisibility(false);
                    AudioDownloadRecordManager.getInstance().updateRecord(withId);
                }
            }

        }
    }
}
