/*
 * Marker view type for the search page, adding no methods to BaseView.
 */
package com.alnedex.hmreader.app.search.view;

import com.alnedex.hmreader.common.base.BaseView;

public interface SearchPageView extends BaseView {

}
