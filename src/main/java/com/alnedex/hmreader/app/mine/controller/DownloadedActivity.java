/*
 * Titles the screen with the record's outer title and adds a DownloadRecordFragment, which gets
 * the record under "record" in its arguments.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.os.Bundle;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.AudioDownloadRecord;
import com.alnedex.hmreader.common.base.BaseActivity;

/**
 * The downloaded files of one book or author.
 */
public class DownloadedActivity extends BaseActivity {
    AudioDownloadRecord record;

    /**
     * record must be set before this runs; a null record fails at getOuterTitle().
     */
    public void initViews() {
        setHeaderTitle(record.getOuterTitle());
        DownloadRecordFragment fragment = new DownloadRecordFragment();
        Bundle args = new Bundle();
        args.putParcelable("record", record);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commit();
    }
}
