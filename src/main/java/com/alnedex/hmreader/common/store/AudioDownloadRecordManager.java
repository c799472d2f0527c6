/*
 * Lazily created singleton over the download-record DAO, where a record is identified by its outer
 * id and outer type. saveRecord upserts by that pair and carries over the stored row id and
 * visibility flag, and the list query returns records of one visibility, newest download first.
 */
package com.alnedex.hmreader.common.store;

import com.iflytek.lab.util.ListUtils;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.AudioDownloadRecord;
import com.alnedex.hmreader.app.bean.AudioDownloadRecordDao;
import com.alnedex.hmreader.common.base.HMApp;

import java.util.List;

public class AudioDownloadRecordManager {

    private AudioDownloadRecordDao audioDownloadRecordDao = HMApp.getInstance().getDaoSession().getAudioDownloadRecordDao();
    private static AudioDownloadRecordManager instance;

    private AudioDownloadRecordManager(){}

    public static AudioDownloadRecordManager getInstance(){
        if (instance == null){
            instance = new AudioDownloadRecordManager();
        }
        return instance;
    }

    public void saveRecord(AudioDownloadRecord record){
        // If either key is empty, getRecord finds no match and the record is inserted as new.
        AudioDownloadRecord localRecord = getRecord(record.getOuterId(), record.getOuterType());
        if (localRecord != null){
            record.setVisibility(localRecord.getVisibility());
            // Copying the row id makes update target the stored row instead of adding a second row
            // for the same pair.
            record.setId(localRecord.getId());
            updateRecord(record);
        }else{
            // New records start visible (the download list shows visible records); later saves keep it.
            record.setVisibility(true);
            audioDownloadRecordDao.insert(record);
        }
    }

    public List<AudioDownloadRecord> getRecordsByVisibility(boolean visibility){
        // Sorted by LastDownloadTime descending, so the most recently downloaded record comes
        // first.
        return audioDownloadRecordDao.queryBuilder().where(
                AudioDownloadRecordDao.Properties.Visibility.eq(visibility)
                )
                .orderDesc(AudioDownloadRecordDao.Properties.LastDownloadTime)
                .list();
    }

    public AudioDownloadRecord getRecord(String outerId, String outerType){
        if (!StringUtils.isEmpty(outerId) && !StringUtils.isEmpty(outerType)){
            List<AudioDownloadRecord> records = audioDownloadRecordDao.queryBuilder()
                    .where(
                    AudioDownloadRecordDao.Properties.OuterId.eq(outerId),
                    AudioDownloadRecordDao.Properties.OuterType.eq(outerType)
                    ).list();
            if (!ListUtils.isEmpty(records)){
                // If several rows share the pair, the first returned is used.
                return records.get(0);
            }
        }
        return null;
    }

    public void updateRecord(AudioDownloadRecord record){
        // Matches on the record's row id, so the record must carry a stored id.
        audioDownloadRecordDao.update(record);
    }

    public void deleteRecord(AudioDownloadRecord record){
        audioDownloadRecordDao.delete(record);
    }
}
