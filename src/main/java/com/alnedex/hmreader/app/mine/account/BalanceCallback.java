/*
 * Applies a wallet balance response from BalancePresenter to the shared AppConfig state, saves the
 * user locally and reports request stages to the view. The vt9 balance decides AppConfig.isAdShown
 * and the user's vt9 marker, and a failure clears both.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.BalanceInfo;
import com.alnedex.hmreader.app.bean.User;
import com.alnedex.hmreader.app.mine.profile.UserRepository;
import com.alnedex.hmreader.common.util.AppConfig;

class BalanceCallback extends ActionCallback<BalanceInfo> {

    final BalancePresenter owner;

    BalanceCallback(BalancePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(BalanceInfo data) {
        handleBalance((BalanceInfo) data);
    }

    @Override
    public void onStart() {
        if (owner.view != null) {
            owner.view.onBalanceStart();
        }
    }

    @Override
    public void onRawResponse(String s) {
        super.onRawResponse(s);
    }

    public void handleBalance(BalanceInfo balanceInfo) {
        // Nothing is applied, saved or reported when either the data or the view is null. In that
        // case AppConfig keeps its previous values.
        if (balanceInfo != null && owner.view != null) {
            if (AppConfig.user != null) {
                AppConfig.user.setBalance(String.valueOf(balanceInfo.getBalance()));
                // Only a vt9 balance of exactly -1 turns the flag off. Example: 20 gives isAdShown
                // true, vt9 "1" and a stored vt9 balance of "20". A value of -1 gives false and
                // "0" and leaves the stored vt9 balance untouched.
                AppConfig.isAdShown = (balanceInfo.getVt9Balance() != -1);
                AppConfig.user.setVt9(AppConfig.isAdShown ? "1" : "0");
                if (AppConfig.isAdShown) {
                    AppConfig.user.setVt9Balance(String.valueOf(balanceInfo.getVt9Balance()));
                }
            } else {
                // With no user yet, a new User holds only the balance and the ad flag is forced
                // off.
                AppConfig.user = new User();
                AppConfig.user.setBalance(String.valueOf(balanceInfo.getBalance()));
                AppConfig.isAdShown = false;
            }
            owner.view.onLoaded(balanceInfo);

            // Saves AppConfig.user, whether it existed before or was created above.
            UserRepository userRepository = new UserRepository();
            userRepository.updateLocalUser(AppConfig.user);
        }
    }

    @Override
    public void onFailure(IflyException e) {
        if (owner.view != null) {
            owner.view.onBalanceError(e);
        }
        if (AppConfig.user != null) {
            AppConfig.user.setVt9("0");
        }
        AppConfig.isAdShown = false;
    }

    @Override
    public void onFinish() {
        if (owner.view != null) {
            owner.view.onBalanceFinish();
        }
    }

}
