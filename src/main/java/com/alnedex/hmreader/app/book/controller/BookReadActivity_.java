/*
 * Sets up the book reading screen on top of BookReadController, which owns the state and UI fields
 * this class fills in. During onCreate it loads the page animations, copies the launch intent's
 * extras into the controller's book state, and registers broadcast receivers with
 * LocalBroadcastManager. The later setContentView call fires the view-changed notifier, which
 * looks up each view by id and then calls initReadUi. The local receivers stay registered from
 * onCreate to onDestroy. The battery receiver is registered through the activity context and lives
 * only between onResume and onPause.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.common.media.view.PlaybackView;
import com.alnedex.hmreader.common.widget.BatteryView;
import com.alnedex.hmreader.common.widget.BookView;
import com.alnedex.hmreader.common.widget.ReadMenuView;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implementing HasViews lets the notifier look views up through this activity. Implementing
 * OnViewChangedListener makes it the target of onViewChanged once a layout is set.
 */
public final class BookReadActivity_ extends BookReadController implements HasViews, OnViewChangedListener {
	/**
	 * Holds the view-changed listeners added while it is the current notifier during onCreate.
	 * Each setContentView override notifies it, so views are bound only after a layout exists.
	 */
	private final OnViewChangedNotifier annotationDelegate = new OnViewChangedNotifier();
	/**
	 * Filters and receivers come in pairs. Each filter is empty here and gets its action strings
	 * in initReceiversAndAnimations. Each receiver is built at field initialization with this
	 * activity passed in, so every one exists before it is registered.
	 */
	private final IntentFilter changeAnchorFilter = new IntentFilter();
	private final BroadcastReceiver changeAnchorReceiver = new ChangeAnchorReceiver(
			this);
	private final IntentFilter loginSuccessFilter = new IntentFilter();
	private final BroadcastReceiver loginSuccessReceiver = new LoginSuccessReceiver(
			this);
	private final IntentFilter timePlayerFilter = new IntentFilter();
	private final BroadcastReceiver timePlayerReceiver = new TimePlayerReceiver(
			this);
	private final IntentFilter timerEndFilter = new IntentFilter();
	private final BroadcastReceiver timerEndReceiver = new TimerEndReceiver(
			this);
	private final IntentFilter newAnchorTagFilter = new IntentFilter();
	private final BroadcastReceiver newAnchorTagReceiver = new NewAnchorTagReceiver(
			this);
	private final IntentFilter hideNewAnchorTagFilter = new IntentFilter();
	private final BroadcastReceiver hideNewAnchorTagReceiver = new HideNewAnchorTagReceiver(
			this);
	private final IntentFilter fontChangeFilter = new IntentFilter();
	private final BroadcastReceiver fontChangeReceiver = new FontChangeReceiver(
			this);
	private final IntentFilter changeThemeFilter = new IntentFilter();
	private final BroadcastReceiver changeThemeReceiver = new ChangeThemeReceiver(
			this);
	private final IntentFilter flipModeFilter = new IntentFilter();
	private final BroadcastReceiver flipModeReceiver = new FlipModeReceiver(
			this);
	private final IntentFilter moreMenuFilter = new IntentFilter();
	private final BroadcastReceiver moreMenuReceiver = new ListenStateReceiver(
			this);
	private final IntentFilter feedSuccessFilter = new IntentFilter();
	private final BroadcastReceiver feedSuccessReceiver = new ListenPauseReceiver(
			this);
	private final IntentFilter feedFailedFilter = new IntentFilter();
	private final BroadcastReceiver feedFailedReceiver = new ListenErrorReceiver(
			this);
	private final IntentFilter addBookmarkFilter = new IntentFilter();
	private final BroadcastReceiver addBookmarkReceiver = new ListenStopReceiver(
			this);
	private final IntentFilter deleteBookmarkFilter = new IntentFilter();
	private final BroadcastReceiver deleteBookmarkReceiver = new ListenResumeReceiver(
			this);
	private final IntentFilter downloadMenuFilter = new IntentFilter();
	private final BroadcastReceiver downloadMenuReceiver = new ListenStartReceiver(
			this);
	private final IntentFilter downloadNext50Filter = new IntentFilter();
	private final BroadcastReceiver downloadNext50Receiver = new ListenFinishReceiver(
			this);
	private final IntentFilter downloadRestFilter = new IntentFilter();
	private final BroadcastReceiver downloadRestReceiver = new ListenRetryReceiver(
			this);
	private final IntentFilter prevChapterFilter = new IntentFilter();
	private final BroadcastReceiver prevChapterReceiver = new ListenUpdateReceiver(
			this);
	private final IntentFilter nextChapterFilter = new IntentFilter();
	private final BroadcastReceiver nextChapterReceiver = new ReadSettingsReceiver(
			this);
	private final IntentFilter refreshChapterFilter = new IntentFilter();
	private final BroadcastReceiver refreshChapterReceiver = new ShelfRefreshReceiver(
			this);
	private final IntentFilter textCatalogFilter = new IntentFilter();
	private final BroadcastReceiver textCatalogReceiver = new NetworkChangeReceiver(
			this);
	/**
	 * This filter's action is sent by the system rather than through LocalBroadcastManager, so its
	 * receiver is registered with the activity context in onResume instead of in the local block.
	 */
	private final IntentFilter batteryChangedFilter = new IntentFilter();
	private final BroadcastReceiver batteryReceiver = new ListenIntentReceiver(
			this);
	private final IntentFilter dismissMoreMenuFilter = new IntentFilter();
	private final BroadcastReceiver dismissMoreMenuReceiver = new ReadModeReceiver(
			this);
	private final IntentFilter listenBookFilter = new IntentFilter();
	private final BroadcastReceiver listenBookReceiver = new PageRefreshReceiver(
			this);
	private final IntentFilter audioChapterFilter = new IntentFilter();
	private final BroadcastReceiver audioChapterReceiver = new AudioChapterReceiver(
			this);
	private final IntentFilter ttsChapterFilter = new IntentFilter();
	private final BroadcastReceiver ttsChapterReceiver = new TtsChapterReceiver(
			this);
	private final IntentFilter listenNoNextFilter = new IntentFilter();
	private final BroadcastReceiver listenNoNextReceiver = new ListenNoNextReceiver(
			this);
	private final IntentFilter playerResourcePreparingFilter = new IntentFilter();
	private final BroadcastReceiver playerResourcePreparingReceiver = new CatalogReceiver(
			this);
	private final IntentFilter playerResourcePreparedFilter = new IntentFilter();
	private final BroadcastReceiver playerResourcePreparedReceiver = new ResourcePreparedReceiver(
			this);
	/**
	 * This receiver has no filter of its own. It is registered with playerResourcePreparedFilter,
	 * so it and playerResourcePreparedReceiver both get every broadcast matching that filter.
	 */
	private final BroadcastReceiver playerResourcePreparedSecondReceiver = new ListenClosedReceiver(
			this);
	private final IntentFilter playerPreparingFilter = new IntentFilter();
	private final BroadcastReceiver playerPreparingReceiver = new PlayerPreparingReceiver(
			this);
	private final IntentFilter playerStartFilter = new IntentFilter();
	private final BroadcastReceiver playerStartReceiver = new PlayerStartReceiver(
			this);
	private final IntentFilter playerStateFilter = new IntentFilter();
	private final BroadcastReceiver playerStateReceiver = new PlayerStateReceiver(
			this);
	private final IntentFilter stopChangeProgressFilter = new IntentFilter();
	private final BroadcastReceiver stopChangeProgressReceiver = new ProgressReceiver(
			this);
	private final IntentFilter stopFilter = new IntentFilter();
	private final BroadcastReceiver stopReceiver = new ChapterOffsetReceiver(
			this);
	private final IntentFilter playerProgressFilter = new IntentFilter();
	private final BroadcastReceiver playerProgressReceiver = new PlaybackProgressReceiver(
			this);
	private final IntentFilter playerPreparedFilter = new IntentFilter();
	private final BroadcastReceiver playerPreparedReceiver = new PlayerPreparedReceiver(
			this);
	private final IntentFilter downloadCompleteFilter = new IntentFilter();
	private final BroadcastReceiver downloadCompleteReceiver = new UrlReceiver(
			this);
	private final IntentFilter audioToTtFilter = new IntentFilter();
	private final BroadcastReceiver audioToTtReceiver = new ChapterIdReceiver(
			this);
	private final IntentFilter listenNoPreviousFilter = new IntentFilter();
	private final BroadcastReceiver listenNoPreviousReceiver = new ListenNoPreviousReceiver(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Makes annotationDelegate the current notifier and keeps the previous one. The
		// registerOnViewChangedListener call inside initReceiversAndAnimations therefore adds this
		// activity to annotationDelegate and not to some other notifier.
		OnViewChangedNotifier viewInjectorContext = OnViewChangedNotifier
				.replaceNotifier(annotationDelegate);
		// Runs before super.onCreate. The animations, the book state read from the extras, and all
		// local receivers are in place before BookReadController's onCreate executes.
		initReceiversAndAnimations(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Puts the previous notifier back, so later listener registrations elsewhere do not land
		// in this activity's delegate.
		OnViewChangedNotifier.replaceNotifier(viewInjectorContext);
		// View fields stay null until this call. The overridden setContentView then triggers
		// onViewChanged, which binds them and runs initReadUi.
		setContentView(R.layout.activity_book_read);
	}

	/**
	 * Must run while annotationDelegate is the current notifier, which onCreate arranges around
	 * this call. It reads the extras first, then fills every filter with its actions, then
	 * registers the filters. A filter registered before its actions were added would match
	 * nothing.
	 */
	private void initReceiversAndAnimations(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// 获取动画
		hideAnimation = AnimationUtils.loadAnimation(this, R.anim.out_of_left);
		showAnimation = AnimationUtils.loadAnimation(this,
				R.anim.in_from_right);
		// Reads the launch intent here, so the book fields are set before any receiver registered
		// below can fire.
		updatePageHeader();
		// Several filters below get more than one action, for example fontChangeFilter with
		// increase and decrease, or playerStateFilter with error, pause and complete. A single
		// receiver gets all of them and must check the intent's action to tell them apart.
		changeAnchorFilter.addAction("com.alnedex.hmread.CHANGE_ANCHOR");
		loginSuccessFilter.addAction("com.iflytek.ggread.action.LOGIN_SUCCESS");
		timePlayerFilter.addAction("com.iflytek.ggread.action.TIME_PLAYER");
		timerEndFilter.addAction("com.iflytek.ggread.action.TIMER_END  ");
		newAnchorTagFilter.addAction("com.iflytek.ggread.action.NEW_ANCHOR_TAG");
		hideNewAnchorTagFilter
				.addAction("com.iflytek.ggread.action.NOT_SHOW_NEW_ANCHOR_TAG");
		fontChangeFilter.addAction("com.alnedex.hmread.FONT_INCREASE");
		fontChangeFilter.addAction("com.alnedex.hmread.FONT_DECREASE");
		changeThemeFilter.addAction("com.alnedex.hmread.CHANGE_THEME");
		flipModeFilter.addAction("com.alnedex.hmread.CHANGE_FLIP_MODE");
		moreMenuFilter.addAction("com.alnedex.hmread.MORE_MENU");
		feedSuccessFilter.addAction("com.iflytek.ggread.action.FEED_SUCCESS");
		feedFailedFilter.addAction("com.iflytek.ggread.action.FEED_FAILD");
		addBookmarkFilter.addAction("com.alnedex.hmread.ADD_BOOKMARK");
		deleteBookmarkFilter.addAction("com.alnedex.hmread.DELETE_BOOKMARK");
		downloadMenuFilter.addAction("com.alnedex.hmread.DOWNLOAD_MENU");
		downloadNext50Filter.addAction("com.alnedex.hmread.DOWNLOAD_NEXT_50");
		downloadRestFilter.addAction("com.alnedex.hmread.DOWNLOAD_REST");
		prevChapterFilter.addAction("com.alnedex.hmread.PREV_CHAPTER");
		nextChapterFilter.addAction("com.alnedex.hmread.NEXT_CHAPTER");
		refreshChapterFilter.addAction("com.alnedex.hmread.REFRESH_CHAPTER");
		textCatalogFilter.addAction("com.alnedex.hmread.TEXT_CATALOG");
		// Only the action is set here. The matching register and unregister calls are in onResume
		// and onPause, not in the local registration block that follows.
		batteryChangedFilter.addAction("android.intent.action.BATTERY_CHANGED");
		dismissMoreMenuFilter.addAction("com.alnedex.hmread.DISMISS_MORE_MENU");
		listenBookFilter.addAction("com.alnedex.hmread.LISTEN_BOOK");
		audioChapterFilter
				.addAction("com.alnedex.hmread.AUDIO_NEXT_CHAPTER");
		audioChapterFilter
				.addAction("com.alnedex.hmread.AUDIO_PREVIOUS_CHAPTER");
		ttsChapterFilter.addAction("com.alnedex.hmread.TTS_NOW_CHAPTER");
		ttsChapterFilter
				.addAction("com.alnedex.hmread.TTS_PREVIOUS_CHAPTER");
		ttsChapterFilter.addAction("com.alnedex.hmread.TTS_NEXT_CHAPTER");
		listenNoNextFilter
				.addAction("com.iflytek.ggread.action.ACTION_LISTEN_BOOK_NO_NEXT_TEXT_CHAPTER");
		listenNoNextFilter
				.addAction("com.iflytek.ggread.action.ACTION_LISTEN_BOOK_NO_NEXT_AUDIO_CHAPTER");
		playerResourcePreparingFilter
				.addAction("com.alnedex.hmread.PLAYER_EXTERNAL_RESOURCE_PREPARING");
		playerResourcePreparedFilter
				.addAction("com.alnedex.hmread.PLAYER_EXTERNAL_RESOURCE_PREPARED");
		playerPreparingFilter.addAction("com.alnedex.hmread.PLAYER_PREPARING");
		playerStartFilter.addAction("com.alnedex.hmread.PLAYER_START");
		playerStateFilter.addAction("com.alnedex.hmread.PLAYER_ERROR");
		playerStateFilter.addAction("com.alnedex.hmread.PLAYER_PAUSE");
		playerStateFilter.addAction("com.alnedex.hmread.PLAYER_COMPLETE");
		stopChangeProgressFilter
				.addAction("com.alnedex.hmread.STOP_CHANGE_PROGRESS");
		stopFilter.addAction("com.alnedex.hmread.STOP");
		playerProgressFilter
				.addAction("com.alnedex.hmread.PLAYER_PROGRESS_CHANGED");
		playerPreparedFilter.addAction("com.alnedex.hmread.PLAYER_PREPARED");
		downloadCompleteFilter
				.addAction("com.alnedex.hmread.ACTION_DOWNLOAD_COMPLETE");
		audioToTtFilter.addAction("com.alnedex.hmread.AUDIO_TO_TT");
		listenNoPreviousFilter
				.addAction("com.iflytek.ggread.action.ACTION_LISTEN_BOOK_NO_PREVIOUS_AUDIO_CHAPTER");
		listenNoPreviousFilter
				.addAction("com.iflytek.ggread.action.ACTION_LISTEN_BOOK_NO_PREVIOUS_TEXT_CHAPTER");
		// LocalBroadcastManager delivers only intents sent through it inside this process.
		// getInstance returns one shared manager per application, so onDestroy can unregister the
		// same receiver objects through its own getInstance call.
		LocalBroadcastManager.getInstance(this).registerReceiver(this.changeAnchorReceiver,
				this.changeAnchorFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.loginSuccessReceiver, this.loginSuccessFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.timePlayerReceiver, this.timePlayerFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(this.timerEndReceiver,
				this.timerEndFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.newAnchorTagReceiver, this.newAnchorTagFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.hideNewAnchorTagReceiver, this.hideNewAnchorTagFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(this.fontChangeReceiver,
				this.fontChangeFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.changeThemeReceiver, this.changeThemeFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(this.flipModeReceiver,
				this.flipModeFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(this.moreMenuReceiver,
				this.moreMenuFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.feedSuccessReceiver, this.feedSuccessFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.feedFailedReceiver, this.feedFailedFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(this.addBookmarkReceiver,
				this.addBookmarkFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.deleteBookmarkReceiver, this.deleteBookmarkFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.downloadMenuReceiver, this.downloadMenuFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.downloadNext50Receiver, this.downloadNext50Filter);
		LocalBroadcastManager.getInstance(this).registerReceiver(this.downloadRestReceiver,
				this.downloadRestFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(this.prevChapterReceiver,
				this.prevChapterFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(this.nextChapterReceiver,
				this.nextChapterFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.refreshChapterReceiver, this.refreshChapterFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(this.textCatalogReceiver,
				this.textCatalogFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.dismissMoreMenuReceiver, this.dismissMoreMenuFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(this.listenBookReceiver,
				this.listenBookFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.audioChapterReceiver, this.audioChapterFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(this.ttsChapterReceiver,
				this.ttsChapterFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.listenNoNextReceiver, this.listenNoNextFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.playerResourcePreparingReceiver,
				this.playerResourcePreparingFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.playerResourcePreparedReceiver,
				this.playerResourcePreparedFilter);
		// This is the second registration with playerResourcePreparedFilter, so one prepared
		// broadcast reaches two receivers. Both must also be unregistered in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.playerResourcePreparedSecondReceiver,
				this.playerResourcePreparedFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.playerPreparingReceiver, this.playerPreparingFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.playerStartReceiver, this.playerStartFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(this.playerStateReceiver,
				this.playerStateFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.stopChangeProgressReceiver,
				this.stopChangeProgressFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(this.stopReceiver,
				this.stopFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.playerProgressReceiver, this.playerProgressFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.playerPreparedReceiver, this.playerPreparedFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.downloadCompleteReceiver, this.downloadCompleteFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(this.audioToTtReceiver,
				this.audioToTtFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.listenNoPreviousReceiver, this.listenNoPreviousFilter);
	}

	/**
	 * Calls super first so the layout exists before the notifier runs. If the order were reversed,
	 * findViewById in onViewChanged would find nothing and return null.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		annotationDelegate.notifyViewChanged(this);
	}

	/**
	 * Overrides this variant too, so views get bound whichever setContentView form is used.
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		annotationDelegate.notifyViewChanged(this);
	}

	/**
	 * Same ordering as the other overloads: set the content, then notify so onViewChanged can bind
	 * the views.
	 */
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		annotationDelegate.notifyViewChanged(this);
	}

	/**
	 * Called through annotationDelegate after a layout is set, with this activity as the finder.
	 * An id missing from the layout leaves its field null. A view of a different class under an id
	 * makes the cast throw ClassCastException. initReadUi runs last, so every field here is
	 * already assigned when it starts.
	 */
	@Override
	public void onViewChanged(HasViews finder) {
		chapterTitleView = (TextView) finder
				.findViewById(R.id.chapter_name);
		progressView = (TextView) finder
				.findViewById(R.id.bottomText);
		timeView = (TextView) finder.findViewById(R.id.timeText);
		batteryView = (BatteryView) finder
				.findViewById(R.id.batteryView);
		downloadingTipTop = (TextView) finder
				.findViewById(R.id.download_progress);
		downloadingTipBottom = (TextView) finder
				.findViewById(R.id.menu_download_progress);
		readMenu = (ReadMenuView) finder
				.findViewById(R.id.read_menu);
		rootContainer = (ViewGroup) finder.findViewById(R.id.root);
		bookmarkIcon = (ImageView) finder
				.findViewById(R.id.bookmarkImgView);
		adContainer = (ViewGroup) finder
				.findViewById(R.id.contentView);
		bookView = (BookView) finder.findViewById(R.id.book_view);
		audioPlayerView = (PlaybackView) finder
				.findViewById(R.id.book_player_controller);
		recommendView = (ViewGroup) finder
				.findViewById(R.id.book_read_view);
		containerLayout = (ViewGroup) finder
				.findViewById(R.id.recommend_listen_book_fragment);
		overlayContainer = (ViewGroup) finder.findViewById(R.id.progressBarLayout);
		bottomAdLayout = (LinearLayout) finder
				.findViewById(R.id.bottomAdView);
		initReadUi();
	}

	/**
	 * Copies only the keys that are present, so an absent key keeps the field's current value. For
	 * example, a later intent whose extras hold only chapterId 12 sets chapterId to 12 but leaves
	 * book, isListening, fromSource and audioChapter as read before. With null extras nothing is
	 * copied.
	 */
	private void updatePageHeader() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("book")) {
				// getParcelable gives back the Book that was put under "book". A different type
				// stored under that key would fail at this cast.
				book = (Book) extras.getParcelable("book");
			}
			if (extras.containsKey("chapterId")) {
				// containsKey is checked first, so a missing chapterId keeps the old value instead
				// of falling back to getInt's default of 0.
				chapterId = extras.getInt("chapterId");
			}
			if (extras.containsKey("isListen")) {
				isListening = extras.getBoolean("isListen");
			}
			if (extras.containsKey("from")) {
				fromSource = extras.getString("from");
			}
			if (extras.containsKey("audioChapter")) {
				audioChapter = (AudioChapter) extras.getParcelable("audioChapter");
			}
		}
		// Runs even when the intent has no extras, so it works from whatever book state is already
		// in the fields.
		refreshBookState();
	}

	/**
	 * Re-reads the extras each time the intent is replaced, so the book state follows the newest
	 * intent. Keys the new intent lacks keep their earlier values, as updatePageHeader explains.
	 */
	@Override
	public void setIntent(Intent intent) {
		super.setIntent(intent);
		updatePageHeader();
	}

	/**
	 * Unregisters every receiver that initReceiversAndAnimations registered with
	 * LocalBroadcastManager, including the second prepared receiver, before super.onDestroy. Any
	 * receiver left registered would keep getting broadcasts after the activity is destroyed. The
	 * battery receiver is not handled here because onPause has already removed it.
	 */
	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.changeAnchorReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.loginSuccessReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.timePlayerReceiver);
		// Unregistering by receiver object removes it from all actions of its filter. One call is
		// enough even for receivers whose filter lists several actions.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(this.timerEndReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.newAnchorTagReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.hideNewAnchorTagReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.fontChangeReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.changeThemeReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(this.flipModeReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.moreMenuReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.feedSuccessReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.feedFailedReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.addBookmarkReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.deleteBookmarkReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.downloadMenuReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.downloadNext50Receiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.downloadRestReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.prevChapterReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.nextChapterReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.refreshChapterReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.textCatalogReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.dismissMoreMenuReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.listenBookReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.audioChapterReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.ttsChapterReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.listenNoNextReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.playerResourcePreparingReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.playerResourcePreparedReceiver);
		// Needed separately even though it shares its filter with the previous receiver.
		// Registrations are tracked per receiver object, not per filter.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.playerResourcePreparedSecondReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.playerPreparingReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.playerStartReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.playerStateReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.stopChangeProgressReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.stopReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.playerProgressReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.playerPreparedReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.downloadCompleteReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.audioToTtReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.listenNoPreviousReceiver);
		// super.onDestroy comes after the unregistering, so no local broadcast can reach this
		// activity while the base class tears down.
		super.onDestroy();
	}

	/**
	 * BATTERY_CHANGED is a sticky broadcast. Registering here delivers the most recent battery
	 * intent to the receiver at once, and then each later change while the activity is resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Uses the activity context, not LocalBroadcastManager, because only the context
		// registration receives system broadcasts.
		registerReceiver(this.batteryReceiver,
				this.batteryChangedFilter);
	}

	/**
	 * Unregisters before super.onPause, so each onResume registration has exactly one matching
	 * removal. Unregistering a receiver that is not registered throws IllegalArgumentException, so
	 * these two calls must stay paired.
	 */
	@Override
	public void onPause() {
		unregisterReceiver(this.batteryReceiver);
		super.onPause();
	}
}
