/*
 * Lists an author's articles in a non-scrolling list. newInstance stores the author id in the
 * arguments and returns the wrapper subclass, which reads the id back and binds the list view
 * before calling loadArticles. The presenter answers through onArticlesLoaded, which builds a
 * fresh adapter and broadcasts the article count locally.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.article.adapter.AuthorArticleAdapter;
import com.alnedex.hmreader.app.article.presenter.ArticlesByAuthorPresenter;
import com.alnedex.hmreader.app.article.view.ArticlesByAuthorView;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.common.base.BaseFragment;
import com.alnedex.hmreader.common.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class AuthorArticleListFragment extends BaseFragment implements ArticlesByAuthorView {

    String authorId;
    NoScrollListView listView;

    AuthorArticleAdapter adapter;
    ArticlesByAuthorPresenter presenter;

    private final String startPage = "1";


    public static AuthorArticleListFragment newInstance(String authorId) {
        // Built as the wrapper subclass, which copies authorId out of these arguments and starts
        // loading once the view exists.
        AuthorArticleListFragment fragment = new AuthorArticleListFragmentWrapper();
        Bundle bundle = new Bundle();
        bundle.putString("authorId", authorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    void loadArticles() {
        presenter = new ArticlesByAuthorPresenter(this);
        // Asks for page startPage of this author's articles; the presenter was given this
        // fragment, and its result arrives through onArticlesLoaded.
        presenter.loadArticlesByAuthor(authorId, startPage, "10");
    }


    public void showArticles(List<Article> articles) {
        // A null list, or a view already torn down (the wrapper nulls listView in onDestroyView),
        // leaves the screen unchanged and sends no count.
        if (articles != null && listView != null) {
            adapter = new AuthorArticleAdapter(getContext(), articles, R.layout.author_article_list_item);
            listView.setAdapter(adapter);

            // Sends the count through a local broadcast so code outside this fragment can show it;
            // seven articles send articleNum 7.
            Intent intent = new Intent("com.iflytek.ggread.action_AUTHOR_ARTICLE_NUM_CALLBACK");
            intent.putExtra("articleNum", articles.size());
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    @Override
    public void onResume() {
        // Redraws the rows already held by the adapter on return, without asking the presenter
        // again.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onError(IflyException e) {

    }

    @Override
    public void onArticlesLoaded(ArrayList<Article> articleList) {
        showArticles(articleList);
    }
}
