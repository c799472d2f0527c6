package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.profile.PushMessageStore;
import com.alnedex.hmreader.app.mine.view.PushMessageView;

/**
 * Loads push messages for a view and can clear them from the store.
 */
public class PushMessagePresenter {

    PushMessageView view;
    private PushMessageStore repository;

    public PushMessagePresenter(PushMessageView view) {
        this.view = view;
        repository = new PushMessageStore();
    }

    public void loadPushMessages() {
        repository.loadPushMessagesAsync(new PushMessageCallback(this));
    }

    public void cancelPushMessages() {
        // The repository is always set in the constructor, so this check never fails.
        if (repository != null) {
            repository.clearPushMessages();
        }
    }

}
