/*
 * Loads push messages asynchronously from PushMessageStore into the view through
 * PushMessageCallback, and clears them directly on the store.
 */
package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.profile.PushMessageStore;

public class PushMessagePresenter {

    com.alnedex.hmreader.app.mine.view.PushMessageCallback view;
    private PushMessageStore repository;

    public PushMessagePresenter(com.alnedex.hmreader.app.mine.view.PushMessageCallback view) {
        this.view = view;
        repository = new PushMessageStore();
    }

    public void loadPushMessages() {
        repository.loadPushMessagesAsync(new PushMessageCallback(this));
    }

    public void cancelPushMessages() {
        if (repository != null) {
            // No callback is passed, so the view gets no notice of the clear.
            repository.clearPushMessages();
        }
    }

}
