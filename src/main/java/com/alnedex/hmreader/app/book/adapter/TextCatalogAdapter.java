/*
 * Builds the text chapter catalog for one book. Each row shows the chapter name in a highlight
 * color when it is the selected chapter, and in a darker color when it is downloaded or purchased.
 * It shows a muted color otherwise. The lock icon follows the same charge rules as text rows in
 * AudioCatalogAdapter. These rules combine the charge switch, the book's charge mode and start
 * chapter, DownloadHelper's records and purchasedChapters. The three colors are resolved once in
 * the constructor.
 */
package com.alnedex.hmreader.app.book.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.TextChapterInfo;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;
import com.alnedex.hmreader.common.download.DownloadHelper;
import com.alnedex.hmreader.common.util.AppConfig;

import java.util.List;
import java.util.Map;

public class TextCatalogAdapter extends BaseListAdapter<TextChapterInfo> {

    /**
     * Keys are chapter ids as decimal strings. Partial-charge mode looks up one key, and
     * full-charge mode only tests that the map is non-empty.
     */
    Map<String,String> purchasedChapters;

    private int highlightColor;
    private int purchasedColor;
    private int lockedColor;
    /**
     * Compared with each row's chapter id. Changing it through the setter does not redraw rows by
     * itself.
     */
    public int selectedChapterId = 0;
    public Context context;
    /**
     * Must be non-null; its id is read on every bind, and a null book ends the bind in the outer
     * catch.
     */
    public Book book;


    public void setSelectedChapterId(int selectedChapterId) {
        this.selectedChapterId = selectedChapterId;
    }

    public TextCatalogAdapter(Context context, List<TextChapterInfo> info, int selectedChapterId, Book book, Map<String,String> purchasedChapters) {
        super(context, info, R.layout.item_list_text_catalog);
        this.context = context;
        this.book = book;
        this.purchasedChapters = purchasedChapters;
        this.selectedChapterId = selectedChapterId;
        // Colors are read from resources once here rather than on every bind.
        this.highlightColor = context.getResources().getColor(R.color.search_hot_red);
        this.purchasedColor = context.getResources().getColor(R.color.detail_black);
        this.lockedColor = context.getResources().getColor(R.color.gray_10);
    }

    @Override
    public void bindView(ViewHolder holder, TextChapterInfo info, int position) {
        try{
            TextView tv = (TextView) holder.findView(android.R.id.text1);
            ImageView lock = (ImageView) holder.findView(R.id.lock);
            tv.setText(info.getName());

            // A chapter index that is not a number throws here and jumps to the outer catch. That
            // skips both the color and the lock settings for this row.
            boolean downloadedFlag = DownloadHelper.getInstance().isDownloaded(book.getBookId(), Integer.parseInt(info.getChapterIndex()));
            boolean purchasedFlag = DownloadHelper.getInstance().isPurchased(book.getBookId(), Integer.parseInt(info.getChapterIndex()));

            // Selection takes precedence, so the selected chapter is highlighted even if it is
            // also downloaded or purchased.
            if (selectedChapterId == info.getChapterId()) {
                tv.setTextColor(highlightColor);
            } else {
                if(downloadedFlag || purchasedFlag){
                    tv.setTextColor(purchasedColor);
                }else{
                    tv.setTextColor(lockedColor);
                }
            }

            try {
                // Only a charge switch value of 1 enables locking; any other value unlocks every
                // row.
                if (1 == AppConfig.getConfig().getChargeSwitch()) {

                    if ("0".equals(book.getChargeMode())) {//全免费模式
                        lock.setVisibility(View.GONE);
                    } else if ("1".equals(book.getChargeMode())) {//部分收费模式
                        // This compares chapter id, not index. With a start chapter of "20",
                        // chapter id 19 stays unlocked and id 20 goes on to the checks below. An
                        // empty start value unlocks all rows.
                        if (TextUtils.isEmpty(book.getStartChargeChapter()) || (info.getChapterId() < Integer.parseInt(book.getStartChargeChapter()))) {//当前小说开始收费章节以前，不锁定
                            lock.setVisibility(View.GONE);
                        } else {//当前小说开始收费章节之后
                            // A local download or purchase record unlocks the row before any
                            // book-type rule applies.
                            if (downloadedFlag || purchasedFlag) {
                                lock.setVisibility(View.GONE);
                            } else {
                                //当前为听书点播专享版模式
                                if(book.isVt9Book()){
                                    // For these books the lock follows only the chapter's fee
                                    // type: "1" locks, anything else unlocks.
                                    if ("1".equals(info.getFeeType())){
                                        lock.setVisibility(View.VISIBLE);
                                    }else{
                                        lock.setVisibility(View.GONE);
                                    }
                                }else{
                                    // A row is unlocked only if the map has a non-null value under
                                    // its chapter id, so chapter 25 needs the key "25".
                                    if(purchasedChapters != null && purchasedChapters.get(info.getChapterId() + "") != null){
                                        lock.setVisibility(View.GONE);
                                    }else{
                                        lock.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    } else {//全收费模式
                        if (TextUtils.isEmpty(book.getStartChargeChapter()) || (info.getChapterId() < Integer.parseInt(book.getStartChargeChapter()))) {//当前小说开始收费章节以前，不锁定
                            lock.setVisibility(View.GONE);
                        } else {//当前小说开始收费章节之后
                            if (downloadedFlag || purchasedFlag) {
                                lock.setVisibility(View.GONE);
                            } else {
                                //当前为听书点播专享版模式
                                if(book.isVt9Book()){
                                    if ("1".equals(info.getFeeType())){
                                        lock.setVisibility(View.VISIBLE);
                                    }else{
                                        lock.setVisibility(View.GONE);
                                    }
                                }else{//当前为听书点播
                                    // Any non-empty purchasedChapters map unlocks every chargeable
                                    // chapter; no per-chapter key is checked in full-charge mode.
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
                e.printStackTrace();
                //无法判断是否为收费章节时不锁定
                lock.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // Failures outside the charge rules are only printed, so the row keeps whatever color
            // and lock it had.
            e.printStackTrace();
        }
    }
}
