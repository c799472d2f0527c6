/*
 * Holds the state shared with UniqueIdCallback: a weak reference to the view, the repository, a
 * retry counter, and the completed and start-notified flags that the callback reads and resets.
 */
package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.profile.UserRepository;
import com.alnedex.hmreader.app.mine.view.ReportCallback;

import java.lang.ref.WeakReference;

public class UniqueIdFetcher {

    WeakReference<ReportCallback> viewRef;
    UserRepository repository;
    int retryCount;
    boolean completed = false, startNotified = false;

    public UniqueIdFetcher(ReportCallback reportCallback) {
        this.viewRef = new WeakReference<>(reportCallback);
        repository = new UserRepository();
    }

    public void fetchUniqueId(String uniqueParam) {
        UniqueIdCallback callback = new UniqueIdCallback(this, uniqueParam);
        repository.queryPhoneInfo(callback, uniqueParam);
    }


}
