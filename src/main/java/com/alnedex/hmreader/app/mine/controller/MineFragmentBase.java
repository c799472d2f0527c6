/*
 * Shared logic for the mine tab: it fills the user header, balance line and update bubble from
 * AppConfig, and opens the screen behind each entry. refreshUserInfo reads AppConfig.user to set
 * the avatar, blurred background, nickname, personality and login button. It then sets the update
 * bubble from cached AppConfig.updateInfo, or starts an UpdateChecker whose callback does the
 * same. Balances load through BalancePresenter on each onStart and whenever the fragment is shown
 * again. The subclass binds the view fields before updateVisibility runs.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.BalanceInfo;
import com.alnedex.hmreader.app.bean.UpdateMsg;
import com.alnedex.hmreader.app.mine.account.BalancePresenter;
import com.alnedex.hmreader.app.mine.account.UpdateChecker;
import com.alnedex.hmreader.app.mine.view.BalanceCallback;
import com.alnedex.hmreader.app.mine.view.UpdateCallback;
import com.alnedex.hmreader.common.base.BaseFragment;
import com.alnedex.hmreader.common.network.FeatureConfig;
import com.alnedex.hmreader.common.util.AppConfig;
import com.alnedex.hmreader.common.util.StatisticsReporter;
import com.alnedex.hmreader.common.util.blur.BlurImageLoader;

public class MineFragmentBase extends BaseFragment implements BalanceCallback, UpdateCallback {
    RelativeLayout userLayout;
    RelativeLayout accountLayout;
    SimpleDraweeView avatarView;
    SimpleDraweeView blurBgView;
    TextView nickNameView;
    TextView personalityView;
    TextView loginButton;
    TextView balanceView;
    TextView vt9BalanceView;
    View updateBubble;
    View collectLayout;
    TextView rechargeButton;

    /**
     * Returns a MineFragment, so callers get the subclass that binds the views, not this base
     * class.
     */
    public static MineFragmentBase create() {
        return new MineFragment();
    }

    /**
     * UI初始化
     */
    void updateVisibility() {
        //收藏
        collectLayout.setVisibility(FeatureConfig.isMineShowFavorite() ? View.VISIBLE : View.GONE);
        //账户设置
        accountLayout.setVisibility(AppConfig.isChargeEnabled() ? View.VISIBLE : View.GONE);
        // Runs refreshUserInfo last, which assumes every view field it touches is already bound.
        refreshUserInfo();
    }
    /**
     * 刷新用户信息View
     */
    public void refreshUserInfo() {
        /* 头像 */
        if (AppConfig.user != null) {
            if(StringUtils.isBlank(AppConfig.user.getUserAvatar())) {
                Uri uri = Uri.parse("res://" + IflyHelper.getPackageName() + "/2130837605") ;
                avatarView.setImageURI(uri);
                loadBlurBackground(uri.toString());
            } else {
                // Avatars that do not start with http are resolved through absoluteAvatarUrl; ones
                // that do are used unchanged.
                if (!AppConfig.user.getUserAvatar().startsWith("http")) {
                    avatarView.setImageURI(AppConfig.user.absoluteAvatarUrl());
                } else {
                    avatarView.setImageURI(AppConfig.user.getUserAvatar());
                }
            }

            if (nickNameView.getVisibility() == View.GONE) {
                nickNameView.setVisibility(View.VISIBLE);
            }
            String nickName = AppConfig.user.getUserNickName();
            // Empty values and the literal string "null" fall back to a string resource, for both
            // the nickname and the personality.
            if (!TextUtils.isEmpty(nickName) && !"null".equals(nickName)) {
                nickNameView.setText(nickName);
            } else {
                nickNameView.setText(getString(R.string.tab_mine));
            }
            personalityView.setVisibility(View.VISIBLE);
            String personality = AppConfig.user.getUserPersonality();
            if (!TextUtils.isEmpty(personality) && !"null".equals(personality)) {
                personalityView.setText(personality);
            } else {
                personalityView.setText(getString(R.string.edit_personality));
            }

            loginButton.setVisibility(View.GONE);

            //头像背景
            if (!StringUtils.isBlank(AppConfig.user.getUserAvatar()) && !AppConfig.user.getUserAvatar().startsWith("http")) {
                loadBlurBackground(AppConfig.user.absoluteAvatarUrl());
            } else if (!StringUtils.isBlank(AppConfig.user.getUserAvatar())) {
                loadBlurBackground(AppConfig.user.getUserAvatar());
            }
        } else {
            personalityView.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            nickNameView.setText(getString(R.string.tab_mine));
        }
        if (AppConfig.user == null) {
            Uri uri = Uri.parse("res://" + getActivity().getPackageName() + "/2130837604");
            avatarView.setImageURI(uri);
            loadBlurBackground(uri.toString());
        }
        // Cached update info is used directly; otherwise a new UpdateChecker starts on every
        // refresh while updateInfo stays null, and its onLoaded callback calls updateUpdateBubble.
        if (AppConfig.updateInfo != null) {
            updateUpdateBubble();
        } else {
            UpdateChecker updateChecker = new UpdateChecker(this);
            updateChecker.checkUpdate();
        }
    }

    /**
     *  更新气泡的显示与隐藏
     */
    public void updateUpdateBubble(){
        // Null info or update type 1 hides the bubble. Any other type shows it only when the
        // offered version code is greater than the installed one, e.g. 12 against 11; otherwise
        // the visibility is left as it was.
        if(AppConfig.updateInfo != null && 1 != AppConfig.updateInfo.getUpdateType()){
            if (AppConfig.updateInfo != null && AppConfig.updateInfo.getUpdateVersionCode() > IflyHelper.getVersionCode()) {
                updateBubble.setVisibility(View.VISIBLE);
            }
        }else if(updateBubble != null){
            updateBubble.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //余额
        BalancePresenter balancePresenter = new BalancePresenter(this);
        balancePresenter.loadBalance();
    }
    @Override
    public void onBalanceStart() {

    }

    @Override
    public void onLoaded(BalanceInfo balanceInfo) {
        // A null result leaves both views unchanged. The vt9 part, e.g. " / 5" followed by the vt9
        // currency name, is shown only for members when ads are shown; otherwise it is cleared.
        if (balanceInfo != null) {
            balanceView.setText(balanceInfo.getBalance() + getActivity().getString(R.string.pay_currency_name));

            if (AppConfig.isMember && AppConfig.isAdShown) {
                vt9BalanceView.setText(" / " + balanceInfo.getVt9Balance() + getActivity().getString(R.string.pay_currency_name_vt9));
            } else {
                vt9BalanceView.setText("");
            }
        }
    }

    @Override
    public void onBalanceError(IflyException e) {

    }

    @Override
    public void onBalanceFinish() {

    }

    private void loadBlurBackground(String imageUrl) {
        // Blurs the image at imageUrl into blurBgView, passing 25 as the last argument.
        BlurImageLoader.loadBlurImage(getActivity(), imageUrl, blurBgView, 25);
    }

    public void onUserUpdated() {
        // With no view, the next view's binding refreshes the user info instead.
        if (getView() != null) {
            refreshUserInfo();
        }
    }

    /**
     * 点击事件发生时处理
     */
    public void openLogin() {
        // Members go to their information screen; anyone else goes to login.
        if (AppConfig.isMember) {
            MineInformationActivity.launch(getActivity());
        } else {
            LoginLauncher.launch(getActivity());
        }
    }

    /**
     * 事件发生时处理
     */
    public void openMessages() {
        MessageLauncher.launch(getActivity());
    }
    /**
     * 事件发生时处理
     */
    public void openHistory() {
        BaseBrowseHistoryActivity.launch(getActivity());
    }
    /**
     * 事件发生时处理
     */
    public void openDownloads() {
        BaseDownloadManagerActivity.launch(getActivity());
    }
    /**
     * 事件发生时处理
     */
    public void openCollection() {
        BaseCollectActivity.launch(getActivity());
    }
    /**
     * 事件发生时处理
     */
    public void openSettings() {
        SettingsLauncher.launch(getActivity());
    }
    /**
     * 事件发生时处理
     */
    public void openAccount() {
        StatisticsReporter.mineAccountClick();
        MineAccountBaseActivity.launch(getActivity());
    }

    /**
     * 充值
     */
    public void openRecharge() {
        StatisticsReporter.mineRechargeClick() ;
        StatisticsReporter.intoRecharge("PAGE_MINE", "NOACTIVITY");
        PayActivityLauncher.launch(getContext(),getContext().getString(R.string.mine_recharge), "pay_proprietary_type");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab becomes visible again, the toolbar is hidden and the balance reloads.
        if (!hidden) {
            hideToolBar() ;
            BalancePresenter balancePresenter = new BalancePresenter(this);
            balancePresenter.loadBalance();
        }
    }

    @Override
    protected String getStatisticsPageName() {
        return "PAGE_MINE";
    }


    @Override
    public void onUpdateStart() {

    }

    @Override
    public void onLoaded(UpdateMsg updateMsg) {
        // Whatever the checker returns, the bubble is rebuilt from AppConfig.updateInfo, not from
        // updateMsg.
        updateUpdateBubble();
    }

    @Override
    public void onError(IflyException e) {

    }

    @Override
    public void onFinish() {

    }
}
