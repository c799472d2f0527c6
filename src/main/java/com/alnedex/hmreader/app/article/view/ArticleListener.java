/*
 * Types the BaseView contract to Article and adds no methods of its own.
 */
package com.alnedex.hmreader.app.article.view;

import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.common.base.BaseView;

public interface ArticleListener extends BaseView<Article> {


}
