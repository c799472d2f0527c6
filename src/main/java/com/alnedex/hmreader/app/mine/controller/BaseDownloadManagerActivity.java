/*
 * Puts two tabs in a ViewPager, running downloads and finished ones, and shows the free space of
 * the app's external files directory below them. DownloadAudioLengthReceiver also calls
 * refreshCapacity(), so the figure follows download progress. The nested RecordListFragment reads
 * the visible download records from AudioDownloadRecordManager and opens DownloadedActivity_ for a
 * tapped record.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.AudioDownloadRecord;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.store.AudioDownloadRecordManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads: running tasks and downloaded files, with the free storage.
 */
public class BaseDownloadManagerActivity extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView capacityText;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DownloadManagerActivity_.class));
    }

    public void afterViews() {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new DownloadingFragment() : new RecordListFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.download_downloading : R.string.download_downloaded);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // The capacity is read once here, after the tabs are set; later updates come from calls to
        // refreshCapacity() made elsewhere.
        refreshCapacity();
    }

    void refreshCapacity() {
        File dir = getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; the text then
        // reports zero free bytes.
        long free = dir != null ? dir.getUsableSpace() : 0;
        // Formatter turns the byte count into a short localized size, such as 1.5 GB, which is
        // placed into the download_capacity string.
        capacityText.setText(getString(R.string.download_capacity, Formatter.formatFileSize(this, free)));
    }

    @Override
    protected String getPageName() {
        return "PAGE_DOWNLOAD";
    }

    /**
     * The books and authors with downloaded audio; a tap lists the record's files.
     */
    public static class RecordListFragment extends ListFragment {
        /**
         * Kept so that a click position maps back to its record; the titles are built from it in
         * the same order.
         */
        List<AudioDownloadRecord> records;

        /** Loaded each time it shows (its tab, or back from a record's files): downloads finish and get deleted meanwhile. */
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // ViewPager can set the hint before the fragment is resumed, when its views may not
            // exist yet; onResume does the load in that case.
            if (isVisibleToUser && isResumed()) {
                load();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            load();
        }

        private void load() {
            records = AudioDownloadRecordManager.getInstance().getRecordsByVisibility(true);
            List<String> titles = new ArrayList<>();
            for (AudioDownloadRecord record : records) {
                titles.add(record.getOuterTitle());
            }
            setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
            // The empty text shows when records is empty.
            setEmptyText(getString(R.string.empty_download));
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            // The record travels in the intent as an extra, so it must be Parcelable or
            // Serializable.
            startActivity(new Intent(getActivity(), DownloadedActivity_.class).putExtra("record", records.get(position)));
        }
    }
}
