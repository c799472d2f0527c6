/*
 * Binds one catalog row per chapter, where a chapter carries either audio data (type "2") or text
 * data (type "1"). Audio rows show name, duration and size and never show a lock. Text rows decide
 * the lock icon from the global charge switch, the book's charge mode and start-charge chapter,
 * DownloadHelper's downloaded and purchased records, and the purchasedChapters map. On either kind
 * of row, an animation marks the chapter whose id equals the book's listen chapter id. The
 * animation runs or stops according to DebugFlags.isPlaying.
 */
package com.alnedex.hmreader.app.book.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.Chapter;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.download.DownloadHelper;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.util.AppConfig;

import java.util.List;
import java.util.Map;

public class AudioCatalogAdapter extends BaseListAdapter<Chapter> {

    /**
     * Keys are chapter ids written as decimal strings. The partial-charge branch looks up one key,
     * while the full-charge branch only checks whether the map is non-empty.
     */
    Map<String,String> purchasedChapters;
    private Book book;

    public AudioCatalogAdapter(Context context, Book book, List<Chapter> chapters, Map<String,String> purchasedChapters) {
        super(context, chapters, R.layout.item_list_book_audio_catalog);
        // The stored copy of the book is preferred, so its listen chapter id and charge fields win
        // over the passed object. The passed book must not be null, because its id is read first.
        Book bookFromDb = BookManager.getInstance().queryBook(book.getBookId());
        this.book = bookFromDb == null ? book : bookFromDb;
        this.purchasedChapters = purchasedChapters;
    }

    @Override
    public void bindView(ViewHolder viewHolder, Chapter chapter, int position) {
        ImageView playingAnimation = (ImageView) viewHolder.findView(R.id.animation);
        TextView name = (TextView) viewHolder.findView(R.id.name);
        TextView time = (TextView) viewHolder.findView(R.id.time);
        TextView size = (TextView) viewHolder.findView(R.id.size);
        ImageView lock = (ImageView) viewHolder.findView(R.id.lock);

        // Stays false for a chapter that matches neither type or lacks its payload, so the
        // animation is hidden for it.
        boolean playing = false;

        if("2".equals(chapter.getType()) && chapter.getAudioChapter() != null){
            name.setText(chapter.getAudioChapter().getName());
            time.setVisibility(View.VISIBLE);
            size.setVisibility(View.VISIBLE);
            time.setText(HMApp.getInstance().getString(R.string.duration, chapter.getAudioChapter().getDuration()));
            size.setText(HMApp.getInstance().getString(R.string.audio_sum_size, chapter.getAudioChapter().getSize()));

            // An audio row plays when the book's recorded listen chapter id equals this audio
            // chapter's id.
            playing = book != null && book.getListenAudioChapterId() == chapter.getAudioChapter().getChapterId();
            lock.setVisibility(View.GONE);

        }else if("1".equals(chapter.getType()) && chapter.getTextChapter() != null){
            name.setText(chapter.getTextChapter().getName());
            time.setVisibility(View.GONE);
            size.setVisibility(View.GONE);

            // Text chapters are compared against the same listen chapter id field as audio
            // chapters.
            playing = book != null && book.getListenAudioChapterId() == chapter.getTextChapter().getChapterId();

            // A chapter index or start-charge chapter that is not a number, or a null field, lands
            // in the catch below and leaves the row unlocked.
            try {
                // The download and purchase records are keyed by book id and the parsed chapter
                // index, not the chapter id.
                boolean downloadedFlag = DownloadHelper.getInstance().isDownloaded(book.getBookId(), Integer.parseInt(chapter.getTextChapter().getChapterIndex()));
                boolean purchasedFlag = DownloadHelper.getInstance().isPurchased(book.getBookId(), Integer.parseInt(chapter.getTextChapter().getChapterIndex()));

                // Only a charge switch value of 1 enables locking; any other value shows every
                // text chapter unlocked.
                if (1 == AppConfig.getConfig().getChargeSwitch()) {
                    if ("0".equals(book.getChargeMode())) {//全免费模式
                        lock.setVisibility(View.GONE);
                    } else if ("1".equals(book.getChargeMode())) {//部分收费模式
                        // This compares chapter id, not index, against the start chapter. With a
                        // start chapter of "20", chapter id 19 stays unlocked and id 20 goes on to
                        // the checks below. An empty start value unlocks every chapter.
                        if (TextUtils.isEmpty(book.getStartChargeChapter()) || (chapter.getTextChapter().getChapterId() < Integer.parseInt(book.getStartChargeChapter()))) {//当前小说开始收费章节以前，不锁定
                            lock.setVisibility(View.GONE);
                        } else {//当前小说开始收费章节之后
                            // A local download or purchase record unlocks the chapter before any
                            // book-type rule is consulted.
                            if (downloadedFlag || purchasedFlag) {//本章节下载过或者已购买了，不锁定
                                lock.setVisibility(View.GONE);
                            } else {
                                // For these books the lock follows only the chapter's fee type:
                                // "1" locks, any other value unlocks.
                                if(book.isVt9Book()){
                                    if ("1".equals(chapter.getTextChapter().getFeeType())){
                                        lock.setVisibility(View.VISIBLE);
                                    }else{
                                        lock.setVisibility(View.GONE);
                                    }
                                }else{
                                    // The key is built from the chapter id, so chapter 25 is
                                    // unlocked only if the map holds a non-null value for "25".
                                    if(purchasedChapters != null && purchasedChapters.get(chapter.getTextChapter().getChapterId() + "") != null){
                                        lock.setVisibility(View.GONE);
                                    }else{
                                        lock.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    } else {//全收费模式
                        if (TextUtils.isEmpty(book.getStartChargeChapter()) || (chapter.getTextChapter().getChapterId() < Integer.parseInt(book.getStartChargeChapter()))) {//当前小说开始收费章节以前，不锁定
                            lock.setVisibility(View.GONE);
                        } else {//当前小说开始收费章节之后
                            if (downloadedFlag || purchasedFlag) {
                                lock.setVisibility(View.GONE);
                            } else {
                                if(book.isVt9Book()){
                                    if ("1".equals(chapter.getTextChapter().getFeeType())){
                                        lock.setVisibility(View.VISIBLE);
                                    }else{
                                        lock.setVisibility(View.GONE);
                                    }
                                }else{
                                    // Unlike the partial-charge branch, any non-empty
                                    // purchasedChapters map unlocks every chargeable chapter
                                    // without a per-chapter lookup.
                                    if(purchasedChapters != null && purchasedChapters.size() > 0){
                                        lock.setVisibility(View.GONE);
                                    }else{
                                        lock.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    lock.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // On any failure while deciding, the row falls back to showing no lock.
                e.printStackTrace();
                lock.setVisibility(View.GONE);
            }
        }

        // Only the playing row shows the animation. When DebugFlags.isPlaying is false the frame
        // list is stopped, so a paused chapter is still marked but not animated.
        if(playing){
            playingAnimation.setVisibility(View.VISIBLE);
            Drawable drawable = playingAnimation.getDrawable();
            if(drawable != null && drawable instanceof AnimationDrawable){
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                if (DebugFlags.isPlaying) {
                    animationDrawable.start();
                } else {
                    animationDrawable.stop();
                }
            }
        }else{
            playingAnimation.setVisibility(View.GONE);
        }
    }
}
