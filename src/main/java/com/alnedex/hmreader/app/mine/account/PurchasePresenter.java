/*
 * Offers two ways for one view to get a book's purchase records. One is a network fetch of page
 * "1" with page size "20000", whose callback also caches the result. The other is a background
 * read of the locally cached records.
 */
package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.profile.UserRepository;
import com.alnedex.hmreader.app.mine.view.PurchaseRecordCallback;

public class PurchasePresenter {
    UserRepository userRepo;
    PurchaseRecordCallback view;

    public PurchasePresenter(PurchaseRecordCallback view) {
        userRepo = new UserRepository();
        this.view = view;
    }

    public void loadFirstPageRecords(String bookId) {
        // Asks for up to 20000 records in a single page.
        userRepo.fetchPurchaseRecords(bookId, "1", "20000", new PurchaseRecordsCallback(this, bookId));
    }

    public void loadRecordsInBackground(String bookId) {
        userRepo.loadPurchaseRecordsAsync(bookId, new PurchaseRecordsPageCallback(this));
    }
}
