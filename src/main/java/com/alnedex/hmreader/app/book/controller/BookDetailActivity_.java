/*
 * Drives BookDetailPage's setup through the AndroidAnnotations view-change hook. onCreate reads
 * the intent extras, runs the base onCreate with its own notifier installed, then sets the layout;
 * each setContentView override fires that notifier, which calls onViewChanged to look up every
 * view field, attach the click listeners and finally run setupViews. setIntent re-reads the extras
 * so bookId follows a replaced intent.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.widget.BookDetailScrollView;
import com.alnedex.hmreader.common.widget.ImageTextView;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass of BookDetailPage: reads the bookId extra, binds the views and click
 * listeners, then runs setupViews.
 */
public final class BookDetailActivity_ extends BookDetailPage implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity as its listener; each setContentView override fires it after the layout
     * is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so the registration below goes to it; the notifier that was
        // current is kept to restore after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so bookId is already set while the base class's onCreate
        // runs.
        injectExtras_();
        super.onCreate(savedInstanceState);
        // Puts back the previous notifier so views or beans created after this point do not
        // register with this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, so the view fields are
        // assigned only from this call on.
        setContentView(R.layout.activity_book_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the real setContentView, so findViewById in onViewChanged sees the
        // new layout; the two other overloads do the same.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups run against the layout just set; an id missing from it leaves its field null,
        // and the setOnClickListener calls below on expandButton, promoIcon and the others would
        // then throw.
        coverImage = (SimpleDraweeView) hasViews.findViewById(R.id.cover);
        audioBadge = (ImageView) hasViews.findViewById(R.id.audio_badge);
        promoIcon = (ImageView) hasViews.findViewById(R.id.btn_share);
        titleText = (TextView) hasViews.findViewById(R.id.book_title);
        authorPrefix = (TextView) hasViews.findViewById(R.id.author_prefix);
        authorText = (TextView) hasViews.findViewById(R.id.author);
        anchorLabel = (TextView) hasViews.findViewById(R.id.anchor_label);
        anchorText = (TextView) hasViews.findViewById(R.id.anchor);
        secondCategoryText = (TextView) hasViews.findViewById(R.id.second_category);
        thirdCategoryLabel = (TextView) hasViews.findViewById(R.id.third_category_label);
        thirdCategoryText = (TextView) hasViews.findViewById(R.id.third_category);
        serialStatusText = (TextView) hasViews.findViewById(R.id.serial_status);
        wordsText = (TextView) hasViews.findViewById(R.id.words);
        priceText = (TextView) hasViews.findViewById(R.id.price);
        promotionPriceText = (TextView) hasViews.findViewById(R.id.promotion_price);
        latestChapterText = (TextView) hasViews.findViewById(R.id.latest_chapter);
        updateTimeText = (TextView) hasViews.findViewById(R.id.update_time);
        audioLayout = (RelativeLayout) hasViews.findViewById(R.id.audio_layout);
        audioChapterText = (TextView) hasViews.findViewById(R.id.audio_chapter);
        audioUpdateTimeText = (TextView) hasViews.findViewById(R.id.audio_update_time);
        description = (TextView) hasViews.findViewById(R.id.description);
        expandButton = (TextView) hasViews.findViewById(R.id.btn_expand);
        copyRightTitle = (TextView) hasViews.findViewById(R.id.copyright_title);
        copyRightName = (TextView) hasViews.findViewById(R.id.copyright_name);
        copyRightContent = (TextView) hasViews.findViewById(R.id.copyright_content);
        recommendHeader = (TextView) hasViews.findViewById(R.id.recommend_header);
        recommendTitle = (TextView) hasViews.findViewById(R.id.recommend_title);
        refreshButton = (ImageTextView) hasViews.findViewById(R.id.btn_refresh);
        recommendContainer = (LinearLayout) hasViews.findViewById(R.id.recommend_container);
        shelfButton = (LinearLayout) hasViews.findViewById(R.id.btn_shelf);
        shelfText = (TextView) hasViews.findViewById(R.id.shelf_text);
        scrollView = (BookDetailScrollView) hasViews.findViewById(R.id.scroll_view);
        contentView = hasViews.findViewById(R.id.content_view);
        // Back, catalog, read, listen and download views have no field and are looked up only to
        // attach their listeners.
        hasViews.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDescription();
            }
        });
        promoIcon.setOnClickListener(new BookDetailShareClickListener(this));
        authorText.setOnClickListener(new AuthorClickListener(this));
        anchorText.setOnClickListener(new AnchorClickListener2(this));
        secondCategoryText.setOnClickListener(new SecondCategoryClickListener(this));
        thirdCategoryText.setOnClickListener(new ThirdCategoryClickListener(this));
        hasViews.findViewById(R.id.catalog_layout).setOnClickListener(new BookDetailCatalogClickListener(this));
        audioLayout.setOnClickListener(new BookDetailReadClickListener(this));
        // The refresh button gets BookDetailCommentClickListener and the shelf button
        // BookDetailFollowClickListener; each listener is given this activity.
        refreshButton.setOnClickListener(new BookDetailCommentClickListener(this));
        shelfButton.setOnClickListener(new BookDetailFollowClickListener(this));
        hasViews.findViewById(R.id.btn_read).setOnClickListener(new ReadBookClickListener(this));
        hasViews.findViewById(R.id.btn_listen).setOnClickListener(new BookDetailBuyClickListener(this));
        hasViews.findViewById(R.id.btn_download).setOnClickListener(new BookDetailDownloadClickListener(this));
        // Called last so setupViews can rely on every field and listener assigned above.
        setupViews();
    }

    private void injectExtras_() {
        // Without extras or a bookId key the field keeps its current value; with the key, a null
        // value is stored as is.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null && extras_.containsKey("bookId")) {
            bookId = extras_.getString("bookId");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras once the new intent is stored so bookId follows it; the views are not
        // rebound or set up again here.
        super.setIntent(newIntent);
        injectExtras_();
    }
}
