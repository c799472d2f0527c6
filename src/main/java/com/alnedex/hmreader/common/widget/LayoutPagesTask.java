/*
 * Lays out the pages of every chapter held by the book view on a background thread. It then jumps
 * the view, on the UI thread, to the offset passed as the first parameter within the current
 * chapter.
 */
package com.alnedex.hmreader.common.widget;

import android.os.AsyncTask;

import com.alnedex.hmreader.app.bean.TextChapter;

class LayoutPagesTask extends AsyncTask<Integer, Void, Integer> {
    final BookView bookView;

    LayoutPagesTask(BookView bookView) {
        this.bookView = bookView;
    }

    protected Integer doInBackground(Integer... params) {
        for(int i = 0; i < this.bookView.chapters.size(); ++i) {
            TextChapter chapter = (TextChapter)this.bookView.chapters.valueAt(i);
            chapter.layoutPages();
        }

        // The first argument is returned unchanged so onPostExecute receives it as the target
        // offset; execute must be given at least one value.
        return Integer.valueOf(params[0].intValue());
    }

    protected void onPostExecute(Integer result) {
        this.onLayoutFinished(result);
    }

    protected void onLayoutFinished(Integer position) {
        this.bookView.jumpToOffset(((TextChapter) this.bookView.chapters.get(this.bookView.currentChapterId)).getChapterId(), position);
    }
}
