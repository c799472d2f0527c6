package com.alnedex.hmreader.app.book.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.CommonUtils;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.ListUtils;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.StringUtils;
import com.iflytek.lab.util.ViewUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.ad.AdManager;
import com.alnedex.hmreader.app.shelf.view.BookDetailCallback;
import com.alnedex.hmreader.app.book.loader.BookDetailLoader;
import com.alnedex.hmreader.app.book.loader.BookRecommendPresenter;
import com.alnedex.hmreader.app.book.view.BookDetailScrollCallback;
import com.alnedex.hmreader.app.book.view.BookRecommendCallback;
import com.alnedex.hmreader.app.article.controller.AuthorDetailActivity;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.BookDetailInfo;
import com.alnedex.hmreader.app.bean.BookRecommend;
import com.alnedex.hmreader.app.bean.BookRecommendReturn;
import com.alnedex.hmreader.app.bean.CopyRightInfo;
import com.alnedex.hmreader.app.mine.profile.BrowseHistory;
import com.alnedex.hmreader.app.search.controller.SearchBaseActivity;
import com.alnedex.hmreader.app.common.controller.WebViewBaseActivity;
import com.alnedex.hmreader.app.shelf.sync.BookUpdateChecker;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.base.Refreshable;
import com.alnedex.hmreader.common.network.FeatureConfig;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.util.StatisticsReporter;
import com.alnedex.hmreader.common.util.AppConfig;
import com.alnedex.hmreader.common.widget.BookDetailScrollView;
import com.alnedex.hmreader.common.widget.ImageTextView;
import com.alnedex.hmreader.common.widget.TextViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Two different interfaces named BookDetailCallback are implemented, so the second one is written
 * fully qualified. Detail-load callbacks (onLoadStart, onBookDetail, onError11, onFinish) and
 * recommendation callbacks (onRecommend, onError) arrive as separate method sets.
 */
public class BookDetailPage extends BaseActivity implements BookDetailCallback, com.alnedex.hmreader.app.book.view.BookDetailCallback, 
														BookRecommendCallback, BookDetailScrollCallback, Refreshable {

    /**
     * Created in setupViews; refresh() calls it, so refresh must not run before setupViews.
     */
    BookDetailLoader bookPresenter;
    BookRecommendPresenter recommendPresenter;
    SimpleDraweeView coverImage;
    LinearLayout footerLayout, shelfButton;
    RelativeLayout actionLayout;
    ImageView audioBadge, promoIcon;
    RelativeLayout bottomBar;
    TextView titleText, authorText, anchorText, secondCategoryText, thirdCategoryText, audioChapterText;
    TextView serialStatusText, wordsText, latestChapterText;
    TextView updateTimeText, audioUpdateTimeText, shelfText, authorPrefix, anchorLabel, thirdCategoryLabel;
    TextView ratingText, statusLabel, wordsLabel, copyRightName, copyRightContent, copyRightTitle, priceText, priceLabelExtra;
    TextView description, recommendHeader, recommendTitle, expandButton, promotionPriceText;
    LinearLayout recommendContainer;
    ImageTextView refreshButton;
    BookDetailScrollView scrollView;
    RelativeLayout audioLayout;
    /**
     * Null until onBookDetail supplies it, or until refreshShelfState finds a stored copy; most
     * actions below check it before use.
     */
    Book book;
    View contentView;
    /**
     * Identifier of the shown book; the start helpers pass it as the "bookId" extra, and it keys
     * the detail load, shelf lookups and the page-view event.
     */
    String bookId;
    /**
     * 记录推荐页码
     */
    public int recommendPage = 0;

    /**
     * Explicit launch with no flags, so the caller's context must be able to start an activity in
     * its own task; startByAction adds FLAG_ACTIVITY_NEW_TASK for that case.
     */
    public static void start(Context context, String bookId) {
        Intent intent = new Intent(context, BookDetailActivity_.class);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }
    /**
     * Implicit intent whose action is the app package name plus ".BOOK_DETAIL", so it reaches
     * whichever activity declares that action; NEW_TASK lets it start from a non-activity context.
     */
    public static void startByAction(Context context,String bookId) {
        Intent intent = new Intent(HMApp.getInstance().getPackageName() + ".BOOK_DETAIL");
        intent.putExtra("bookId", bookId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, any activities stacked above an existing instance in the task
     * are finished before the detail screen is shown again.
     */
    public static void startClearTop(Context context, String bookId) {
        Intent intent = new Intent(context, BookDetailActivity_.class);
        intent.putExtra("bookId", bookId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Order matters: recommendPresenter is created before loadBookDetail, because onBookDetail
     * calls loadRecommend on it.
     */
    public void setupViews() {
        // The promo icon is shown only when the share feature flag is on.
        promoIcon.setVisibility(FeatureConfig.isShowShare() ? View.VISIBLE : View.GONE);
        // 216 dp is converted to pixels for this device.
        coverHeight = CommonUtils.dp2px(this, 216f);
        scrollView.setScrollViewListener(this);
        Logging.d("TAG", "bookId " + bookId);
        setRefreshable(this);
        bookPresenter = new BookDetailLoader(this);
        recommendPresenter = new BookRecommendPresenter(this);
        bookPresenter.loadBookDetail(bookId);
        loadAd();
        initBaseViews();
    }

    /**
     * Each null check short-circuits, so a missing global config or detail config means no ad
     * request. The BookDetailAdListener passed here has an empty onAdLoaded, so a loaded ad view
     * is not attached anywhere.
     */
    public void loadAd() {
        if (AdManager.adConfig != null && AdManager.adConfig.bookDetailConfig != null && AdManager.adConfig.bookDetailConfig.isOpen()) {
            AdManager.requestAd(this, new BookDetailAdListener(this));
        }
    }

    /**
     * Reports the read event with the book's id, name and author, then opens the reader at chapter
     * index 0 with false, where listenBook passes true to launchBook.
     */
    public void readBook() {
        if (book != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("EVENT_AUDIO_BOOK_ID", book.getBookId());
            params.put("EVENT_AUDIO_BOOK_NAME", book.getName());
            params.put("EVENT_AUDIO_BOOK_AUTHOR", book.getAuthor());
            StatisticsReporter.onEvent("EVENT_BOOKDETAIL_START_READBOOK", params);
            BookReadController.launchAtChapter(this, book, 0, false, "from_book_detail");
        }

    }

    /**
     * Passes book even when it is still null.
     */
    public void showMoreDialog() {
        new ShareDialog(this, book).show();
    }

    public void close() {
        finish();
    }

    /**
     * Same event parameters as readBook, but under the listen event name, and it goes through
     * launchBook with true.
     */
    public void listenBook() {
        if (book != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("EVENT_AUDIO_BOOK_ID", book.getBookId());
            params.put("EVENT_AUDIO_BOOK_NAME", book.getName());
            params.put("EVENT_AUDIO_BOOK_AUTHOR", book.getAuthor());
            StatisticsReporter.onEvent("EVENT_BOOKDETAIL_START_LISTENBOOK", params);
            BookReadController.launchBook(this, book, true, "from_book_detail");
        }
    }

    /**
     * Delegates to the base class retry after the error view set by onError11.
     */
    public void onRetryClicked() {
        retry();
    }

    /**
     * The copy stored by BookManager replaces the fetched book when one exists. The method then
     * stamps the last read time, marks the book visible, saves it, and greys out the shelf button.
     */
    public void refreshShelfState() {
        Book dbBook = BookManager.getInstance().queryBook(this.bookId);
        if (dbBook != null) {
            this.book = dbBook;
        }
        if (this.book != null) {
            this.book.setLastReadTime(System.currentTimeMillis());
            this.book.setVisibility(true);
        }
        BookManager.getInstance().saveBook(this.book);
        markOnShelf();
    }

    /**
     * Opens TextCatalogAndBookmarkActivity for the current book, which may still be null.
     */
    public void shareBook() {
        TextCatalogAndBookmarkActivity.start(this, book);
    }

    public void downloadBook() {
        if (book != null) {
            DownloadHelper.download(this, book);
        }
    }

    /**
     * The page number only grows; pickRecommends wraps it with a modulo. For example, with 10
     * books, page 1 starts at index 6.
     */
    public void refreshRecommend() {
        recommendPage++;
        showRecommends(pickRecommends(recommendPage));
    }

    /**
     * Authors whose book reports isHomePage open the author detail screen by author id; all others
     * fall back to a search on the author's name.
     */
    public void openAuthor() {
        if(book != null) {
            if(book.isHomePage()) {
                AuthorDetailActivity.start(this, book.getAuthorId());
            } else {
                SearchBaseActivity.start(this, book.getAuthor());
            }
        }
    }

    /**
     * Searches by the anchor name of the current book.
     */
    public void openAnchor() {
        if(book != null) {
            SearchBaseActivity.start(this, book.getAnchor());
        }
    }

    /**
     * Opens the sort-list web page filtered by second-category id, titled with the second-category
     * name and reported under "PAGE_CATEGORY_" plus that id.
     */
    public void openSecondCategory() {
        if(book != null) {
            WebViewBaseActivity.openWithStatistics(this, book.getSecondCategory(),
                    AppConfig.buildPageUrl("/pages/sub/sortList.html?secondCategoryId=" +
                            book.getSecondCategoryId()), "PAGE_CATEGORY_" + book.getSecondCategoryId());
        }
    }

    /**
     * Same page as openSecondCategory with thirdCategoryId appended; the title and statistics key
     * still come from the second category.
     */
    public void openThirdCategory() {
        if(book != null) {
            WebViewBaseActivity.openWithStatistics(this, book.getSecondCategory(),
                    AppConfig.buildPageUrl("/pages/sub/sortList.html?secondCategoryId=" +
                            book.getSecondCategoryId() + "&thirdCategoryId=" + book.getThirdCategoryId()), 
                    "PAGE_CATEGORY_" + book.getSecondCategoryId());
        }
    }

    /**
     * The expanded or collapsed state is read from the button's own text. "收起" is the text set
     * after expanding, so seeing it means the method collapses back to 3 lines. Any other text
     * means it tries to expand to the line count that DescriptionLayoutListener stored in the tag.
     * For example, a tag of 7 gives setLines(7) and the text "收起", while a tag of 3 or less leaves
     * everything unchanged.
     */
    public void toggleDescription() {
        CharSequence text = expandButton.getText();
        if ("收起".equals(text)) {
            description.setLines(3);
            expandButton.setText("展开");
            setDrawableRight(expandButton, R.drawable.btn_des_right_down);
        } else {
            try {
                // The tag is an Object unboxed to int, so a missing or non-Integer tag throws here
                // and is handled by the catch below.
                int lineCount = (int) expandButton.getTag();
                if (lineCount > 3) {
                    description.setLines(lineCount);
                    expandButton.setText("收起");
                    setDrawableRight(expandButton, R.drawable.btn_des_right_up);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Fallback when no line count could be read: show up to 10 lines.
                description.setLines(10);
            }
        }
    }

    /**
     * Fills every header and price view from book, and does nothing when book is null. Text fields
     * treat both an empty value and the literal string "null" as missing.
     */
    public void bindBookInfo() {
        if (book != null) {
            // No audio hides both the audio section and the audio badge on the cover.
            if (!book.hasAudio()) {
                audioLayout.setVisibility(View.GONE);
                audioBadge.setVisibility(View.GONE);
            } else {
                audioBadge.setVisibility(View.VISIBLE);
                audioLayout.setVisibility(View.VISIBLE);
                audioUpdateTimeText.setText(getString(R.string.update_about) +
                        IflyHelper.updateTimeMsg(book.getAudioUpdateTime()));
                // A serial status of "连载" joins status and count with "至", any other status with
                // "共". For example, "连载" and 120 give "连载至120章".
                if ("连载".equals(book.getSerialStatus())) {
                    audioChapterText.setText(book.getSerialStatus() + "至" + book.getAudioLatestChapterCount() + "章");
                } else {
                    audioChapterText.setText(book.getSerialStatus() + "共" + book.getAudioLatestChapterCount() + "章");
                }
            }
            updateTimeText.setText(getString(R.string.update_about) + IflyHelper.updateTimeMsg(book.getUpdateTime()));
            // Same wording rule as the audio block, applied to the text chapter count.
            if ("连载".equals(book.getSerialStatus())) {
                latestChapterText.setText(book.getSerialStatus() + "至" + book.getLatestChapterCount() + "章");
            } else {
                latestChapterText.setText(book.getSerialStatus() + "共" + book.getLatestChapterCount() + "章");
            }
            coverImage.setImageURI(book.absoluteCoverUrl());
            // A missing name leaves whatever title the layout already shows.
            if (!TextUtils.isEmpty(book.getName()) && !"null".equals(book.getName())) {
                titleText.setText(book.getName());
            }
            if (!TextUtils.isEmpty(book.getAuthor()) && !"null".equals(book.getAuthor())) {
                authorText.setText(book.getAuthor());
            } else {
                authorPrefix.setVisibility(View.GONE);
            }
            // Without an anchor, the anchor label is hidden, and the author prefix becomes "著"
            // when an author exists.
            if (!"".equals(book.getAnchor()) && !"null".equals(book.getAnchor())) {
                anchorText.setText(book.getAnchor());
            } else {
                anchorLabel.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(book.getAuthor()) && !"null".equals(book.getAuthor())) {
                    authorPrefix.setText("著");
                }
            }
            try {
                // Minimum width is 30% of the screen width; any exception is printed and layout
                // carries on.
                TextViewUtils.setMinWidth(anchorText, (float) (CommonUtils.getScreenWidth(this) * 0.3));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(book.getSecondCategory()) && !"null".equals(book.getSecondCategory())) {
                secondCategoryText.setText(book.getSecondCategory());
            }
            if (!TextUtils.isEmpty(book.getThirdCategory()) && !"null".equals(book.getThirdCategory())) {
                thirdCategoryText.setText(book.getThirdCategory());
                thirdCategoryLabel.setVisibility(View.VISIBLE);
            } else {
                thirdCategoryLabel.setVisibility(View.GONE);
            }
            // When both categories are empty, their text views are given zero height so the row
            // collapses.
            if (TextUtils.isEmpty(book.getThirdCategory()) && TextUtils.isEmpty(book.getSecondCategory())) {
                thirdCategoryText.setHeight(0);
                secondCategoryText.setHeight(0);
            }

            // The raw word count is reformatted by IflyHelper.wordsToWanUnit before display.
            String words = IflyHelper.wordsToWanUnit(book.getWords());

            // The " |" separator follows the word count only when a serial status is shown after
            // it.
            if (!TextUtils.isEmpty(book.getSerialStatus()) && !"null".equals(book.getSerialStatus())) {
                serialStatusText.setText(book.getSerialStatus().trim());
                wordsText.setText(words + " |");
            } else {
                wordsText.setText(words);
            }

            // When status and word count are both empty, both views collapse to zero height.
            if (TextUtils.isEmpty(book.getSerialStatus()) && TextUtils.isEmpty(book.getWords())) {
                serialStatusText.setHeight(0);
                wordsText.setHeight(0);
            }

            // Charge mode "0" means free, "1" uses per-chapter price strings, and any other
            // non-empty mode uses per-book strings. Inside each priced mode, an empty promotion
            // price shows the plain price in gray_3. A promotion of "0" strikes through the price
            // and shows the free label, and any other promotion strikes through the price and
            // shows the promotion price.
            if (!StringUtils.isEmpty(book.getChargeMode())) {
                // True only for a non-blank chargeSys equal to "1"; that value selects the _vt9
                // string variants throughout.
                boolean chargeSyeFlag = StringUtils.isBlank(book.getChargeSys()) ? false : "1".equals(book.getChargeSys());
                if ("0".equals(book.getChargeMode())) {
                    priceText.setTextColor(getResources().getColor(R.color.gray_3));
                    priceText.setText(getString(R.string.free_of_charge));
                } else if ("1".equals(book.getChargeMode())) {
                    // No promotion: only the regular per-chapter price, without strike-through.
                    if (StringUtils.isEmpty(book.getPromotionPrice())) {
                        priceText.setTextColor(getResources().getColor(R.color.gray_3));
                        if (chargeSyeFlag) {
                            priceText.setText(getString(R.string.price_chapter_vt9,book.getPrice()));
                        } else {
                            priceText.setText(getString(R.string.price_chapter,book.getPrice()));
                        }
                    } else if ("0".equals(book.getPromotionPrice())) {
                        // A promotion price of "0": the struck-through regular price plus the free
                        // label.
                        priceText.setTextColor(getResources().getColor(R.color.gray_6));
                        if (chargeSyeFlag) {
                            priceText.setText(getString(R.string.price_chapter_vt9,book.getPrice()));
                        } else {
                            priceText.setText(getString(R.string.price_chapter,book.getPrice()));
                        }
                        priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        promotionPriceText.setText(getString(R.string.free_of_charge));
                    } else {
                        // A real promotion: the struck-through regular price next to the promotion
                        // price.
                        priceText.setTextColor(getResources().getColor(R.color.gray_6));
                        priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        if (chargeSyeFlag) {
                            priceText.setText(getString(R.string.price_chapter_vt9,book.getPrice()));
                            promotionPriceText.setText(getString(R.string.price_chapter_vt9,book.getPromotionPrice()));
                        } else {
                            priceText.setText(getString(R.string.price_chapter,book.getPrice()));
                            promotionPriceText.setText(getString(R.string.price_chapter,book.getPromotionPrice()));
                        }
                    }
                } else {
                    // Every other charge mode: the same three promotion cases, using the per-book
                    // strings.
                    if (StringUtils.isEmpty(book.getPromotionPrice())) {
                        priceText.setTextColor(getResources().getColor(R.color.gray_3));
                        if (chargeSyeFlag) {
                            priceText.setText(getString(R.string.price_book_vt9, book.getPrice()));
                        } else {
                            priceText.setText(getString(R.string.price_book, book.getPrice()));
                        }
                    } else if ("0".equals(book.getPromotionPrice())) {
                        priceText.setTextColor(getResources().getColor(R.color.gray_6));
                        if (chargeSyeFlag) {
                            priceText.setText(getString(R.string.price_book_vt9, book.getPrice()));
                        } else {
                            priceText.setText(getString(R.string.price_book, book.getPrice()));
                        }
                        priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        promotionPriceText.setText(getString(R.string.free_of_charge));
                    } else {
                        priceText.setTextColor(getResources().getColor(R.color.gray_6));
                        priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        if (chargeSyeFlag) {
                            priceText.setText(getString(R.string.price_book_vt9, book.getPrice()));
                            promotionPriceText.setText(getString(R.string.price_book_vt9, book.getPromotionPrice()));
                        } else {
                            priceText.setText(getString(R.string.price_book, book.getPrice()));
                            promotionPriceText.setText(getString(R.string.price_book, book.getPromotionPrice()));
                        }
                    }
                }
            }

            description.setText(book.getDescription());
            // The line count is only known after layout, so the listener measures it then and
            // stores it in expandButton's tag for toggleDescription. Each call to this method
            // registers another listener.
            description.getViewTreeObserver().addOnGlobalLayoutListener(new DescriptionLayoutListener(this));
        }
    }

    /**
     * 展示推荐
     */
    public void showRecommends(List<BookRecommend> books) {
        // Old items are removed first, so a refresh replaces the grid instead of appending to it.
        recommendContainer.removeAllViews();
        // Both null (sent by onError) and an empty list hide the whole recommendation section,
        // including the refresh button.
        if (ListUtils.isEmpty(books)) {
            recommendTitle.setVisibility(View.GONE);
            recommendHeader.setVisibility(View.GONE);
            recommendContainer.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
        } else {
            LinearLayout row = null;
            for (int i = 0; i < books.size(); i++) {
                // A new horizontal row starts at every third item, so row is already set whenever
                // an item is added. For example, 6 books give rows at i = 0 and i = 3.
                if (i % 3 == 0) {
                    //row view
                    row = new LinearLayout(this);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    recommendContainer.addView(row);
                }
                View recommend = LayoutInflater.from(this).inflate(R.layout.book_recommend, null, false);
                TextView nameView = (TextView) recommend.findViewById(R.id.name);
                SimpleDraweeView coverView = (SimpleDraweeView) recommend.findViewById(R.id.recommendImage);
                ImageView isAudio = (ImageView) recommend.findViewById(R.id.is_audio);
                coverView.setImageURI(books.get(i).absoluteCoverUrl());
                nameView.setText(books.get(i).getName());
                if (!books.get(i).isAudio()) {
                    isAudio.setVisibility(View.GONE);
                } else {
                    isAudio.setVisibility(View.VISIBLE);
                }
                //item width
                int itemWidth = (CommonUtils.getScreenWidth(this) - CommonUtils.dp2px(this, 50)) / 3;
                System.out.println(CommonUtils.getScreenHeight(this) + "------(CommonUtils.getScreenWidth(this)------" + CommonUtils.getScreenWidth(this));
                // Three items share the screen width minus 50 dp. For example, 1080 px at density
                // 3 gives (1080 - 150) / 3 = 310 px each, with 10 dp right and bottom margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, CommonUtils.dp2px(this, 10), CommonUtils.dp2px(this, 10));
                recommend.setLayoutParams(params);
                // The tag holds the recommended book's id, which RecommendClickListener reads to
                // open that book.
                recommend.setTag(books.get(i).getId());
                //点击跳 转
                recommend.setOnClickListener(new RecommendClickListener(this));
                row.addView(recommend);
            }
        }
    }

    /**
     * 按页码从推荐结果中循环取出 6 本，不超过 6 本时全部展示
     */
    public List<BookRecommend> pickRecommends(int pageNumber) {//pageNumber：页码，从0开始
        List<BookRecommend> recommends = new ArrayList<>();
        int pageSize = 6;
        // While no result is cached, or it has no books, an empty list is returned and the refresh
        // button's visibility is left unchanged.
        if (recommendReturn != null && recommendReturn.getBooks() != null && recommendReturn.getBooks().size() != 0) {
            // The start index is wrapped into range. For example, 10 books on page 2 give 12 % 10
            // = 2.
            int start = (pageNumber * pageSize) % (recommendReturn.getBooks().size());//开始的位置

            // When there are 6 or fewer books, all of them are shown and paging is disabled by
            // hiding the refresh button.
            if (pageSize >= recommendReturn.getBooks().size()) {
                refreshButton.setVisibility(View.GONE);
                recommends.addAll(recommendReturn.getBooks());
            } else {
                for (int i = 0, index = start; i < pageSize; i++, index++) {
                    // More than 6 books are present here, so one page wraps at most once and never
                    // repeats a book. For example, 10 books from start 6 give indices 6, 7, 8, 9,
                    // 0, 1.
                    if (index == recommendReturn.getBooks().size()) {
                        index = 0;
                    }
                    recommends.add(recommendReturn.getBooks().get(index));

                }
                refreshButton.setVisibility(View.VISIBLE);
            }
        }
        return recommends;
    }

    public void showCopyRight(CopyRightInfo copyRightInfo) {
        // Shown only when the info exists and asks to be shown; otherwise the three views keep
        // their layout visibility.
        if (copyRightInfo != null && copyRightInfo.isShow()) {
            copyRightName.setVisibility(View.VISIBLE);
            copyRightContent.setVisibility(View.VISIBLE);
            copyRightTitle.setVisibility(View.VISIBLE);
            copyRightName.setText(copyRightInfo.getName());
            copyRightContent.setText(copyRightInfo.getContent());
        }
    }

    @Override
    public String getShelfBookIds() {
        // Reports only this single book's id as the shelf id set.
        return this.bookId;
    }

    @Override
    public void onLoadStart() {
        // Content stays hidden until onBookDetail or an error arrives.
        scrollView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        showLoadingView();
    }

    @Override
    public void onBookDetail(BookDetailInfo bookDetail) {
        hideLoadingView();
        scrollView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);

        // getBook() must be non-null, because book is dereferenced below for the recommendation
        // request.
        this.book = bookDetail.getBook();
        // Binding runs before the recommendation request, which then uses the book's first
        // category id.
        bindBookInfo();

        showCopyRight(bookDetail.getCopyRightInfo());

        recommendPresenter.loadRecommend(book.getFirstCategoryId());
        recordBrowse(book);
        // The page view is logged here, since an onResume that ran before the detail arrived
        // skipped it while book was null.
        trackPageView();
    }

    @Override
    public void onError11(IflyException e) {
        // Shows the error view; its retry goes through onRetryClicked.
        showErrorView();
    }

    @Override
    public void onFinish() {
        hideLoadingView();
    }

    private int coverHeight;

    @Override
    public void onScrollChanged(BookDetailScrollView scrollView, int x, int y, int oldx, int oldy) {
        
    }

    @Override
    public void onRecommend(BookRecommendReturn returns) {
        // The result is cached so that refreshRecommend can page through it without another
        // request.
        this.recommendReturn = returns;
        // The log line reports 0 when getBooks() is null.
        Logging.d("TAG", "total size:" + (returns.getBooks() == null ? 0 : returns.getBooks().size()));
        // Shows the page at the current recommendPage, which is not reset when new results arrive.
        showRecommends(pickRecommends(recommendPage));
    }

    @Override
    public void onError(IflyException e) {
        // Null makes showRecommends hide the whole recommendation section.
        showRecommends(null);
    }

    /**
     * Null until onRecommend; while null, pickRecommends yields an empty list.
     */
    private BookRecommendReturn recommendReturn;

    private BookUpdateChecker shelfSyncTask;

    /**
     * On every resume, a book already visible on the shelf greys out the shelf button and starts
     * an update check. The page-view event is also sent again on each resume once book is known.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (BookManager.getInstance().isVisibleBook(bookId)) {
            markOnShelf();
            shelfSyncTask = new BookUpdateChecker(this);
            shelfSyncTask.check();
        }
        trackPageView();
    }

    /**
     * The button shows the already-on-shelf text, stops taking clicks, and drops to half opacity.
     */
    private void markOnShelf() {
        shelfText.setText(R.string.already_shelf);
        shelfButton.setClickable(false);
        ViewUtils.setAlpha(shelfButton, 0.5f);
    }

    private void trackPageView() {
        if (book != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            // Uses the bookId field rather than book.getBookId(), unlike the read and listen
            // events.
            params.put("EVENT_AUDIO_BOOK_ID", bookId);
            params.put("EVENT_AUDIO_BOOK_NAME", book.getName());
            params.put("EVENT_AUDIO_BOOK_AUTHOR", book.getAuthor());
            StatisticsReporter.onEvent("PAGE_INTO_BOOK_DETAIL", params);
        }
    }

    /**
     * 记录浏览历史
     */
    public void recordBrowse(Book book) {
        // A new BrowseHistory is created for each call.
        BrowseHistory browseHistory = new BrowseHistory();
        browseHistory.recordBookBrowse(book);
    }

    @Override
    public void refresh() {
        // Re-requests the detail for the same id; the cached recommendations and recommendPage are
        // kept until onBookDetail requests new ones.
        bookPresenter.loadBookDetail(bookId);
    }

    @Override
    protected String getPageName() {
        return "PAGE_BOOK_DETAIL";
    }

    /**
     * Audio books take the same path as listenBook, and all others the same path as readBook,
     * including the event names.
     */
    public void readOrListen() {
        if (book != null) {
            if (book.hasAudio()) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("EVENT_AUDIO_BOOK_ID", book.getBookId());
                params.put("EVENT_AUDIO_BOOK_NAME", book.getName());
                params.put("EVENT_AUDIO_BOOK_AUTHOR", book.getAuthor());
                StatisticsReporter.onEvent("EVENT_BOOKDETAIL_START_LISTENBOOK", params);
                BookReadController.launchBook(this, book, true, "from_book_detail");
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("EVENT_AUDIO_BOOK_ID", book.getBookId());
                params.put("EVENT_AUDIO_BOOK_NAME", book.getName());
                params.put("EVENT_AUDIO_BOOK_AUTHOR", book.getAuthor());
                StatisticsReporter.onEvent("EVENT_BOOKDETAIL_START_READBOOK", params);
                BookReadController.launchAtChapter(this, book, 0, false, "from_book_detail");
            }
        }
    }

    @Override
    public void onUpdateChecked(boolean isVisible) {

    }


}
