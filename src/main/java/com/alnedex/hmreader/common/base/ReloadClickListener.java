/*
 * Handles a tap on a fragment's reload control: it hides the loading-error view first, then calls
 * the fragment's reload listener if one is set. Without a listener, it only hides the error view.
 */
package com.alnedex.hmreader.common.base;

import android.view.View;

class ReloadClickListener
    implements View.OnClickListener
{
    final BaseFragment baseFragment;

    ReloadClickListener(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    @Override
    public void onClick(View v) {
        baseFragment.hideLoadingErrorView();
        if (baseFragment.onClickReloadListener != null) {
            baseFragment.onClickReloadListener.refresh();
        }
    }
}
