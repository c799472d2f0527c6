/*
 * Click handler for the fragment's play animation icon: it opens the player through the host
 * activity, which must be a BaseActivity for the cast to succeed.
 */
package com.alnedex.hmreader.common.base;

import android.view.View;

/**
 * 播放按钮点击事件
 */
class PlayerClickListener implements View.OnClickListener {

    final BaseFragment fragment;

    PlayerClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BaseActivity baseActivity = (BaseActivity) fragment.getActivity();
        baseActivity.openPlayer();
    }
}
