/*
 * Requests the wallet balance through WalletApi only when AppConfig.isChargeEnabled() allows it,
 * and hands the result to BalanceCallback. Otherwise loadBalance does nothing and the view gets no
 * callbacks at all.
 */
package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.profile.WalletApi;
import com.alnedex.hmreader.common.util.AppConfig;

public class BalancePresenter {

    com.alnedex.hmreader.app.mine.view.BalanceCallback view;
    WalletApi repository;

    public BalancePresenter(com.alnedex.hmreader.app.mine.view.BalanceCallback view) {
        this.view = view;
        repository = new WalletApi();
    }

    public void loadBalance() {
        if (AppConfig.isChargeEnabled()) {
            repository.getBalance(new BalanceCallback(this));
        }
    }

}
