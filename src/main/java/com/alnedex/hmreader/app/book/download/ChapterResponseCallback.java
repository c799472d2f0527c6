/*
 * Handles the HTTP result of one chapter request, and both paths hand control back to the owning
 * downloader through loadNext, so one failed chapter does not stop the run.
 */
package com.alnedex.hmreader.app.book.download;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import com.iflytek.lab.util.Logging;

import java.io.IOException;

class ChapterResponseCallback implements Callback {

    final ChapterDownloader owner;

    ChapterResponseCallback(ChapterDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        owner.downloading = false;
        Logging.d("downloadChapterContent", "failure");
        owner.loadNext();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Logging.d("downloadChapterContent", "success");
        // Counted for every response, before the body is read and before its status is checked.
        owner.successCount++;
        String content;
        try {
            content = response.body().string();
        } catch (IOException e) {
            // An error while reading the body takes the same path as a network failure.
            onFailure(call, e);
            return;
        }
        owner.saveChapter(content, response.isSuccessful());
        owner.loadNext();
    }
}
