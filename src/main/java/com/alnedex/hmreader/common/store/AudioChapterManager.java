/*
 * Lazily created singleton over the AudioChapter DAO that stores one audio catalogue per book and
 * maps text positions to audio chapters. saveCatalog replaces a book's whole catalogue, getCatalog
 * and getChapter read it back, and findChapterByOffset picks the audio chapter whose text span
 * covers a chapter id plus a fractional offset. Most operations log their elapsed time under the
 * SQLite tag.
 */
package com.alnedex.hmreader.common.store;

import com.iflytek.lab.util.ListUtils;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.bean.AudioChapterDao;
import com.alnedex.hmreader.common.base.HMApp;

import java.util.List;

public class AudioChapterManager {

    private AudioChapterDao audioChapterDao = HMApp.getInstance().getDaoSession().getAudioChapterDao();

    private static AudioChapterManager instance;

    private AudioChapterManager(){

    }

    public static AudioChapterManager getInstance(){
        if (instance == null){
            instance = new AudioChapterManager();
        }
        return instance;
    }

    /**
     * 保存目录
     */
    public void saveCatalog(List<AudioChapter> audioChapters){
        if (!ListUtils.isEmpty(audioChapters)){
            // The whole list is treated as one book's catalogue, keyed by the first chapter's book
            // id; that book's old rows are deleted first so repeated saves don't duplicate
            // chapters.
            String bookId = audioChapters.get(0).getBookId();
            deleteCatalog(bookId);

            long start = System.currentTimeMillis();
            // Inserts every row in one transaction, separate from the delete transaction above.
            audioChapterDao.saveInTx(audioChapters);
            Logging.d("[SQLite]", "[AUDIO_CHAPTER] save book's audio catalog (bookId:" + bookId + ") cast " +
                    (System.currentTimeMillis() - start) + "ms");
        }
    }

    public void deleteCatalog(String bookId){
        // A blank book id deletes nothing, so saveCatalog clears no rows when the first chapter
        // has no book id.
        if (!StringUtils.isBlank(bookId)){
            long start = System.currentTimeMillis();
            List<AudioChapter> audioChapters = audioChapterDao.queryBuilder().where(AudioChapterDao.Properties.BookId.eq(bookId)).list();
            audioChapterDao.deleteInTx(audioChapters);
            Logging.d("[SQLite]", "[AUDIO_CHAPTER] delete book's audio catalog (bookId:" + bookId + ") cast " +
                    (System.currentTimeMillis() - start) + "ms");
        }
    }

    public long countChapters(String bookId) {
        // A blank id yields 0 without querying.
        return StringUtils.isBlank(bookId) ? 0 : audioChapterDao.queryBuilder().
                where(AudioChapterDao.Properties.BookId.eq(bookId)).count();
    }

    public List<AudioChapter> getCatalog(String bookId){
        // Returns null for a blank book id; otherwise the query's result list.
        List<AudioChapter> audioChapters = null;
        if (!StringUtils.isBlank(bookId)){
            long start = System.currentTimeMillis();
            audioChapters = audioChapterDao.queryBuilder().where(AudioChapterDao.Properties.BookId.eq(bookId)).list();
            Logging.d("[SQLite]", "[AUDIO_CHAPTER] query book's audio catalog (bookId:" + bookId + ") cast " +
                    (System.currentTimeMillis() - start) + "ms");
        }
        return audioChapters;
    }

    public AudioChapter getChapter(String bookId, int audioChapterId){
        AudioChapter audioChapter = null;
        if (!StringUtils.isBlank(bookId)){

            long start = System.currentTimeMillis();
            List<AudioChapter> audioChapters = audioChapterDao.queryBuilder().where(
                    AudioChapterDao.Properties.BookId.eq(bookId),
                    AudioChapterDao.Properties.ChapterId.eq(audioChapterId)
            ).list();

            // Timing is logged only on a hit; a miss returns null without logging.
            if (!ListUtils.isEmpty(audioChapters)){
                Logging.d("[SQLite]", "[AUDIO_CHAPTER] query book's audio chapter (bookId:" + bookId +
                        ", audioChapterId:" + audioChapterId + ") cast " + (System.currentTimeMillis() - start) + "ms");
                audioChapter = audioChapters.get(0);
            }
        }
        return audioChapter;

    }
    /**
     * Positions are compared as chapterId + offset: text chapter 5 at offset 0.4 gives 5.4, which
     * falls in an audio chapter spanning 5 + 0.0 to 5 + 0.5 but not in one spanning 5 + 0.5 to 6 +
     * 0.2.
     */
    public AudioChapter findChapterByOffset(String bookId,int textChapterId, float offset){

        long start = System.currentTimeMillis();
        // Narrows the search to audio chapters whose text-chapter range includes textChapterId.
        List<AudioChapter> audioChapters = audioChapterDao.queryBuilder().where(
                AudioChapterDao.Properties.BookId.eq(bookId),
                AudioChapterDao.Properties.StartTextChapterId.le(textChapterId),
                AudioChapterDao.Properties.EndTextChapterId.ge(textChapterId)
        ).list();

        if(ListUtils.isEmpty(audioChapters)){
            return null;
        }

        // A single candidate is returned without checking the offset or parsing its offset
        // strings.
        if(audioChapters.size() == 1){
            return audioChapters.get(0);
        }

        float contentOffset;
        try {
            for(AudioChapter audioChapter : audioChapters){
                contentOffset = textChapterId + offset;
                // Offsets are stored as strings; a null or unparseable one throws, which is caught
                // below and ends the search with null even if a later candidate would match.
                float start_offset = Float.parseFloat(audioChapter.getStartTextChapterOffset()) + audioChapter.getStartTextChapterId();
                float end_offset = Float.parseFloat(audioChapter.getEndTextChapterOffset()) + audioChapter.getEndTextChapterId();

                // Bounds are inclusive, so a position exactly on a shared boundary goes to the
                // first candidate in query order.
                if(start_offset <= contentOffset && end_offset >= contentOffset){
                    Logging.d("[SQLite]", "[AUDIO_CHAPTER] query audio chapter according book(" +  bookId + "), textChapterId(" + textChapterId + ") and offset(" + offset + ") cast " +
                            (System.currentTimeMillis() - start) + "ms");

                    return audioChapter;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Reached when no candidate covers the position or parsing failed.
        return null;
    }
}
