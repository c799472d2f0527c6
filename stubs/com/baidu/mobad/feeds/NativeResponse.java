// Stand-in for the Baidu native ads SDK: one ad (the stand-in never delivers one).
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    String getImageUrl();

    String getTitle();

    String getDesc();

    void recordImpression(View view);

    void handleClick(View view);
}
