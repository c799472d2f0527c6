package com.alnedex.hmreader.app.book.download;

import c.ak;
import c.i;
import c.j;

import com.iflytek.lab.util.Logging;

import java.io.IOException;

/**
 * Either outcome advances to the next chapter, so one failed chapter never stops the run.
 */
class ChapterResponseCallback implements j {

    final ChapterDownloader owner;

    ChapterResponseCallback(ChapterDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(i call, IOException e) {
        e.printStackTrace();
        owner.downloading = false;
        Logging.d("downloadChapterContent", "failure");
        owner.loadNext();
    }

    @Override
    public void onResponse(i call, ak response) throws IOException {
        Logging.d("downloadChapterContent", "success");
        // Counted for statistics on any response, including unsuccessful HTTP status.
        owner.successCount++;
        String content = response.h().e();
        owner.saveChapter(content, response.d());
        owner.loadNext();
    }
}
