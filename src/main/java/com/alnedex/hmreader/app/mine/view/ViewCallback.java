/*
 * Marker view contract that adds nothing to the inherited BaseView methods.
 */
package com.alnedex.hmreader.app.mine.view;

import com.alnedex.hmreader.common.base.BaseView;

public interface ViewCallback extends BaseView {
}
