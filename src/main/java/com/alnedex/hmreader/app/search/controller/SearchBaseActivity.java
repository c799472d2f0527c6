/*
 * Drives the search screen: once views are bound it loads hot keywords, saved articles and shelf
 * books, filters local books, articles and remote suggestions as the user types, and on submit
 * hides those panels and shows a pager of book and article result fragments. History is kept in
 * preferences under "search_history_key" as one string joined by separator and capped at ten
 * entries. Presenter callbacks fill bookResults, articleResults and hotKeys, and the has*Results
 * flags record which panels have matches so showDefaultView brings back history and hot keys only
 * when none do. The subclass assigns the view fields before initSearch runs.
 */
package com.alnedex.hmreader.app.search.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.lab.util.CommonUtils;
import com.iflytek.lab.util.PreferenceUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.mine.account.ArticlePresenter;
import com.alnedex.hmreader.app.mine.view.ArticleListCallback;
import com.alnedex.hmreader.app.search.bean.HotKeyInfo;
import com.alnedex.hmreader.app.search.bean.SuggestInfo;
import com.alnedex.hmreader.app.search.presenter.HotKeyPresenter;
import com.alnedex.hmreader.app.search.presenter.SuggestPresenter;
import com.alnedex.hmreader.app.shelf.sync.ShelfLoader;
import com.alnedex.hmreader.app.shelf.view.ShelfListener;
import com.alnedex.hmreader.common.base.BaseFragment;
import com.alnedex.hmreader.common.network.FeatureConfig;
import com.alnedex.hmreader.common.widget.FlowLayout;
import com.alnedex.hmreader.common.widget.SearchListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

public class SearchBaseActivity extends com.alnedex.hmreader.common.base.BaseActivity implements TextView.OnEditorActionListener, ShelfListener,
ArticleListCallback, com.alnedex.hmreader.app.search.view.HotKeyCallback, com.alnedex.hmreader.app.search.view.SuggestCallback{
	/**
	 * Used both to join history entries and, through String.split, as a regular expression; "<<<"
	 * has no regex metacharacters, so it splits literally.
	 */
	public String separator = "<<<";
	
	HotKeyLinearLayout hotKeyLayout;
	
	FlowLayout historyFlow;
	
	EditText  searchEdit;
	
	RelativeLayout hotKeyBlock,historyBlock,shelfBookBlock,articleBlock,suggestBlock;
	
	SearchListView bookList,articleList,suggestList;
	
	TabLayout tabLayout;
	
	ViewPager viewPager;
	
	com.alnedex.hmreader.app.search.adapter.BookListAdapter bookAdapter;
	
	com.alnedex.hmreader.app.search.adapter.ArticleListAdapter articleAdapter;
	
	com.alnedex.hmreader.app.search.adapter.SuggestAdapter suggestAdapter;
	
	List<Book> bookResults;
	
	List<Article> articleResults;
	
	List<HotKeyInfo> hotKeys;
	
	com.alnedex.hmreader.app.search.presenter.SuggestPresenter suggestPresenter;
	
	SearchPagerAdapter pagerAdapter;
	
	/**
	 * Initial query from the "key" intent extra; when non-empty, initSearch puts it in the input
	 * and searches at once.
	 */
	String keyword;//关键字
	
	/**
	 * Holds the pager's fragments indexed by page, book results at 0 and article results at 1, as
	 * arranged in SearchPagerAdapter.instantiateItem; showResultTabs reads them by those indexes.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	
	public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity_.class);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with key as the initial query, which SearchActivity_ reads back from the
     * "key" extra.
     */
    public static void start(Context context, String key) {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity_.class);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }
	
	//历史关键字
	String historyKeys = "";
	
	/**
	 * Set by the local filters and suggestion handling; showDefaultView restores history and hot
	 * keys only when all three are false.
	 */
	public boolean hasBookResults = false;
	
	public boolean hasArticleResults = false;
	
	public boolean hasSuggestResults = false;
	
	public boolean searchEnabled = true;
	
	/**
	 * Handed to each SuggestAdapter built in showSuggestions.
	 */
	public Handler handler = new SearchHandler(this);
	
	/**
	 * Each loader gets this activity as its callback, so data arrives later through showHotKeys,
	 * onLoaded and onBooksLoaded; until then bookResults and articleResults are null and the local
	 * filters match nothing.
	 */
	public void initSearch(){
		new HotKeyPresenter(this).loadHotKeys();
		new ArticlePresenter(this).loadArticles();
		new ShelfLoader(this).load();
		searchEdit.addTextChangedListener(textWatcher);
		searchEdit.setOnEditorActionListener(this);
		suggestPresenter = new SuggestPresenter(this);
		showHistory();

		// A limit of 1 keeps the neighbour of the current page alive, so with two pages both
		// result fragments stay created for showResultTabs.
		viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

		// With articles disabled the adapter exposes a single page and the tab strip is hidden.
		if(FeatureConfig.isSearchShowArticle()){
			tabLayout.setupWithViewPager(viewPager);
		} else {
			tabLayout.setVisibility(android.view.View.GONE);
		}

		// keyword was read before views were bound, so this runs the query passed to
		// start(Context, String).
		if (!TextUtils.isEmpty(keyword)) {
			searchEdit.setText(keyword);
			doSearch();
		}
	}
	
	public void clearInput(){
		searchEdit.setText("");
		// The text is cleared first; ClearInputTask is then scheduled on a Timer thread after 100
		// ms.
		new Timer().schedule(new ClearInputTask(this), 100);	
	}
	
	public void close() {
		finish();
	}
	
	/**
	 * Flips the adapter between fixedCount 1, the value showBookResults starts with, and 0,
	 * changing the button label to match; notifyDataSetChanged makes the list redraw with the new
	 * count.
	 */
	public void toggleBookMore(){
		if(bookAdapter != null){
			if(bookAdapter.getFixedCount() == 0){
				bookAdapter.setFixedCount(1);
				((TextView)findViewById(R.id.search_book_more)).setText(R.string.search_more);
			}else{
				((TextView)findViewById(R.id.search_book_more)).setText(R.string.search_up);
				bookAdapter.setFixedCount(0);
			}
			bookAdapter.notifyDataSetChanged();
		}
	}

    /**
     * Same toggle as toggleBookMore, applied to the article list and its button.
     */
    public void toggleArticleMore(){
        if(articleAdapter != null){
            if(articleAdapter.getFixedCount() == 0){
                articleAdapter.setFixedCount(1);
                ((TextView)findViewById(R.id.search_article_more)).setText(R.string.search_more);
            }else{
                ((TextView)findViewById(R.id.search_article_more)).setText(R.string.search_up);
                articleAdapter.setFixedCount(0);
            }
            articleAdapter.notifyDataSetChanged();
        }
    }
	
	public void refreshHotKeys(){
		// Passing true draws a random selection from the loaded hot keys instead of listing them
		// in order.
		showHotKeys(true);	
	}
	
	public void clearHistory(){
		searchEdit.setText("");	
		// An empty stored string makes showHistory hide the history block.
		PreferenceUtils.getInstance().putString("search_history_key", "");
		showHistory();
	}
	
	public void doSearch(){
		// Whitespace-only input counts as empty and shows the alert; the untrimmed text is what
		// gets saved to history.
		if(!searchEdit.getText().toString().trim().equals("")){
			hideKeyboard();
			showResultTabs();
			saveHistory(searchEdit.getText().toString());
		} else{
			showToast(getString(R.string.search_null_alert));
		}
	}
	
	public boolean isInHistory(String key){
		try {
			// Any exception while reading or splitting the stored string is printed and the key is
			// treated as not found.
			String[] keys = PreferenceUtils.getInstance().getString("search_history_key").split(separator);
			for (int i = 0; i < keys.length; i++) {
				if(key.equals(keys[i])){
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public void saveHistory(String key){
		// Skips a key equal to the separator, one already stored, or one equal to the whole
		// in-memory history; historyKeys is the string last loaded by showHistory, and new keys
		// are appended to it.
		if(!key.equals(separator) && !isInHistory(key) && !historyKeys.equals(key)){
			if(TextUtils.isEmpty(historyKeys)){
				historyKeys = key;
			}else{
				historyKeys += separator + key;
			}
			// Trimming trace with 11 entries k0..k10: keys.length-11 is 0, so only i > 0 are kept;
			// k1 becomes "k1<<<", k2..k9 are appended with a trailing separator and k10 is added
			// last without one, leaving the ten newest entries.
			String[] keys = historyKeys.split(separator);
			if(keys.length > 10){//最多保持10个
				String newKeys = "";
				for (int i = 0; i < keys.length; i++) {
					if(i > keys.length -11){
						if(newKeys.equals("")){
							newKeys = keys[i]+separator;
						}else{
							if(i == keys.length-1){
								newKeys += keys[i];
							}else{
								newKeys = newKeys + keys[i]+separator;
							}
						}
					}
				}
				historyKeys = newKeys;
			}
			// Written only when a new key was accepted by the check above.
			PreferenceUtils.getInstance().putString("search_history_key", historyKeys);
			
		}
	}
	
	/**
	 * Rebuilds the hot-key chips from hotKeys on every call; the block is hidden when the list is
	 * null or empty.
	 */
	private void showHotKeys(boolean changeKeys){
		hotKeyLayout.removeAllViews();
		if(hotKeys !=null && hotKeys.size() != 0){
			hotKeyBlock.setVisibility(android.view.View.VISIBLE);
			List<Integer> numList = new ArrayList<Integer>();
			int maxNum = hotKeys.size();
			int minNum = 0;
			int totalNum = maxNum - minNum;
			for (int i = 0; i < hotKeys.size(); i++) {
				int temp = i;
				if(changeKeys){//随机换一批关键字
					// Index in [0, size): nextInt(totalNum) is already below totalNum, so the
					// modulo by totalNum + 1 leaves it unchanged and minNum adds 0. Repeated draws
					// are skipped, not redrawn, so a refresh can show fewer chips; with 5 keys and
					// draws 3, 1, 3, 0, 4 only four chips appear.
					temp = new Random().nextInt(totalNum) % (totalNum + 1) + minNum;
					if(numList.contains(temp)){
						continue;
					}else{
						numList.add(temp);
					}
				}
				HotKeyInfo info = hotKeys.get(temp);
				TextView textView=new TextView(this);
				textView.setText(info.getName());
				textView.setTextSize(14);
				textView.setGravity(android.view.Gravity.CENTER);
				int dp2px = CommonUtils.dp2px(this, 2);
				int dp6px = CommonUtils.dp2px(this, 6);
				textView.setPadding(dp6px, dp2px, dp6px, dp2px);
				textView.setBackgroundResource(R.drawable.hot_key_shape);
				// A source of "0" gets the red colour, any other value the gray one.
				if("0".equals(info.getSource())){
					textView.setTextColor(getResources().getColor(R.color.search_hot_red));
				}else{
					textView.setTextColor(getResources().getColor(R.color.gray_6));
				}
					// ""+ stores the literal text "null" when the name is null.
					textView.setTag(""+info.getName());//绑定数据	
					textView.setOnClickListener(new HotKeyClickListener(this));
					hotKeyLayout.addView(textView);
					// The same 15 dp spacing is applied again on each iteration.
					hotKeyLayout.setSpacing(CommonUtils.dp2px(this, 15), CommonUtils.dp2px(this, 15));	
			}
		}else{
			hotKeyBlock.setVisibility(android.view.View.GONE);
		}
		
	}
	
	public void showHistory(){
		historyFlow.removeAllViews();
		// Reloads history from preferences so the in-memory string matches what is stored;
		// saveHistory builds on this value.
		historyKeys = PreferenceUtils.getInstance().getString("search_history_key");
		if(TextUtils.isEmpty(historyKeys)){
			historyBlock.setVisibility(android.view.View.GONE);		
		}else{
			historyBlock.setVisibility(android.view.View.VISIBLE);
			String[] keys;
			// A single stored entry contains no separator and becomes a one-element array.
			if(historyKeys.contains(separator)){
				keys = historyKeys.split(separator);
			}else{
				keys = new String[1];
				keys[0] = historyKeys;
			}
			for (String key : keys) {
				TextView textView=new TextView(this);
				textView.setText(key);
				textView.setTextSize(14);
				ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				mlp.leftMargin = CommonUtils.dp2px(this, 0);
				mlp.rightMargin = CommonUtils.dp2px(this, 15);
				mlp.topMargin = CommonUtils.dp2px(this, 0);
				mlp.bottomMargin = CommonUtils.dp2px(this, 15);
				textView.setLayoutParams(mlp);
				textView.setGravity(android.view.Gravity.CENTER);
				int dp2px = CommonUtils.dp2px(this, 2);
				int dp6px = CommonUtils.dp2px(this, 6);
				textView.setPadding(dp6px, dp2px, dp6px, dp2px);
				textView.setBackgroundResource(R.drawable.hot_key_shape);
				textView.setTextColor(getResources().getColor(R.color.gray_6));
				textView.setTag(""+key);//绑定数据	
				textView.setOnClickListener(new HistoryClickListener(this));
				historyFlow.addView(textView);
			}
		}
	}
	
	TextWatcher textWatcher = new SearchTextWatcher(this);

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		doSearch();
		return true;
	}
	
	public void showBookResults(List<Book> result){
		// The adapter gets the current input text and starts at fixedCount 1, which toggleBookMore
		// later flips; the footer check stops a second footer being added when results are shown
		// again.
		bookAdapter = new com.alnedex.hmreader.app.search.adapter.BookListAdapter(this, result, R.layout.search_shelf_book_list_item,""+searchEdit.getText().toString());
		bookAdapter.setFixedCount(1);
		bookList.setAdapter(bookAdapter);
		if(bookList.getFooterViewsCount() == 0){
			View view = LayoutInflater.from(context).inflate(R.layout.foot_view, null, false);
			bookList.addFooterView(view);
		}
	}
	
	@Override
	public void onResume() {
		// Refreshes the article list on returning to the screen, before the base onResume runs.
		if(articleAdapter != null){
			articleAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	
	public void showArticleResults(List<Article> result){
		articleAdapter = new com.alnedex.hmreader.app.search.adapter.ArticleListAdapter(this, result, R.layout.search_article_list_item,""+searchEdit.getText().toString());
		articleAdapter.setFixedCount(1);
		articleList.setAdapter(articleAdapter);
		if(articleList.getFooterViewsCount() == 0){
			View view = LayoutInflater.from(context).inflate(R.layout.foot_view, null, false);
			articleList.addFooterView(view);
		}
	}
	
	public List<Book> searchLocalBooks(String searchKey){
		// Case-sensitive substring match on name or author over the shelf books from
		// onBooksLoaded, so key "War" matches "War and Peace" but not "war"; an empty key or no
		// loaded books gives an empty list.
		System.out.println("---searchKey----------"+searchKey);
		List<Book> result = new ArrayList<>();
		if(bookResults != null && bookResults.size() > 0 && !"".equals(searchKey)){
			for (int i = 0; i < bookResults.size(); i++) {
				if(bookResults.get(i).getName().contains(searchKey) || bookResults.get(i).getAuthor().contains(searchKey)){
					result.add(bookResults.get(i));
				}	
			}
		}
		// A match hides the hot-key and history blocks and shows the shelf panel; no match only
		// hides the shelf panel, leaving showDefaultView to bring the others back.
		if(result.size() > 0){
			hasBookResults = true;
			hotKeyBlock.setVisibility(android.view.View.GONE);
			historyBlock.setVisibility(android.view.View.GONE);
			shelfBookBlock.setVisibility(android.view.View.VISIBLE);	
			showBookResults(result);
		}else{
			hasBookResults = false;
			shelfBookBlock.setVisibility(android.view.View.GONE);
		}
		return result;
	}
	
	public List<Article> searchLocalArticles(String searchKey){
		// Same pattern as searchLocalBooks, matching article titles only.
		System.out.println("---searchKey----------"+searchKey);
		List<Article> result = new ArrayList<>();
		if(articleResults != null && articleResults.size() > 0 && !"".equals(searchKey)){
			for (int i = 0; i < articleResults.size(); i++) {
				if(articleResults.get(i).getTitle().contains(searchKey)){
					result.add(articleResults.get(i));
				}	
			}
		}
		if(result.size() > 0){
			hasArticleResults = true;
			hotKeyBlock.setVisibility(android.view.View.GONE);
			historyBlock.setVisibility(android.view.View.GONE);
			articleBlock.setVisibility(android.view.View.VISIBLE);	
			showArticleResults(result);
		}else{
			hasArticleResults = false;
			articleBlock.setVisibility(android.view.View.GONE);
		}
		return result;
	}
	
	/**
	 * Keeps only suggestions whose keyword contains the current input, so a reply for an older
	 * query that no longer fits is dropped; input "abc" keeps "abcd" but drops "ab". When none
	 * remain the panel is hidden and showDefaultView may restore history and hot keys.
	 */
	public void showSuggestions(List<SuggestInfo> result){
		List<SuggestInfo> suggestResults = new ArrayList<>();
		if(result != null && result.size() != 0 && !"".equals(searchEdit.getText().toString())){
			for (int i = 0; i < result.size(); i++) {
				if(result.get(i).getKeyword().contains(searchEdit.getText().toString())){
					suggestResults.add(result.get(i));
				}	
			}
		}
		if(suggestResults.size() > 0){
			hasSuggestResults = true;
			hotKeyBlock.setVisibility(android.view.View.GONE);
			historyBlock.setVisibility(android.view.View.GONE);
			suggestBlock.setVisibility(android.view.View.VISIBLE);
			suggestAdapter = new com.alnedex.hmreader.app.search.adapter.SuggestAdapter(this, suggestResults, R.layout.search_suggest_list_item,""+searchEdit.getText().toString(), handler);
			suggestList.setAdapter(suggestAdapter);
		}else{
			hasSuggestResults = false;
			suggestBlock.setVisibility(android.view.View.GONE);
			showDefaultView();
		}
	}
	
	/**
	 * Restores history and the hot keys in their original order only when no panel has results.
	 */
	public void showDefaultView(){
		if(!(hasSuggestResults || hasArticleResults || hasBookResults)){
			showHistory();
			showHotKeys(false);
		}
	}

	/**
	 * Hides every panel, shows the pager, then has each result fragment search the input text. An
	 * exception from either call, such as a fragment not yet at its index, is printed and ignored;
	 * with the article tab off only index 0 exists, and the book search has already run before the
	 * article lookup throws.
	 */
	public void showResultTabs() {
		hotKeyBlock.setVisibility(android.view.View.GONE);
		historyBlock.setVisibility(android.view.View.GONE);
		shelfBookBlock.setVisibility(android.view.View.GONE);
		articleBlock.setVisibility(android.view.View.GONE);
		suggestBlock.setVisibility(android.view.View.GONE);
		if(FeatureConfig.isSearchShowArticle()) {
			tabLayout.setVisibility(android.view.View.VISIBLE);
		}
		viewPager.setVisibility(android.view.View.VISIBLE);
		try {
			((BookResultFragment) (fragments.get(0))).search(searchEdit.getText().toString());
			((ArticleResultFragment) (fragments.get(1))).search(searchEdit.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected String getPageName() {
		return "PAGE_BOOK_SEARCH";
	}

	@Override
	public void onArticlesLoadStart() {
	}

	@Override
	public void onArticlesEmpty() {
	}

	@Override
	public void onBooksLoadFailed() {
	}

	@Override
	public void onLoaded(List<Article> list) {
		// Stores the saved articles for searchLocalArticles; nothing on screen changes here.
		articleResults = list;
	}

	@Override
	public void showHotKeys(List<HotKeyInfo> list) {
		// Stores the list and draws it in order; refreshHotKeys later picks randomly from the same
		// list.
		hotKeys = list;
		showHotKeys(false);
	}

	@Override
	public void showHotKeysLoading() {
		
	}

	@Override
	public void showSuggests(List<SuggestInfo> list) {
		// The flag is set before filtering, and showSuggestions then resets it from the filtered
		// count.
		hasSuggestResults = true;
		showSuggestions(list);
	}

	@Override
	public void showSuggestsLoading() {
		// Called for empty input or a failed suggestion request; clearing the flag lets
		// showDefaultView restore history and hot keys when the local searches also found nothing.
		hasSuggestResults = false;
		showDefaultView();
		suggestBlock.setVisibility(android.view.View.GONE);
	}

	@Override
	public void clearSuggests() {
		
	}

	@Override
	public void onBooksLoaded(List<Book> list) {
		// Stores the shelf books that searchLocalBooks filters.
		bookResults = list;
	}

	@Override
	public void onArticlesLoadFailed() {
	}

	@Override
	public void onArticlesLoadFinished() {
	}

	public void onShelfLoadFinished() {
	}
	
	/**
	 * Hides both the tab strip and the pager; showResultTabs makes the pager visible again.
	 */
	public void hideTabs() {
		tabLayout.setVisibility(android.view.View.GONE);
		viewPager.setVisibility(android.view.View.GONE);
	}
	
	/**
	 * Builds pages lazily by position; getItem uses the input text at creation time, and later
	 * queries reach the fragments through showResultTabs.
	 */
	private class SearchPagerAdapter extends FragmentPagerAdapter{

        SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = BookResultFragment.newInstance(searchEdit.getText().toString());
                    break;
                case 1:
                    fragment = ArticleResultFragment.newInstance(searchEdit.getText().toString());
                    break;
            }
            // The index used by showResultTabs is set by position in instantiateItem, book first,
            // then article.
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem may return a fragment the FragmentManager already holds
            // instead of calling getItem; removing it and setting it at position keeps the list
            // indexed by page, padding with nulls. If page 1 comes first the list becomes [null,
            // article], and page 0 later fills index 0.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.remove(fragment);
            while (fragments.size() <= position) {
                fragments.add(null);
            }
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // One page when articles are hidden, matching the hidden tab strip in initSearch.
            if (FeatureConfig.isSearchShowArticle()) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = getString(R.string.author_book_tab);
                    break;
                case 1:
                    title = getString(R.string.author_article_tab);
                    break;
            }
            return title;
        }
    }
}
