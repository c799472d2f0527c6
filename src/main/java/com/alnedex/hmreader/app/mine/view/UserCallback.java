/*
 * Listener with start, finish and show signals and the loaded User; it has no error stage.
 */
package com.alnedex.hmreader.app.mine.view;

import com.alnedex.hmreader.app.bean.User;

public interface UserCallback {
       void onStart();
       void onFinish();
       void onShow();
       void onLoaded(User user);
}
