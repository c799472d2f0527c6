/*
 * Article results tab of the search. load passes the keyword, page number and page size to
 * ArticleSearchPresenter, which reports back to this fragment. createAdapter wraps the results in
 * a SearchArticleAdapter that also receives the keyword.
 */
package com.alnedex.hmreader.app.search.controller;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.search.adapter.SearchArticleAdapter;
import com.alnedex.hmreader.app.search.presenter.ArticleSearchPresenter;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;

import java.util.List;

/**
 * The articles tab of the search results (search type 2).
 */
public class ArticleResultFragment extends SearchResultFragment<Article> {

    /**
     * The presenter is created with this fragment and lives exactly as long as it.
     */
    private final ArticleSearchPresenter presenter = new ArticleSearchPresenter(this);

    public static ArticleResultFragment newInstance(String keyword) {
        return withKeyword(new ArticleResultFragment(), keyword);
    }

    @Override
    void load(String keyword, int page) {
        // Page and page size are sent as strings, so page 2 with a size of 20 goes out as "2" and
        // "20".
        presenter.search(keyword, String.valueOf(page), String.valueOf(getPageSize()));
    }

    @Override
    BaseListAdapter<Article> createAdapter(List<Article> results, String keyword) {
        return new SearchArticleAdapter(getContext(), results, R.layout.search_article_list_item, keyword);
    }
}
