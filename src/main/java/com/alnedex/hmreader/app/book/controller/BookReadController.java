/*
 * Hosts reading and listening for one book in a single activity. The launch helpers put the book,
 * an optional chapter id or audio chapter, a listen flag and a source tag into an intent, and
 * onNewIntent reads them back. The stored progress is then merged into the book, and initReadUi
 * asks the catalog loader for the chapter list; its onInfosLoaded callback calls openBook.
 * openBook either fetches one text chapter through ChapterCache for reading, or resolves an audio
 * chapter whose lyric file makes every text chapter it spans load. Each loaded chapter comes back
 * through onLoaded, and the fields isListening, isLrcChapterMode, isTtsMode, currentChapter and
 * pendingChapterCount decide whether it is displayed, collected for the player or read aloud by
 * TTS.
 */
package com.alnedex.hmreader.app.book.controller;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.lab.dialog.AlertDialog;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.CommonUtils;
import com.iflytek.lab.util.DateTimeUtil;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.ListUtils;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.PreferenceUtils;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.ad.AdManager;
import com.alnedex.hmreader.app.ad.banner.ImageRequest;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.bean.AudioLrc;
import com.alnedex.hmreader.app.bean.AutoBuyInfo;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.Bookmark;
import com.alnedex.hmreader.app.bean.FlowMsg;
import com.alnedex.hmreader.app.bean.OrderChapterInfo;
import com.alnedex.hmreader.app.bean.ReadTheme;
import com.alnedex.hmreader.app.bean.TextBooksRecommendedInfo;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.bean.TextChapterInfo;
import com.alnedex.hmreader.app.book.download.ChapterDownloader;
import com.alnedex.hmreader.app.book.download.ChapterListener;
import com.alnedex.hmreader.app.book.loader.AudioChapterLoader;
import com.alnedex.hmreader.app.book.loader.AudioLrcLoader;
import com.alnedex.hmreader.app.book.loader.ChapterCache;
import com.alnedex.hmreader.app.book.loader.ChapterContentLoader;
import com.alnedex.hmreader.app.book.loader.ChapterListLoader;
import com.alnedex.hmreader.app.book.loader.ChapterPurchaser;
import com.alnedex.hmreader.app.book.loader.RecommendPresenter;
import com.alnedex.hmreader.app.book.reading.BookmarkManager;
import com.alnedex.hmreader.app.book.view.AudioChapterCallback;
import com.alnedex.hmreader.app.book.view.AudioChapterListCallback;
import com.alnedex.hmreader.app.book.view.AudioLrcCallback;
import com.alnedex.hmreader.app.book.view.OrderChapterCallback;
import com.alnedex.hmreader.app.book.view.RecommendedBooksCallback;
import com.alnedex.hmreader.app.book.view.TextChapterInfoCallback;
import com.alnedex.hmreader.app.mine.profile.FlowUpdateHelper;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.base.MainActivity;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.manager.ChargeManager;
import com.alnedex.hmreader.common.manager.TimerManager;
import com.alnedex.hmreader.common.manager.WakeLockManager;
import com.alnedex.hmreader.common.media.PlaybackService;
import com.alnedex.hmreader.common.media.view.AudioPlayerView;
import com.alnedex.hmreader.common.media.view.PlaybackView;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.network.ReadListenRecord;
import com.alnedex.hmreader.common.network.ReadSettings;
import com.alnedex.hmreader.common.store.AudioChapterManager;
import com.alnedex.hmreader.common.store.AutoBuyInfoManager;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.store.TextChapterManager;
import com.alnedex.hmreader.common.tts.TTSService;
import com.alnedex.hmreader.common.tts.TtsPlayer;
import com.alnedex.hmreader.common.util.AppConfig;
import com.alnedex.hmreader.common.util.DialogUtils;
import com.alnedex.hmreader.common.util.DownloadUtils;
import com.alnedex.hmreader.common.util.PageLayoutManager;
import com.alnedex.hmreader.common.util.StatisticsReporter;
import com.alnedex.hmreader.common.widget.BatteryView;
import com.alnedex.hmreader.common.widget.BookView;
import com.alnedex.hmreader.common.widget.ReadMenuView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Main book reading controller
 **/
public class BookReadController extends BaseActivity implements ChapterListener, 
	ChapterCache.ChapterCallback, AudioChapterListCallback, AudioChapterCallback,
	TextChapterInfoCallback, AudioLrcCallback, OrderChapterCallback, RecommendedBooksCallback,
	BookView.PageFlipListener, BookView.PayButtonListener {

	private static final String TAG = BookReadController.class.getSimpleName();
	/**
	 * True from onResume to onPause, so other code can tell whether the reader is in front.
	 */
	public static boolean sVisible = false;

	private BookmarkManager bookmarkManager;
	/**
	 * Despite its name, this loader is used by switchToAudioMode to load a chapter by
	 * passed-chapter count and in-chapter percent.
	 */
	private ChapterContentLoader readProgressManager;
	/**
	 * Loads the audio chapter list, and its result arrives in onAudioChaptersLoaded; openBook
	 * starts it.
	 */
	private AudioChapterLoader audioCatalogLoader;
	/**
	 * Shared chapter cache; every text chapter fetch in this class goes through it, and results
	 * come back through onLoaded or onLoadError.
	 */
	ChapterCache chapterLoader;
	/**
	 * Loads the text catalog; its onInfosLoaded callback is what calls openBook.
	 */
	private ChapterListLoader bookInfoLoader;
	/**
	 * Loads the lyric file of an audio chapter; the result arrives in onLrcLoaded or onError5.
	 */
	private AudioLrcLoader audioChapterLoader;
	
	/**
	 * Set by loadChapterAt; makes startTtsPlayback start from the current page instead of the
	 * saved offset.
	 */
	private boolean isForceLoad;
	/**
	 * Lyric of the current audio chapter, kept from onLrcLoaded until every text chapter it spans
	 * has loaded.
	 */
	private AudioLrc lrc;
	LinearLayout adContentLayout;
	private RecommendListenBookFragment recommendFragment;
	/**
	 * True when the source is the audio catalog or an audio chapter was picked by
	 * switchAudioChapter; forces playback to start at time 0.
	 */
	private boolean fromAudioCatalog;
	/**
	 * Handle returned by AdManager.showBottomAd and handed back to AdManager.destroyBottomAd in
	 * onDestroy.
	 */
	private Object bottomAd;
	/**
	 * Created lazily by startIdleTimer, stopIdleTimer or onUserInteraction, whichever runs first.
	 */
	private WakeLockManager idleTimer;
	/**
	 * Cached progress format string, used only when the book has no chapters.
	 */
	private String progressFormat;
	private android.support.v4.app.DialogFragment flowDialog;
	/**
	 * Target text chapter id; 0 means none was chosen, and openBook then falls back to the saved
	 * chapter or the first one.
	 */
	int chapterId;
	/**
	 * Sum of word counts across the catalog, recomputed on each onInfosLoaded.
	 */
	private int totalWords;
	/**
	 * Listen mode versus read mode. onOrderChapter re-derives it from whether the player view is
	 * visible.
	 */
	boolean isListening;
	String fromSource;
	AudioChapter audioChapter;
	private TextChapter currentChapter;
	private TextChapterInfo currentChapterInfo;
	Book book;
	/**
	 * Number of text chapters still expected for the current lyric. onLrcLoaded sets it and
	 * onAudioChapterLoaded counts it down; at 0 the collected chapters go to the player.
	 */
	private int pendingChapterCount = 0;
	/**
	 * Text chapters collected for the current lyric, sorted once the last one arrives.
	 */
	private List<TextChapter> chapterList = new ArrayList<>();
	private boolean isNeedRefresh = true;
	/**
	 * True while text is read aloud by TTS rather than played from an audio file; it forces
	 * autoplay and makes playback start at the lyric time of the current page.
	 */
	boolean isTtsMode = false;
	ImageRequest stickAdView;
	View readAdView = null;
	/**
	 * Cleared once recommendations arrive, so that onFinish does not also show the end-of-book
	 * tip.
	 */
	private boolean showLastChapterTip = true;
	AlertDialog audioToTtsDialog;
	/**
	 * When true, onLoaded collects the loaded chapter for the player instead of displaying it.
	 */
	boolean isLrcChapterMode = false;
	/**
	 * 24-hour clock text for the page header, refreshed every minute by updateTimeView.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINESE);
	/**
	 * Registered by registerAudioReceiver and unregistered in onDestroy.
	 */
	private BroadcastReceiver audioReceiver = new CatalogListenReceiver(this);
	
	ViewGroup rootContainer;
	BookView bookView;
	PlaybackView audioPlayerView;
	ViewGroup adContainer;
	ViewGroup containerLayout;
	ViewGroup overlayContainer;
	ReadMenuView readMenu;
	TextView chapterTitleView;
	TextView progressView;
	BatteryView batteryView;
	TextView timeView;
	ImageView bookmarkIcon;
	TextView downloadingTipTop;
	TextView downloadingTipBottom;
	View recommendView;
	Animation showAnimation;
	Animation hideAnimation;
	LinearLayout bottomAdLayout;
	
	/**
	 * Opens the book at its saved position. The ChargeManager flags are reset so that a new open
	 * does not inherit a purchase dialog state. CLEAR_TOP with SINGLE_TOP lets an existing reader
	 * receive the intent instead of stacking a second one.
	 */
	public static void launchBook(Context context, Book book, boolean isListen, String from) {
		ChargeManager.getInstance().dialogShowing = false;
		ChargeManager.getInstance().buyFlowActive = false;
		
		Intent intent = new Intent(context, BookReadActivity_.class);
		intent.putExtra("book", book);
		intent.putExtra("isListen", isListen);
		intent.putExtra("from", from);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
	
	/**
	 * Like launchBook but adds a chapter id; onNewIntent reads a missing id as 0, which openBook
	 * treats as no chosen chapter.
	 */
	public static void launchAtChapter(Context context, Book book, int chapterId, boolean isListen, String from) {
		ChargeManager.getInstance().dialogShowing = false;
		ChargeManager.getInstance().buyFlowActive = false;
		
		Intent intent = new Intent(context, BookReadActivity_.class);
		intent.putExtra("book", book);
		intent.putExtra("chapterId", chapterId);
		intent.putExtra("isListen", isListen);
		intent.putExtra("from", from);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
	
	/**
	 * Forces listen mode and passes the audio chapter; a non-null audio chapter makes onNewIntent
	 * leave TTS mode.
	 */
	public static void launchAudio(Context context, Book book, AudioChapter audioChapter, String from) {
		ChargeManager.getInstance().dialogShowing = false;
		ChargeManager.getInstance().buyFlowActive = false;
		
		Intent intent = new Intent(context, BookReadActivity_.class);
		intent.putExtra("audioChapter", audioChapter);
		intent.putExtra("book", book);
		intent.putExtra("isListen", true);
		intent.putExtra("from", from);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
	
	/**
	 * Builds the loaders, each taking this activity as its callback, before any intent is handled.
	 * From saved state only the listen flag is restored here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestStoragePermission();
		bookmarkManager = new BookmarkManager();
		readProgressManager = new ChapterContentLoader(this);
		audioChapterLoader = new AudioLrcLoader(this);
		chapterLoader = ChapterCache.getInstance(this);
		audioCatalogLoader = new AudioChapterLoader(this);
		bookInfoLoader = new ChapterListLoader(this);
		if (savedInstanceState != null) {
			isListening = savedInstanceState.getBoolean("isListen");
		}
		// Hardware acceleration is requested only on API level 11 and above.
		if (Build.VERSION.SDK_INT >= 11) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		// Page layout metrics must exist before the book view paginates any chapter.
		PageLayoutManager.getInstance().initMetrics(getResources());
	}

	/**
	 * Passing true shows the system bars and passing false hides them. API levels 12 to 18 use a
	 * fixed numeric visibility flag, 19 and above use sticky immersive mode with a hidden
	 * navigation bar, and lower levels change nothing. Any exception is swallowed.
	 */
	public void setImmersive(boolean show) {
		try {
			View decorView = getWindow().getDecorView();

			if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
				if (!show) {
					decorView.setSystemUiVisibility(8);
				} else {
					decorView.setSystemUiVisibility(0);
				}
			} else if (Build.VERSION.SDK_INT >= 19) {
				if (!show) {
					decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
				} else {
					decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				}
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// The extras written by the launch helpers are read here; a missing chapter id gives 0 and
		// a missing listen flag gives read mode.
		book = intent.getParcelableExtra("book");
		chapterId = intent.getIntExtra("chapterId", 0);
		isListening = intent.getBooleanExtra("isListen", false);
		fromSource = intent.getStringExtra("from");
		fromAudioCatalog = "from_book_audio_catalog".equals(fromSource);
		
		audioChapter = intent.getParcelableExtra("audioChapter");
		
		if (audioChapter != null) {
			isTtsMode = false;
		}
		
		// Lyric collection only makes sense while listening, so read mode always leaves it.
		if (!isListening) {
			isLrcChapterMode = false;
		}
		
		// Stored progress must be merged into the book before initReadUi starts the catalog load
		// that leads to openBook.
		refreshBookState();
		
		initReadUi();
	}

	/**
	 * Copies the saved read type, position, listen chapter, listen time and visibility from the
	 * stored book, so that the book passed in the intent does not overwrite progress. Opening in
	 * read mode also clears the sleep timer mode and stops the timer.
	 */
	void refreshBookState() {
		if (book != null) {
			isNeedRefresh = !"from_book_text_catalog".equals(fromSource);
			
			Book tempBook = BookManager.getInstance().queryBook(book.getBookId());
			ChargeManager.getInstance().setBook(book);
			if (tempBook != null) {
				
				book.setReadType(tempBook.getReadType());
				book.setReadTextChapterId(tempBook.getReadTextChapterId());
				book.setReadTextChapterOffset(tempBook.getReadTextChapterOffset());
				book.setListenAudioChapterId(tempBook.getListenAudioChapterId());
				book.setListenTime(tempBook.getListenTime());
				
				book.setVisibility(tempBook.getVisibility());
			}
			
			if (!isListening) {
				AppConfig.sleepTimerMode = 0;
				TimerManager.getInstance().stop();
			}
			
			if ("from_book_audio_catalog".equals(fromSource)) {
				isTtsMode = false;
			}
		}
	}
	
	/**
	 * Logs the page view, releases the player view when the playback flag is set, and handles a
	 * pending auto-buy flag. The flag is cleared before it is used, so the payment check runs once
	 * per flag.
	 */
	@Override
	public void onResume() {
		super.onResume();
		ChargeManager.getInstance().chargeSwitchOn = true;
		sVisible = true;
		showAudioToTtsDialog();
		if (book != null) {
			if (isListening) {
				StatisticsReporter.pageStart("PAGE_BOOK_PLAY");
				
				HashMap<String, String> playerMap = new HashMap<String, String>();
				playerMap.put("EVENT_AUDIO_BOOK_ID", getBookId2());
				playerMap.put("EVENT_AUDIO_BOOK_NAME", book.getName());
				playerMap.put("EVENT_AUDIO_BOOK_AUTHOR", book.getAuthor());
				StatisticsReporter.onEvent("EVENT_OPEN_PALYER", playerMap);
			} else {
				StatisticsReporter.pageStart("PAGE_BOOK_TEXT");
				
				HashMap<String, String> textMap = new HashMap<String, String>();
				textMap.put("EVENT_AUDIO_BOOK_ID", getBookId2());
				textMap.put("EVENT_AUDIO_BOOK_NAME", book.getName());
				textMap.put("EVENT_AUDIO_BOOK_AUTHOR", book.getAuthor());
				StatisticsReporter.onEventBegin("EVENT_INTO_WORDS_SHOW", textMap);
				
				HashMap<String, String> textMap2 = new HashMap<String, String>();
				textMap2.put("EVENT_AUDIO_BOOK_ID", getBookId2());
				textMap2.put("EVENT_AUDIO_BOOK_NAME", getBook().getName());
				textMap2.put("EVENT_AUDIO_BOOK_AUTHOR", getBook().getAuthor());
				StatisticsReporter.onEvent("EVENT_OPEN_WORDS", textMap2);
			}
			
			if (DebugFlags.isPlaying) {
				audioPlayerView.release();
			}
			
			if (ChargeManager.autoBuyEnabled) {
				ChargeManager.autoBuyEnabled = false;
				if (bookView.getCurrentChapter() != null) {
					if (ChargeManager.getInstance().needsPayment(bookView.getCurrentChapter())) {
						ChargeManager.getInstance().setSource("1");
						Logging.d("PayManager", "resume chapterId = " + bookView.getCurrentChapter().getChapterId());
						ChargeManager.getInstance().init(activity, bookView.getCurrentChapter(), book, this);
					}
				}
			}
			
			// Keeps the system bars in step with the menu: they are shown while the menu is open.
			setImmersive(readMenu.isMenuShowing());
			Logging.e("aaa", readMenu.isMenuShowing() + "");
		}
	}
	
	/**
	 * Progress is saved before super.onPause. With no book the method returns before restoring the
	 * system bars.
	 */
	@Override
	public void onPause() {
		sVisible = false;
		saveReadProgress();
		MainActivity.needsRefresh = true;
		super.onPause();
		if (isListening) {
			if (book == null) {
				return;
			}
			StatisticsReporter.pageEnd("PAGE_BOOK_PLAY");
		} else {
			if (book == null) {
				return;
			}
			StatisticsReporter.pageEnd("PAGE_BOOK_TEXT");
			StatisticsReporter.onEventEnd("EVENT_INTO_WORDS_SHOW");
		}
		setImmersive(true);
	}
	
	/**
	 * The load-failed view's retry: loads the catalog again, which reopens the chapter.
	 */
	@Override
	protected void retry() {
		super.retry();
		if (book != null) {
			bookInfoLoader.loadChaptersDefault(book);
		}
	}

	/**
	 * Moves the player to the anchor currently kept by the TTS service.
	 */
	public void setAudioAnchor() {
		audioPlayerView.setAnchor(TTSService.currentAnchor);
	}
	
	/**
	 * Without a book, only the recommendation fragment is shown. With a book, any earlier
	 * recommendation fragment is removed and the catalog load begins; openBook follows from its
	 * callback. commitAllowingStateLoss lets the transaction run even after state was saved.
	 */
	void initReadUi() {
		startIdleTimer();
		
		readMenu.setOnFontChangedListener(new FontChangeHandler(this));
		
		showBottomAd();
		
		if (book == null) {
			audioPlayerView.setVisibility(View.VISIBLE);
			recommendView.setVisibility(View.GONE);
			recommendFragment = RecommendListenBookFragment.newInstance();
			getSupportFragmentManager().beginTransaction().replace(R.id.recommend_listen_book_fragment, recommendFragment).commitAllowingStateLoss();
		} else {
			if (recommendFragment != null) {
				getSupportFragmentManager().beginTransaction().remove(recommendFragment).commitAllowingStateLoss();
				recommendView.setVisibility(View.VISIBLE);
			}
			
			
			bookInfoLoader.loadChaptersDefault(book);
			
			if (ReadSettings.getTheme() != null) {
			}
		}
	}

	/**
	 * Resolves the chapter to open and starts the mode. In read mode it fetches that chapter and
	 * prefetches the following ones. In listen mode it picks an audio chapter from the intent, the
	 * saved listen chapter or an active playback of the same book; without one it fetches the text
	 * chapter, which showTextChapter then turns into TTS. It also sets the header colours, starts
	 * the clock and registers the broadcast receiver.
	 */
	public void openBook() {
		ChapterDownloader downloader = ChapterDownloader.getDownloader(book.getBookId());
		if (downloader != null) {
			downloader.setListener(this);
		}
		
		audioPlayerView.updateProgress(AppConfig.sleepTimerMode, 0);
		audioCatalogLoader.loadAudioChapters(book);
		
		if (!isListening) {
			showFirstReadGuide();
		}
		
		bookView.setOnPageFlipListener(this);
		bookView.setOnPayButtonClickListener(this);
		bookView.setFlipMode(ReadSettings.getFlipMode());
		bookView.setBook(book);
		
		// A saved chapter id with no catalog entry is treated as a position and mapped to an id
		// through getChapterIdAt.
		if (book != null && this.chapterId == 0) {
			this.chapterId = book.getReadTextChapterId();
			TextChapterInfo c = TextChapterManager.getInstance().queryTextChapterInfo(book.getBookId(), this.chapterId);
			if (c == null) {
				this.chapterId = TextChapterManager.getInstance().getChapterIdAt(book.getBookId(), this.chapterId);
			}
		}
		
		if (this.chapterId == 0) { // read lastrecord or first
			this.chapterId = TextChapterManager.getInstance().getFirstChapterId(book.getBookId());
		}
		
		if (isListening) {
			AppConfig.setFullScreen(this, false);
			audioPlayerView.setBook(book);
			audioPlayerView.setVisibility(View.VISIBLE);
			// The audio chapter decides the text chapter: the text chapter at its start position
			// becomes the target.
			if (audioChapter != null) {
				this.chapterId = TextChapterManager.getInstance().getChapterIdAt(book.getBookId(), audioChapter.getStartTextChapterId());
			}
			if (audioChapter == null) {
				audioChapter = AudioChapterManager.getInstance().getChapter(book.getBookId(), book.getListenAudioChapterId());
			}
			if (audioChapter == null) {
				if (PlaybackService.isPlaybackActive() 
						&& PlaybackService.currentAudioChapter != null) {
					if (book.getBookId().equals(PlaybackService.currentAudioChapter.getBookId())) {
						audioChapter = PlaybackService.currentAudioChapter;
						onAudioChapter(audioChapter);
					} else {
						PlaybackService.stop(this);
						int index = getChapterPosition(book.getBookId(), chapterId);
						chapterLoader.fetchChapter(book.getBookId(), book.getContentId(), chapterId, book.isVt9Book(), "", index, this);
					}
				} else {
					PlaybackService.stop(this);
					int index = getChapterPosition(book.getBookId(), chapterId);
					chapterLoader.fetchChapter(book.getBookId(), book.getContentId(), chapterId, book.isVt9Book(), "", index, this);
				}	
			} else {
				// When the target text chapter lies past the audio chapter's last text chapter,
				// playback stops and the text chapter is fetched alone instead of loading the
				// lyric.
				int endChapter = TextChapterManager.getInstance().getChapterIdAt(book.getBookId(), audioChapter.getEndTextChapterId());
				if (chapterId > endChapter) {
					PlaybackService.stop(this);
					isLrcChapterMode = false;
					int index = getChapterPosition(book.getBookId(), chapterId);
					chapterLoader.fetchChapter(book.getBookId(), book.getContentId(), chapterId, book.isVt9Book(), "", index, this);
				} else {
					onAudioChapter(audioChapter);
				}
			}
		} else {
			audioPlayerView.setVisibility(View.GONE);
			adContainer.setVisibility(View.VISIBLE);
			int currentChapterIndex = getChapterPosition(book.getBookId(), chapterId);
			// The prefetch starts at the same chapter id, so the opened chapter itself is counted
			// in the range checked.
			chapterLoader.fetchChapter(book.getBookId(), book.getContentId(), chapterId, book.isVt9Book(), "", currentChapterIndex, this);
			prefetchChapters(chapterId);

			TTSService.stopListening(this);
			PlaybackService.stop(this);
		}
		
		chapterTitleView.setTextColor(ReadSettings.getTheme().getTextColor());
		progressView.setTextColor(ReadSettings.getTheme().getTextColor());
		timeView.setTextColor(ReadSettings.getTheme().getTextColor());
		
		updateTimeView();
		
		registerAudioReceiver();
		
		applyBackground();

	}

	/**
	 * Converts a chapter id into the position argument that fetchChapter expects.
	 */
	public int getChapterPosition(String bookId, int chapterId) {
		return TextChapterManager.getInstance().getChapterIndex2(bookId, chapterId);
	}
	
	/**
	 * The guide overlay is added only while the first_read preference is false; its click listener
	 * receives this activity.
	 */
	public void showFirstReadGuide() {
		boolean firstOpen = PreferenceUtils.getInstance().getBoolean("first_read");
		if (!firstOpen) {
			View subtitleGuide = View.inflate(this, R.layout.book_first_read_guide, null);
			rootContainer.addView(subtitleGuide);
			
			subtitleGuide.setOnClickListener(new FirstReadTipListener(this));
		}
	}

	/**
	 * A null book or chapter, or a chapter without a catalog entry, gives an empty title.
	 */
	public void updateChapterTitle(TextChapter textChapter) {
		if (book == null || textChapter == null) {
			this.chapterTitleView.setText("");
			return;
		}
		TextChapterInfo textChapterInfo = TextChapterManager.getInstance().queryTextChapterInfo(book.getBookId(), textChapter.getChapterId());
		if (textChapterInfo != null) {
			chapterTitleView.setText(textChapterInfo.getName());
		} else {
			chapterTitleView.setText("");
		}
	}

	/**
	 * Shows the bookmark icon when the current page carries a bookmark, and starts the payment
	 * flow when the current chapter needs payment.
	 */
	private void updatePageHeader() {
		updateChapterTitle(currentChapter);
		boolean hasBookmark = bookmarkManager.hasBookmark(book.getBookId(), bookView.getCurrentPage());
		int show = hasBookmark ? View.VISIBLE : View.GONE;
		bookmarkIcon.setVisibility(show);
		if (currentChapter != null && ChargeManager.getInstance().needsPayment(currentChapter)) {
			Logging.d("PayManager", "updatePageHeaderView chapterId = " + currentChapter.getChapterId());
			ChargeManager.getInstance().setSource("1");
			ChargeManager.getInstance().init(activity, currentChapter, book, this);
		}

	}

	/**
	 * Book progress is the share of whole chapters before the current one plus the page share of
	 * the current one. Example: 10 chapters, chapter position 3, page index 2 of 8: 3 × 0.1 + 2/8
	 * × 0.1 = 0.325, shown as 32.5, and the menu's chapter progress becomes 25.
	 */
	private void updateProgress() {
		
		if (bookView != null) {
			currentChapter = bookView.getCurrentChapter();
		}
		
		if (currentChapter != null && book != null) {

			long count = TextChapterManager.getInstance().countTextChapters(book.getBookId());

			// With no chapters stored, 1 / count would be infinite, so 0 is shown instead.
			if (count == 0) {
				if (progressFormat == null) {
					progressFormat = getString(R.string.progress);
				}
				progressView.setText(String.format(progressFormat, 0f));
				return;
			}
			
			float chapterProgress = 1.0f / count;
			long chapterIndex = TextChapterManager.getInstance().getChapterIndexOf(book.getBookId(), currentChapter.getChapterId());
			if (chapterIndex < 0) {
				chapterIndex = 0;
			}
			float bookProgress;
			if (chapterIndex <= 0) {
				bookProgress = 0f;
			} else {
				bookProgress =  (chapterIndex) * chapterProgress;
			}
			
			if (bookView != null) {
				int index = bookView.getCurrentPageIndex();
				int size = currentChapter.getPages().size();
				// A page index past the page count is clamped so that page progress never exceeds
				// 1.
				if (index > size) {
					index = size;
				}
				float pageProgress = 0f;
				if ((size != 0) && (index != 0)) {
					pageProgress = (float) index / size;
				}
				bookProgress += pageProgress * chapterProgress;
				
				if (readMenu != null) {
					readMenu.setChapterProgress((int) (pageProgress * 100));
				}
			}
			
			bookProgress = bookProgress * 100;
			
			progressView.setText(getString(R.string.progress, bookProgress));
		} else {
			progressView.setText(getString(R.string.progress, 0f));
		}

	}

	private void refreshHeader() {
		updatePageHeader();
		updateProgress();
	}

	/**
	 * A failed download hides both downloading tips, as a finished one does.
	 */
	@Override
	public void onDownloadFailure() {
		downloadingTipTop.setVisibility(View.GONE);
		downloadingTipBottom.setVisibility(View.GONE);
	}

	@Override
	public void onChapterListStart() {

	}
	
	/**
	 * The audio chapter count is filled in only when the book has none yet; an empty list changes
	 * nothing.
	 */
	@Override
	public void onAudioChaptersLoaded(List<AudioChapter> audioChapters) {
		if (ListUtils.isEmpty(audioChapters)) {
			return;
		}
		
		if (book.getAudioLatestChapterCount() == 0) {
			book.setAudioLatestChapterCount(audioChapters.size());
		}
	}

	@Override
	public void onChapterListError(IflyException exception) {
	}

	@Override
	public void onChapterListFinish() {
	}
	
	@Override
	public void onStart6() {
	}

	public void onRequestShowMenu() {
		setMenuShown(true);
	}

	/**
	 * Catalog loaded: records the chapter count if unknown, sums the words and opens the book. An
	 * empty catalog returns here, so openBook is not reached.
	 */
	@Override
	public void onInfosLoaded(List<TextChapterInfo> chapterInfos) {
		if (ListUtils.isEmpty(chapterInfos)) {
			return;
		}
		
		if (book.getLatestChapterCount() == 0) {
			book.setLatestChapterCount(chapterInfos.size());
		}
		totalWords = 0;
		for (TextChapterInfo info : chapterInfos) {
			totalWords += info.getWords();
		}
		
		// refresh progress 
		updateProgress();
		openBook();
	}

	@Override
	public void onError6(IflyException exception) {
	}

	@Override
	public void onOrderStart() {

	}

	@Override
	public void onOrderFinish() {
	}

	@Override
	public void onFinish6() {
	}

	/**
	 * Shows the purchase failure toast for any error code other than 8002; a null exception shows
	 * nothing.
	 */
	@Override
	public void onOrderError(IflyException exception) {
		if (exception != null && !"8002".equals(exception.getCode())) {
			if (activity instanceof BaseActivity) {
				((BaseActivity) activity).showToast(R.string.buy_failure_tip);
			}
		}
	}

	/**
	 * Result of a chapter order. The mode is read from the player view. Order type 1 carries the
	 * chapter content and goes straight to onLoaded; any other type refetches the chapter by its
	 * parsed id. A parse failure is caught and only logged.
	 */
	@Override
	public void onOrderChapter(OrderChapterInfo orderChapterInfo) {
		try {
			isLrcChapterMode = false;
			if (audioPlayerView.getVisibility() == View.VISIBLE) {
				isListening = true;
			} else {
				isListening = false;
			}
			
			if (orderChapterInfo != null) {
				if ("1".equals(orderChapterInfo.getOrderType())) {
					onLoaded(orderChapterInfo.getTextChapter());
				} else {
					if (chapterLoader == null) {
						chapterLoader = ChapterCache.getInstance(this);
					}
					int chapterId = Integer.parseInt(orderChapterInfo.getChapterId());
					int currentChapterIndex = getChapterPosition(book.getBookId(), chapterId);
					chapterLoader.fetchChapter(orderChapterInfo.getBookId(), book.getContentId(), chapterId, book.isVt9Book(), "", currentChapterIndex, this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the payment flow only when the chapter still needs payment.
	 */
	@Override
	public void onPayClick(TextChapter chapter) {
		if (ChargeManager.getInstance().needsPayment(chapter)) {
			Logging.d("PayManager", "onPayButtonClicked chapterId = " + chapter.getChapterId());
			ChargeManager.getInstance().init(activity, chapter, book, this);
		}
	}
	
	/**
	 * Each touch or key restarts the idle timer, but only while reading; with the player visible
	 * the timer is left alone.
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		if (audioPlayerView != null && audioPlayerView.getVisibility() != View.VISIBLE) {
			if (idleTimer == null) {
				idleTimer = new WakeLockManager(this);
			}
			idleTimer.resetTime();
		}
	}
	
	/**
	 * Only runs with a network connection. For other books it checks chapters start to start + 5,
	 * clamped to the latest count, and downloads 5 chapters from start if any of them is missing.
	 * Example: start 8 with 10 chapters checks 8, 9 and 10.
	 */
	private void prefetchChapters(int startChapterId) {
		if (book == null) {
			return;
		}
		if (IflyHelper.isConnectNetwork(this)) {
			if (book.isVt9Book()) {
				downloadVt9Ranges(startChapterId);
			} else {
				int toChapter = startChapterId + 5;
				if (toChapter > book.getLatestChapterCount()) {
					toChapter = book.getLatestChapterCount();
				}
				if (!isRangeDownloaded(startChapterId, toChapter)) {
					ChapterDownloader.downloadChapters(book.getBookId(), startChapterId, 5, null);
				}
			}
		}
	}
	
	/**
	 * For books of this type the catalog manager supplies index ranges around the chapter, and
	 * those ranges are downloaded; exceptions are logged and skipped.
	 */
	public void downloadVt9Ranges(int chapterId) {
		try {
			if (this.book != null) {
				int[][] ranges = null;
				if (book.isVt9Book()) {
					ranges = TextChapterManager.getInstance().getChapterIndexMap(book.getBookId(), chapterId);
				}
				if (ranges != null) {
					ChapterDownloader.downloadRanges(book.getBookId(), book.getContentId(), ranges);
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks the inclusive range one chapter at a time and stops at the first gap. Books on the
	 * shelf need a full download, and other books only need the chapter cached. With start > end
	 * the loop does not run and the result is true.
	 */
	private boolean isRangeDownloaded(int start, int end) {
		boolean downloaded = true;
		boolean isVisibleBook = BookManager.getInstance().isVisibleBook(book.getBookId());
		
		while (start <= end) {
			if (isVisibleBook) {
				if (!DownloadManager.getInstance().isChapterDownloaded(book.getBookId(), start)) {
					downloaded = false;
					break;
				}
			} else {
				if (!DownloadManager.getInstance().isChapterCached(book.getBookId(), start)) {
					downloaded = false;
					break;
				}
			}
			start++;
		}
		return downloaded;
	}

	/**
	 * Records how the book was last used: reading when the player is hidden, otherwise audio or
	 * TTS, whichever service runs. With neither running the read type is left as it was. A book
	 * not on the shelf asks whether to add it before leaving.
	 */
	public void exitBook() {
		if (book != null) {
			if (audioPlayerView.getVisibility() == View.GONE) {
				book.setReadType(Book.BOOK_READ_TYPE_READ);
			} else if (PlaybackService.isPlaybackActive()) {
				book.setReadType(Book.BOOK_READ_TYPE_AUDIO);
			} else if (TTSService.isRunning()) {
				book.setReadType(Book.BOOK_READ_TYPE_TTS);
			}
		}
		
		if (book != null && !BookManager.getInstance().isVisibleBook(book.getBookId())) {
			showAddShelfDialog();
		} else {
			finishActivity();
		}
	}

	final void finishActivity() {
		finish();
	}

	/**
	 * Gives an empty string instead of a null id when there is no book, so the analytics maps
	 * always get a value.
	 */
	public String getBookId2() {
		return book == null ? "" : book.getBookId();
	}
	
	/**
	 * Offers to switch from audio to TTS when the book id kept in preferences matches the last
	 * operated book. The dialog is built once and reused, so its listen button keeps the book and
	 * chapter index captured on the first call.
	 */
	final void showAudioToTtsDialog() {
		Book lastOperatedBook = ReadListenRecord.getInstance().getLastOperatedBook();
		String lastBookId = PreferenceUtils.getInstance().getString("audio_to_tts_book_id");
		int chapterIndex = PreferenceUtils.getInstance().getInt("audio_to_tts_chapter_index");
		
		if (lastOperatedBook != null 
				&& !TextUtils.isEmpty(lastBookId) 
				&& lastOperatedBook.getBookId().equals(lastBookId)
				&& lastBookId.equals(lastOperatedBook.getBookId())) {
			if (audioToTtsDialog == null) {
				audioToTtsDialog = new AlertDialog(this);
				audioToTtsDialog.setTitle(R.string.player_tip_title);
				audioToTtsDialog.setMessage(R.string.audio_to_tts);
				audioToTtsDialog.setLeftButton(R.string.alert_cancel, new TtsDialogDismissListener(this));
				audioToTtsDialog.setRightButton(R.string.listen_tts, new TtsListenStartListener(this, lastOperatedBook, chapterIndex));
				audioToTtsDialog.setHighlight(1);
			}
			
			audioToTtsDialog.setCanceledOnTouchOutside(false);
			audioToTtsDialog.show();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * Writes the displayed chapter id and page start offset into the book with the current time
	 * and saves it through ReadListenRecord; with no chapter displayed nothing is saved.
	 */
	private void saveReadProgress() {
		if (audioPlayerView.getVisibility() != View.VISIBLE) { // 听书时不变位置
			if (bookView.getCurrentChapter() != null) {
				book.setReadType(Book.BOOK_READ_TYPE_READ);
				book.setReadTextChapterId(bookView.getCurrentChapter().getChapterId());
				book.setReadTextChapterOffset(bookView.getStartPosition());
				book.setLastReadTime(System.currentTimeMillis());
				book.setUpdateStatus(false);
				ReadListenRecord.getInstance().saveBook(book);
			}
		}
	}

	/**
	 * Turns charging off, unregisters the receiver, saves the cache state, frees the ads and the
	 * payment manager, and stops the idle timer; it then broadcasts a refresh so the shelf shows
	 * the latest progress.
	 */
	@Override
	public void onDestroy() {
		ChargeManager.getInstance().chargeSwitchOn = false;
		DebugFlags.enableCache = true;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(audioReceiver);
		chapterLoader.saveState(this);
		AdManager.destroyBottomAd(bottomAd);
		
		ChargeManager.getInstance().release();
		stopIdleTimer();
		Intent intent = new Intent("com.iflytek.ggread.action_REFRESH_SHELF");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		super.onDestroy();
	}
	
	/**
	 * Creates the timer when needed so that stopping works even if it was never started.
	 */
	private void stopIdleTimer() {
		if(idleTimer == null){
			idleTimer = new WakeLockManager(this);
		}
		idleTimer.stopTimer();
	}
	
	private void startIdleTimer() {
		if (idleTimer == null) {
			idleTimer = new WakeLockManager(this);
		}
		idleTimer.resetTime();
	}

	
	/**
	 * Volume keys turn pages only when the setting is on, the menu is closed and the player is
	 * hidden; returning true consumes the key so the volume does not change. The menu key toggles
	 * the menu and the system bars in read mode.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP: {
				if (ReadSettings.isVolumeKeyControl()
					&& !readMenu.isMenuShowing()
					&& (audioPlayerView.getVisibility() != View.VISIBLE)) {
					flipToPreviousPage();
					return true;
				}
				break;
			}
			case KeyEvent.KEYCODE_VOLUME_DOWN: {
				if (ReadSettings.isVolumeKeyControl() 
					&& !readMenu.isMenuShowing()
					&& (audioPlayerView.getVisibility() != View.VISIBLE)) {
					flipToNextPage();
					return true;
				}
				break;
			}

			case KeyEvent.KEYCODE_MENU: {
				if (audioPlayerView.getVisibility() != View.VISIBLE) {
					setMenuShown(!readMenu.isMenuShowing());
					setImmersive(readMenu.isMenuShowing());
				}
				break;
			}

			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Within a chapter, moves back one page. On the first page it shows the first-chapter tip for
	 * the first chapter, or otherwise requests the previous chapter and jumps to the last page of
	 * the chapter the view then holds.
	 */
	private void flipToPreviousPage() {
		if (currentChapter != null && bookView != null) {
			int currentPageIndex = bookView.getCurrentPageIndex();
			TextChapter textChapter = bookView.getCurrentChapter();
			if (textChapter != null) {
				if (currentPageIndex > 0) {
					bookView.jumpToPage(bookView.getCurrentChapter().getChapterId(), currentPageIndex - 1);
				} else {
					// wrap to previous
					if (TextChapterManager.getInstance().isFirstChapter(this.book.getBookId(), bookView.getCurrentChapter().getChapterId())) {
						onPrevChapter(-1);
					} else {
						loadPreviousChapter();
						bookView.jumpToPage(bookView.getCurrentChapter().getChapterId(), bookView.getCurrentChapter().getPagesCount() - 1);
					}
				}
			}
		}
	}
	
	/**
	 * Within a chapter, moves forward one page; on the last page it goes through the end-of-book
	 * handling or loads the next chapter.
	 */
	private void flipToNextPage() {
		if (currentChapter != null && bookView != null && bookView.getCurrentChapter() != null) {
			int pageCount = bookView.getCurrentChapter().getPagesCount();
			int currentPageIndex = bookView.getCurrentPageIndex();
			if (currentPageIndex < pageCount - 1) {
				bookView.jumpToPage(bookView.getCurrentChapter().getChapterId(), currentPageIndex + 1);
			} else {
				if (TextChapterManager.getInstance().isLastChapter(this.book.getBookId(), bookView.getCurrentChapter().getChapterId())) {
					onNextChapter(-1);
				} else { 
					loadNextChapter();
				}
			}
		}
		
	}

	/**
	 * Consumes key-up for the volume keys under the same setting and menu conditions used by
	 * onKeyDown, so the volume does not change on release.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (ReadSettings.isVolumeKeyControl() && !readMenu.isMenuShowing()) {
				return true;
			}

		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

    /**
     * Back closes things in order: first an open chapter ad, then the menu, and only then the
     * book.
     */
    @Override
    public void onBackPressed() {
        if (readAdView != null && readAdView.getVisibility() == View.VISIBLE) {
            readAdView.setVisibility(View.GONE);
            readAdView.setAnimation(hideAnimation);
            rootContainer.removeView(readAdView);
        } else if (readMenu.isMenuShowing()) {
            setMenuShown(false);
            setImmersive(false);
        } else {
            exitBook();
        }
    }

	/**
	 * Holds the activity weakly so a delayed clock message does not keep a finished reader alive;
	 * a destroyed activity is skipped.
	 */
	private static class TimeHandler extends Handler {

		private final WeakReference<BookReadController> activityRef;

		TimeHandler(BookReadController activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BookReadController activity = this.activityRef.get();
			if (activity != null && !activity.isDestroyed()) {
				activity.updateTimeView();
			}
		}
	}

	/**
	 * Each call shows the current time and schedules the next update one minute later, so each
	 * call from openBook starts its own chain of updates.
	 */
	private void updateTimeView() {
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		timeView.setText(timeFormat.format(date));

		// refresh the clock again in one minute
		Handler handler = new TimeHandler(this);
		handler.sendEmptyMessageDelayed(0, 60*1000);
	}

	private void setMenuShown(boolean show) {
		updateMenu(show, true);
	}

	/**
	 * Does nothing while the player is visible. When showing, attaches the menu to the root if it
	 * is detached, enables prev and next for the current chapter, marks the book limited when its
	 * charge system is 1, and hides the top downloading tip.
	 */
	void updateMenu(boolean shown, boolean anim) {
		Logging.e("aaa", "ddd");
		if (audioPlayerView.getVisibility() == View.VISIBLE 
				|| readMenu == null) {
			return;
		}
		
		if(shown){
			if (readMenu.getParent() == null) {
				rootContainer.addView(readMenu);
			}
			if (book != null && bookView.getCurrentChapter() != null) {
				int chapterId = bookView.getCurrentChapter().getChapterId(); 
				updateChapterPayState(chapterId);
			} else {
				readMenu.setPrevNextEnabled(false, false);
			}
			if (book != null) {
				readMenu.setLimited("1".equals(book.getChargeSys()));
			}
			readMenu.showMenu();

			if (downloadingTipTop.getVisibility() == View.VISIBLE) {
				downloadingTipTop.setVisibility(View.GONE);
			}
		} else {
			readMenu.hideMenu(anim);
		}
	}
	
	/**
	 * Takes a chapter id; prev is enabled unless it is the first chapter, next unless it is the
	 * last. Lookup failures are logged.
	 */
	void updateChapterPayState(int chapterIndex) {
		try {
			boolean isFirst = TextChapterManager.getInstance().isFirstChapter(book.getBookId(), chapterIndex);
			boolean isLast = TextChapterManager.getInstance().isLastChapter(book.getBookId(), chapterIndex);
			readMenu.setPrevNextEnabled(!isFirst, !isLast);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unregistering first keeps repeated openBook calls from registering the same receiver twice.
	 */
	private void registerAudioReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.iflytek.ggread.ACTION_LISTEN_BOOK_CHANGE_SENTENCE");
		filter.addAction("com.iflytek.ggread.ACTION_LISTEN_BOOK_BUFFER_RESUME");
		filter.addAction("com.iflytek.ggread.ACTION_LISTEN_BOOK_FAILED_AFTER_TRY_MANY_TIMES");
		filter.addAction("com.iflytek.ggread.action.PLAY_MEDIA_STOP");
		filter.addAction("com.iflytek.ggread.action.PLAY_MEDIA_HOST");
		filter.addAction("com.iflytek.ggread.action.PLAY_MEDIA_SPEED");
		filter.addAction("com.iflytek.ggread.action.PLAY_MEDIA_TIMER");
		filter.addAction("com.iflytek.ggread.ACTION_LISTEN_BOOK_START_FROM_CATALOG");
		filter.addAction("com.iflytek.ggread.action.LISTEN_AUDIO_CATALOG_NOT_READY");
		filter.addAction("com.iflytek.ggread.ACTION_UI_AUDIO_TO_TTS_NEXT_CHAPTER");
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(audioReceiver);
		LocalBroadcastManager.getInstance(this).registerReceiver(audioReceiver, filter);
	}

	/**
	 * Stores the book id and whether the player is showing; onCreate reads back only the listen
	 * flag.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (book != null) {
			outState.putString("bookId", book.getBookId());
			outState.putBoolean("isListen", isAudioShown());
		}
	}

	/**
	 * Character offset where the visible page starts, or 0 while the view is loading or shows
	 * nothing.
	 */
	private int getCurrentPageStart() {		
		if(bookView == null || bookView.isLoading() 
		|| bookView.getCurrentPage() == null || bookView.getCurrentChapter() == null){
			return 0;
		}
		TextChapter.PageInfo currentPage = bookView.getCurrentPage();
		return (currentPage!=null)?currentPage.startPosition:0;
	}

	/**
	 * Switches the visible chapter into listen mode. It logs the change of page, stops playback of
	 * another book, fills the player with the book, chapter and title, and asks the content loader
	 * for the chapter at the current page. The ad container is hidden and the idle timer stopped
	 * so the screen may sleep during playback.
	 */
	private void switchToAudioMode(boolean autoPlay) {
		if (book == null) {
			return;
		}
		
		currentChapter = bookView.getCurrentChapter();
		if (currentChapter == null) {
			return;
		}
		StatisticsReporter.pageEnd("PAGE_BOOK_TEXT");
		StatisticsReporter.onEventEnd("EVENT_INTO_WORDS_SHOW");
		
		StatisticsReporter.pageStart("PAGE_BOOK_PLAY");
		
		HashMap<String, String> playerMap = new HashMap<String, String>();
		playerMap.put("EVENT_AUDIO_BOOK_ID", getBookId2());
		playerMap.put("EVENT_AUDIO_BOOK_NAME", book.getName());
		playerMap.put("EVENT_AUDIO_BOOK_AUTHOR", book.getAuthor());
		StatisticsReporter.onEvent("EVENT_OPEN_PALYER", playerMap);
		
		if (book == null || currentChapter == null) {
			return;
		}
		
		if (PlaybackService.isPlaybackActive() && PlaybackService.currentAudioChapter != null
				&& !book.getBookId().equals(PlaybackService.currentAudioChapter.getBookId())) {
			PlaybackService.stop(this);
		}
		
		isListening = true;
		AppConfig.setFullScreen(this, false);
		if(autoPlay){
			audioPlayerView.setBuffering(true);
		}
		audioPlayerView.setBook(book);
		audioPlayerView.setTextChapter(currentChapter);
		if (book != null) {
			TextChapterInfo tc = TextChapterManager.getInstance().queryTextChapterInfo(book.getBookId(), currentChapter.getChapterId());
			if (tc != null) {
				audioPlayerView.setSubtitle(tc.getName());
			}
		}
		
		// An empty chapter would divide by zero, so its length counts as 1.
		int chapterLength = currentChapter.content().length();
		if (chapterLength == 0) {
			chapterLength = 1;
		}
		// position of the current page inside the chapter, slightly pushed forward
		float percent = (getCurrentPageStart() + 1) * 1.0F / chapterLength + 0.0015F;
		int totalPassedChapter = TextChapterManager.getInstance().countChaptersUpTo(book.getBookId(), currentChapter.getChapterId());
		readProgressManager.loadChapter(book.getBookId(), totalPassedChapter, percent);
		
		adContainer.setVisibility(View.INVISIBLE);
		stopIdleTimer();
	}

	public boolean isAudioShown() {
		return (audioPlayerView.getVisibility() == View.VISIBLE);
	}
		
	/**
	 * Binary search over lyric lines by a position that combines the chapter position with the
	 * sentence share, e.g. position 3, sentence 101 of 1000 words gives 3.1. After the search,
	 * probing the first or last line takes that line's time. Otherwise the next line's time wins
	 * when the position is nearer the end of the probed line than its start. Lines must be ordered
	 * by offset, and currentChapter must be set.
	 */
	private String findLrcTime(AudioLrc lrc, int textChapterIndex, int sentenceIndex) {
		String lrcTime = "00:00";
		if (lrc == null) {
			return lrcTime;
		}
		List<AudioLrc.LrcLine> lrcItems = lrc.getLrcItemList();
		if (lrcItems.isEmpty()) {
			return lrcTime;
		}
		
		int m = 0;
		int n = lrcItems.size() - 1;
		int j = 0;
		AudioLrc.LrcLine lrcItem = null;
		float chapterOffset = textChapterIndex + (sentenceIndex - 1) * 1.0f / currentChapter.totalWordsCount();
		while (m <= n) {
			j = (m + n) >>> 1;
			lrcItem = lrcItems.get(j);
			
			if (chapterOffset < lrcItem.getFromChapterOffset()) {
				n = j - 1;
			} else if (chapterOffset > lrcItem.getToChapterOffset()) {
				m = j + 1;
			} else {
				lrcTime = lrcItem.getTime();
				break;
			}
		}
		
		if (j == 0) {
			lrcTime = lrcItems.get(0).getTime();
		} else if (j == lrcItems.size() - 1) {
			lrcTime = lrcItems.get(lrcItems.size() - 1).getTime();
		} else {
			if ((chapterOffset - lrcItem.getFromChapterOffset()) > (lrcItem.getToChapterOffset() - chapterOffset)) {
				lrcTime = lrcItems.get(j + 1).getTime();
			} 
		}
		return lrcTime;
	}
	
	public Book getBook() {
		return book;
	}

	public TextChapter getCurrentChapter() {
		return bookView.getCurrentChapter();
	}

	/**
	 * Called once per chapter loaded for the lyric. When the last one arrives the list is sorted
	 * and the lyric goes to the player. TTS mode starts at the lyric time of the current page's
	 * sentence. Audio mode resumes the saved listen time when the saved read chapter lies within
	 * the audio chapter's text range, or 0 when opened from the audio catalog. Playback starts
	 * only while the player is visible.
	 */
	private void onAudioChapterLoaded(TextChapter chapter) {
		pendingChapterCount--;
		chapterList.add(chapter);
		
		if (pendingChapterCount == 0) {
			Collections.sort(chapterList);
			long offset = 0;
			if (audioPlayerView instanceof AudioPlayerView) {
				((AudioPlayerView) audioPlayerView).setLrc(lrc);
				if (audioChapter != null && !audioChapter.getAudioUrl().equals("")) {
					// With no chapter displayed yet, the first chapter of the sorted list stands
					// in as the current one.
					if (currentChapter == null) {
						currentChapter = chapterList.get(0);
						currentChapterInfo = TextChapterManager.getInstance().queryTextChapterInfo(book.getBookId(), currentChapter.getChapterId());
					}
					
					if (isTtsMode) {
						TextChapter.PageInfo page = bookView.getCurrentPage();
						int offset2 = 0;
						if (page != null) {
							offset2 = page.startPosition;
						}
						
						int[] sentenceRange = currentChapter.getSentenceRangeByOffset(offset2);
						String lrcTime = "00:00";
						if (sentenceRange != null) {
							int totalPassedChapter = TextChapterManager.getInstance().countChaptersUpTo(book.getBookId(), currentChapter.getChapterId());
							lrcTime = findLrcTime(lrc, totalPassedChapter, sentenceRange[0]);
						}
						offset = DateTimeUtil.timeStringToMills(lrcTime);
					} else {
						int startTextChapterId = TextChapterManager.getInstance().getChapterIdAt(book.getBookId(), audioChapter.getStartTextChapterId());
						int endTextChapterId = TextChapterManager.getInstance().getChapterIdAt(book.getBookId(), audioChapter.getEndTextChapterId());
						if (startTextChapterId <= book.getReadTextChapterId() && book.getReadTextChapterId() <= endTextChapterId) {
							offset = book.getListenTime();
							if (fromAudioCatalog) {
								offset = 0;
							}
						}
					}

					boolean autoPlay = false;
					if (!DebugFlags.isPlaying) {
						// Opening from a shortcut loads the chapter without playing. Every other
						// source, and a player already playing, plays at once.
						autoPlay = ("from_shortcut".equals(fromSource)) ? false : true;
					} else {
						autoPlay = true;
					}
					if (audioPlayerView.getVisibility() == View.VISIBLE) {
						audioPlayerView.setAudioChapter(audioChapter);
						PlaybackService.startChapter(this, book, audioChapter, offset, autoPlay);
					}
				} else {
					audioPlayerView.pause();
				}
			}
			// The player receives the chapter list even when the audio URL is empty.
			audioPlayerView.setTextChapters(chapterList);
		}
	}

	/**
	 * Replaces the book view's pages with this chapter. In listen mode it clears TTS mode and
	 * switches to audio at once. In read mode it opens the saved offset when this is the saved
	 * chapter, otherwise offset 1, and stops both audio services. In both cases the header is
	 * refreshed and progress saved.
	 */
	private void showTextChapter(TextChapter textChapter) {
		if (isDestroyed()) {
			return;
		}
		this.currentChapter = textChapter;
		this.currentChapterInfo = TextChapterManager.getInstance().queryTextChapterInfo(book.getBookId(), currentChapter.getChapterId());
		bookView.setmCurrentChapterId(textChapter.getChapterId());
		bookView.resetPages();
		bookView.addChapter(textChapter, true);
		bookView.setVisibility(View.VISIBLE);
		if (isListening) {
			isTtsMode = false;
			switchToAudioMode(true);
		} else {
			if (book.getReadTextChapterId() == textChapter.getChapterId()) {
				bookView.jumpToOffset(textChapter.getChapterId(), book.getReadTextChapterOffset());
			} else {
				bookView.jumpToOffset(textChapter.getChapterId(), 1);
			}
			isNeedRefresh = false;
			
			PlaybackService.stop(this);
			TTSService.stopListening(this);
		}
		refreshHeader();
		saveReadProgress();
	}
	
	/**
	 * Refetches the displayed chapter when its content is blank.
	 */
	public void fetchChapterIfBlank() {
		if (bookView != null) {
			TextChapter textChapter = bookView.getCurrentChapter();
			if (textChapter != null && StringUtils.isBlank(textChapter.content())) {
				int currentChapterIndex = getChapterPosition(book.getBookId(), textChapter.getChapterId());
				chapterLoader.fetchChapter(book.getBookId(), book.getContentId(), textChapter.getChapterId(), book.isVt9Book(), "", currentChapterIndex, this);
			}
		}
	}
	
	/**
	 * Runs only for chapters that need payment. With auto-buy switched on and not marked first, it
	 * buys at the promotion price when one is set, otherwise at the regular price; books of the
	 * vt9 type go through the chapter downloader and others through ChapterPurchaser. It then logs
	 * entry into a paid chapter, with 2 for vt9 books and 1 otherwise, for player or text.
	 * Failures are logged, not rethrown.
	 */
	public void checkAutoBuy(TextChapter chapter) {
		if (ChargeManager.getInstance().needsPayment(chapter)) {
			AutoBuyInfo autoBuyInfo = AutoBuyInfoManager.getInstance().getInfoByBookId(book.getBookId());
			if (autoBuyInfo != null && "1".equals(autoBuyInfo.getSwitchValue()) && !autoBuyInfo.getFirst()) {
				try {
					String price;
					if (StringUtils.isBlank(chapter.getPromotionPrice())) {
						price = chapter.getPrice();
					} else {
						price = chapter.getPromotionPrice();
					}
					
					if (book.isVt9Book()) {
						int index = TextChapterManager.getInstance().getChapterIndex2(book.getBookId(), chapter.getChapterId());
						new com.alnedex.hmreader.app.book.loader.ChapterDownloader(this).downloadChapter(book.getBookId(), book.getContentId(), chapter.getChapterId(), 
								chapter.getOrderUrl(), book.getChargeMode(), "1", price, index);
					} else {
						new ChapterPurchaser(this).buyChapter(chapter.getBookId(), chapter.getChapterId() + "", chapter.getChargeMode(), "1", price);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			try {
				if (audioPlayerView.getVisibility() == View.VISIBLE) {
					if (book.isVt9Book()) {
						StatisticsReporter.playerEnterPaidChapter(chapter.getBookId(), "2");
					} else {
						StatisticsReporter.playerEnterPaidChapter(chapter.getBookId(), "1");
					}
				} else {
					if (book.isVt9Book()) {
						StatisticsReporter.wordsEnterPaidChapter(chapter.getBookId(), "2");
					} else {
						StatisticsReporter.wordsEnterPaidChapter(chapter.getBookId(), "1");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Single entry for every loaded chapter, from the cache, an order or loadChapterAt. A chapter
	 * is first checked for auto-buy, then either collected for the lyric or displayed. A null
	 * chapter in listen mode plays the audio chapter without a lyric, resuming the saved time only
	 * for the saved audio chapter; in read mode it shows the load-failed view.
	 */
	@Override
	public void onLoaded(TextChapter textChapter) {
		hideLoadingView();
		if (bookView != null) {
			bookView.setLoading(false);
		}
		
		if (textChapter != null) {
			checkAutoBuy(textChapter);
			if (isLrcChapterMode) {
				onAudioChapterLoaded(textChapter);
			} else {
				showTextChapter(textChapter);
			}
		} else {
			if (audioPlayerView.getVisibility() == View.VISIBLE) {
				long offset = 0;
				if (audioChapter != null) {
					if (audioChapter.getChapterId() == book.getListenAudioChapterId()) {
						offset = book.getListenTime();
					}
					
					audioPlayerView.setAudioChapter(audioChapter);
					PlaybackService.startChapter(this, book, audioChapter, offset, true);
				} 
				((AudioPlayerView) audioPlayerView).setLrc(null);
			} else {
				showLoadFailedView();
			}
		}
		
		if (isListening && (audioPlayerView != null) && (audioPlayerView instanceof AudioPlayerView)) {
			((AudioPlayerView) audioPlayerView).showFirstListenGuide();
		}
	}

	/**
	 * With no network the fallback task runs after one second; with a network the error message is
	 * shown in a dialog, and a null exception shows nothing.
	 */
	@Override
	public void onLoadError(IflyException exception) {
		hideLoadingView();
		if (bookView != null) {
			bookView.setLoading(false);
		}
		
		boolean isConnect = IflyHelper.isConnectNetwork(this);
		Logging.d("d", " onChapterLoadedFailure " + System.currentTimeMillis());
		if (!isConnect) {
			bookView.postDelayed(new NetworkUnavailableTask(this), 1000);
			Logging.d("d", " onChapterLoadedFailure " + System.currentTimeMillis());
		} else {
			if (exception != null) {
				showErrorDialog(this, exception.getMessage());
			}
		}
	}

	public void setAudioProgress(int progress) {
		audioPlayerView.updateProgress(AppConfig.sleepTimerMode, progress);
	}

	public void resetAudioProgress() {
		audioPlayerView.updateProgress(AppConfig.sleepTimerMode, 0);
	}
	
	/**
	 * Calls next on the player and disables both chapter buttons.
	 */
	@Override
	public void onStart5() {
		audioPlayerView.next();
		audioPlayerView.setNextChapterEnable(false);
		audioPlayerView.setPreviousChapterEnable(false);
	}
	
	/**
	 * A null audio chapter means there is no recording, so TTS reads the text instead. Otherwise
	 * the title is set, TTS stops, playback of a different chapter stops and the lyric load
	 * begins. An empty audio URL only shows a toast.
	 */
	@Override
	public void onAudioChapter(AudioChapter audioChapter) {
		if (audioChapter == null) {
			startTtsPlayback();
		} else {
			
			try {
				if (book != null) {
					int chapterId = TextChapterManager.getInstance().getChapterIdAt(book.getBookId(), audioChapter.getStartTextChapterId());
					TextChapterInfo tc = TextChapterManager.getInstance().queryTextChapterInfo(book.getBookId(), chapterId);
					if (tc != null) {
						audioPlayerView.setSubtitle(tc.getName());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			chapterList.clear();
			TTSService.stopListening(this);
			if (!TextUtils.isEmpty(audioChapter.getAudioUrl())) {
				if (PlaybackService.isPlaybackActive() 
						&& !audioChapter.equals(PlaybackService.currentAudioChapter)) {
					PlaybackService.stop(this);
				}
				
				this.audioChapter = audioChapter;
				this.audioChapterLoader.loadAudioLrc(this.audioChapter);
			} else {
				showToast(R.string.audio_url_is_empty);
			}
		}
	}
	

	/**
	 * Error code 2004 falls back to TTS; any other code pauses the player and shows the message.
	 */
	@Override
	public void onAudioChapterError(IflyException exception) {
		if ("2004".equals(exception.getCode())) {
			startTtsPlayback();
		} else {
			audioPlayerView.pause();
			showToast(exception.getMessage());
		}
	}
	
	/**
	 * Starts TTS on the displayed chapter. For the saved read chapter it uses the current page,
	 * otherwise page 0; if the page cannot be found nothing starts. The sentence range starts at
	 * the page when forced or opened from the audio catalog, else at the saved offset for the
	 * saved chapter, else at 0. TTS mode always autoplays, and a chapter that needs payment opens
	 * the payment flow.
	 */
	private void startTtsPlayback() {
		if (bookView != null) {
			this.currentChapter = bookView.getCurrentChapter();
		}
		
		// the lyrics of an audio chapter played before must not follow the TTS progress
		if (audioPlayerView instanceof AudioPlayerView) {
			((AudioPlayerView) audioPlayerView).setLrc(null);
		}
		audioPlayerView.setTextChapter(currentChapter);
		if (book != null) {
			TextChapterInfo tc = TextChapterManager.getInstance().queryTextChapterInfo(
					book.getBookId(), currentChapter.getChapterId());
			if (tc != null) {
				audioPlayerView.setSubtitle(tc.getName());
			}
		}

		TextChapter.PageInfo current = null;
		try {
			if (currentChapter.getChapterId() == book.getReadTextChapterId()) {
				current = bookView.getCurrentChapter().getPages().get(bookView.getCurrentPageIndex());
			} else {
				current = bookView.getCurrentChapter().getPages().get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (current != null) {
			audioPlayerView.pause();
			
			boolean autoPlay = false;
			if (!DebugFlags.isPlaying) {
				autoPlay = ("from_shortcut".equals(fromSource)) ? false : true;
			} else {
				autoPlay = true;
			}
			
			TtsPlayer.getInstance(this).setTextChapter(currentChapter);
			int[] sentenceRange = null;
			if ("from_book_audio_catalog".equals(fromSource) || isForceLoad) {
				sentenceRange = currentChapter.getSentencesRangeByOffset(current.startPosition, 4000);
			} else {
				if (book.getReadTextChapterId() == currentChapter.getChapterId()) {
					sentenceRange = currentChapter.getSentencesRangeByOffset(book.getReadTextChapterOffset(), 4000);
				} else {
					sentenceRange = currentChapter.getSentencesRangeByOffset(0, 4000);
				}
				
			}

			if (this.isTtsMode) {
				autoPlay = true;
			}
			TTSService.startBook(this, book, sentenceRange, autoPlay);
			
			if (ChargeManager.getInstance().needsPayment(currentChapter)) {
				Logging.d("PayManager", "onNoAudioChapter chapterId = " + currentChapter.getChapterId());
				ChargeManager.getInstance().init(activity, currentChapter, book, this);
			}
		}
	}

	@Override
	public void onPrepared() {
	}
	
	/**
	 * The left button adds the book to the shelf and the right one declines; both listeners
	 * receive this activity.
	 */
	private void showAddShelfDialog() {
		AlertDialog alertDialog = new AlertDialog(this);
		alertDialog.setMessage(R.string.add_to_bookshelf_tip);
		alertDialog.setLeftButton(R.string.add_to_bookshelf, new AddToShelfListener(this));
		alertDialog.setRightButton(R.string.do_not_add, new RemoveFromShelfListener(this));
		alertDialog.show();
	}

	/**
	 * Selecting an audio chapter clears the listen time and marks the catalog as the source, so
	 * playback starts at time 0.
	 */
	void switchAudioChapter(AudioChapter audioChapter) {
		isTtsMode = false;
		fromAudioCatalog = true;
		this.audioChapter = audioChapter;
		book.setListenTime(0);
		this.audioPlayerView.setAudioChapter(this.audioChapter);
		onAudioChapter(this.audioChapter);
	}

	/**
	 * Forces listen mode and a start at the current page. A chapter already in hand goes straight
	 * to onLoaded, otherwise it is fetched.
	 */
	void loadChapterAt(int chapterId, TextChapter textChapter) {
		isForceLoad = true;
		isLrcChapterMode = false;
		isListening = true;
		if (textChapter != null) {
			onLoaded(textChapter);
		} else {
			int index = getChapterPosition(book.getBookId(), chapterId);
			chapterLoader.fetchChapter(book.getBookId(), book.getContentId(), chapterId, book.isVt9Book(), "", index, this);
		}
	}

	/**
	 * When the text has ended, the tip depends on the serial status; when only the audio ended, a
	 * dialog is shown and the player paused.
	 */
	void showAudioEndTip(boolean textEnded) {
		if (textEnded) {
			if (book.getSerialStatus().equals("完本")) {
				showToast(R.string.last_chapter);
			} else {
				showToast(R.string.serial_last_chapter);
			}
		} else {
			AlertDialog alertDialog = new AlertDialog(this);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setMessage(R.string.book_audio_is_over);
			alertDialog.setCenterButton(R.string.i_know);
			alertDialog.show();
			audioPlayerView.pause();
		}
	}
	
	/**
	 * Calls next on the player and disables both chapter buttons, as onStart5 does.
	 */
	void disableChapterNav() {
		audioPlayerView.next();
		audioPlayerView.setPreviousChapterEnable(false);
		audioPlayerView.setNextChapterEnable(false);
	}
	
	void enableChapterNav() {
		audioPlayerView.setPreviousChapterEnable(true);
		audioPlayerView.setNextChapterEnable(true);
	}
	
	/**
	 * Calls previous on the player and re-enables both chapter buttons.
	 */
	void restoreAudioControls() {
		audioPlayerView.previous();
		audioPlayerView.setPreviousChapterEnable(true);
		audioPlayerView.setNextChapterEnable(true);
	}
	
	void pauseAudioView() {
		audioPlayerView.next();
	}

	void playAudioView() {
		audioPlayerView.play();
		audioPlayerView.setPreviousChapterEnable(true);
		audioPlayerView.setNextChapterEnable(true);
	}

	void stopAudioView() {
		audioPlayerView.pause();
	}

	/**
	 * Maps a percent to a page index. Example: 11 pages at 50 gives 10 × 50 / 100 = 5, and 100
	 * gives the last index, 10.
	 */
	void seekToPercent(int percent) {
		if (currentChapter != null) {
			float pageIndex = (currentChapter.getPagesCount() - 1) * percent / 100.0F;
			bookView.jumpToPage(currentChapter.getChapterId(), (int) pageIndex);
		}
	}

	/**
	 * Returns from listening to reading. A target of 0 means the current chapter. A chapter the
	 * view lacks is fetched, else the view jumps to the offset. The book's read position is set at
	 * once, so it holds even before the fetch finishes.
	 */
	void switchToTextMode(int targetChapterId, int offset) {
		showFirstReadGuide();
		StatisticsReporter.pageEnd("PAGE_BOOK_PLAY");
		StatisticsReporter.pageStart("PAGE_BOOK_TEXT");
		
		HashMap<String, String> textMap = new HashMap<String, String>();
		textMap.put("EVENT_AUDIO_BOOK_ID", getBookId2());
		textMap.put("EVENT_AUDIO_BOOK_NAME", book.getName());
		textMap.put("EVENT_AUDIO_BOOK_AUTHOR", book.getAuthor());
		StatisticsReporter.onEventBegin("EVENT_INTO_WORDS_SHOW", textMap);
		
		HashMap<String, String> textMap2 = new HashMap<String, String>();
		textMap2.put("EVENT_AUDIO_BOOK_ID", getBookId2());
		textMap2.put("EVENT_AUDIO_BOOK_NAME", getBook().getName());
		textMap2.put("EVENT_AUDIO_BOOK_AUTHOR", getBook().getAuthor());
		StatisticsReporter.onEvent("EVENT_OPEN_WORDS", textMap2);
		
		isListening = false;
		isLrcChapterMode = false;
		audioPlayerView.setBuffering(false);
		startIdleTimer();
		TTSService.stopListening(activity);
		adContainer.setVisibility(View.VISIBLE);
		if (targetChapterId == 0) {
			targetChapterId = currentChapter.getChapterId();
		}
		if (!bookView.hasChapter(targetChapterId)) {
			isNeedRefresh = true;
			int index = getChapterPosition(book.getBookId(), targetChapterId);
			chapterLoader.fetchChapter(book.getBookId(), book.getContentId(), targetChapterId, book.isVt9Book(), "", index, this);
		} else {
			bookView.jumpToOffset(targetChapterId, offset);
		}
		book.setReadTextChapterId(targetChapterId);
		book.setReadTextChapterOffset(offset);
	}

	/**
	 * Pushes playback progress, elapsed time and duration to the player and calls play on it.
	 */
	void updateAudioProgress(int progress, int progressTime, int duration) {
		audioPlayerView.setProgress(progress);
		audioPlayerView.play();
		audioPlayerView.setProgressTime(progressTime);
		audioPlayerView.setDuration(duration);
	}

	void resumeAudioView() {
		audioPlayerView.previous();
	}

	/**
	 * Refreshes the player only when the URL matches the chapter being played.
	 */
	void refreshAudioChapterIfSame(String audioUrl) {
		// if data source changed, refresh UI
		if (PlaybackService.currentAudioChapter != null 
				&& audioUrl.equals(PlaybackService.currentAudioChapter.absoluteAudioUrl())) {
			audioPlayerView.setAudioChapter(PlaybackService.currentAudioChapter);
		}
	}

	void onBufferingProgress(int percent) {
	}

	void showFirstChapterTip() {
		showToast(R.string.first_chapter);
	}
	
	/**
	 * The lyric spans chapter positions from to to inclusive, e.g. 4 to 6 gives 3 pending
	 * chapters. In read mode the chapter at the saved listen time is fetched first. The list is
	 * then cleared, collection mode turned on, and every spanned chapter fetched; each result
	 * reaches onAudioChapterLoaded.
	 */
	@Override
	public void onLrcLoaded(AudioLrc lrc) {
		this.lrc = lrc;
		pendingChapterCount = lrc.getToChapterIndex() - lrc.getFromChapterIndex() + 1;
		
		if (!isListening) {
			AudioLrc.LrcLine lrcLine = findLrcLineAt(lrc, book.getListenTime());
			if (lrcLine != null) {
				int chapterId = TextChapterManager.getInstance().getChapterIdAt(book.getBookId(), lrcLine.getChapterIndex());
				int index = getChapterPosition(book.getBookId(), chapterId);
				chapterLoader.fetchChapter(book.getBookId(), book.getContentId(), chapterId, book.isVt9Book(), "", index, this);
			}
		}
		chapterList.clear();
		isLrcChapterMode = true;
		
		for (int i = lrc.getFromChapterIndex(); i <= lrc.getToChapterIndex(); i++) {
			int chapterId = TextChapterManager.getInstance().getChapterIdAt(book.getBookId(), i);
			int index = getChapterPosition(book.getBookId(), chapterId);
			chapterLoader.fetchChapter(book.getBookId(), book.getContentId(), chapterId, book.isVt9Book(), "", index, this);
		}
	}
	
	/**
	 * Error code 9999 plays the audio chapter without a lyric from time 0 while the player is
	 * visible; any other code pauses the player.
	 */
	@Override
	public void onError5(IflyException exception) {
		if ("9999".equals(exception.getCode()) ) {
			if (audioPlayerView instanceof AudioPlayerView) {
				((AudioPlayerView) audioPlayerView).setLrc(null);
			}
			
			if (audioPlayerView.getVisibility() == View.VISIBLE) {
				audioPlayerView.setAudioChapter(audioChapter);
				PlaybackService.startChapter(this, book, audioChapter, 0.0F, true);
			}
		} else {
			audioPlayerView.pause();
		}
	}
	
	public void enableSeekBar() {
		if (audioPlayerView != null) {
			audioPlayerView.setSeekEnable(true);
		}
	}
	
	public void disableSeekBar() {
		if (audioPlayerView != null) {
			audioPlayerView.setSeekEnable(false);
		}
	}

	/**
	 * Re-enables both chapter buttons only when the playback flag is set.
	 */
	@Override
	public void onFinish5() {
		if (DebugFlags.isPlaying) {
			audioPlayerView.setNextChapterEnable(true);
			audioPlayerView.setPreviousChapterEnable(true);
		}
	}
	
	/**
	 * Binary search for the lyric line whose time span holds the offset; a negative offset or an
	 * empty list gives null. When the search ends on the first or last index, that end line is
	 * returned even without a match. Example: spans 0–10, 10–20, 20–30 and time 35 end at index 2,
	 * so the last line is returned.
	 */
	private AudioLrc.LrcLine findLrcLineAt(AudioLrc lrc, long timeOffset) {
		if (timeOffset < 0) {
			return null;
		}
		
		AudioLrc.LrcLine lrcItem = null;
		List<AudioLrc.LrcLine> lrcItems = lrc.getLrcItemList();
		if (lrcItems.isEmpty()) {
			return null;
		}
		
		int m = 0;
		int n = lrcItems.size() - 1;
		int j = 0;
		while (true) {
			if (m > n) {
				lrcItem = null;
				break;
			}
			j = (m + n) >>> 1;
			lrcItem = lrcItems.get(j);
			float fromChapterOffset = lrcItem.getFrom();
			float toChapterOffset = lrcItem.getTo();
			
			if (timeOffset < fromChapterOffset) {
				n = j - 1;
			} else if (timeOffset > toChapterOffset) {
				m = j + 1;
			} else {
				break;
			}
		}
		
		if (j == 0) {
			return lrc.getLrcItemList().get(0);
		} else if (j == lrcItems.size() - 1) {
			return lrcItems.get(lrcItems.size() - 1);
		} else {
			return lrcItem;
		}
	}

	/**
	 * Clears the view's stick ad and detaches the ad view if one was created.
	 */
	void releaseAd() {
		bookView.clearStickAd();
		if (stickAdView != null) {
			adContainer.removeView(stickAdView);
			bookView.setStickADView(null);
		}
	}

	/**
	 * Reapplies the current theme to the page, header text, battery icon and bottom ad background.
	 */
	void applyTheme() {
		ReadTheme theme = ReadSettings.getTheme();

		bookView.reloadTheme();
		chapterTitleView.setTextColor(theme.getTextColor());
		timeView.setTextColor(theme.getTextColor());
		progressView.setTextColor(theme.getTextColor());
		batteryView.invalidate();
		applyBackground();
	}

	void setFlipMode(int flipMode) {
		bookView.setFlipMode(flipMode);
	}

	/**
	 * Progress here is the page start as a percent of the page end, e.g. 450 of 500 gives 90.
	 * Nothing opens while the view is loading.
	 */
	void showFeedbackDialog() {
		
		if (!bookView.isLoading()) {
			TextChapter chapter = bookView.getCurrentChapter();
			TextChapter.PageInfo page = chapter.getPage(bookView.getCurrentPageIndex());
			
			int progress = 0;
			if (page != null) {
				progress = (int) ((100 * ((float)(page.startPosition)) / page.endPosition));
			}
			
			ReadMenuMoreDialog.create(book, String.valueOf(chapter.getChapterId()), 
					chapterTitleView.getText().toString(), progress, page)
					.show(getSupportFragmentManager(), "");
		}
	}

	/**
	 * Clears the three stored feedback draft values and shows the success tip.
	 */
	public void clearFeedbackDraft() {
		PreferenceUtils.getInstance().putString("feed_book_error", "");
		PreferenceUtils.getInstance().putString("feed_book_error_contact", "");
		PreferenceUtils.getInstance().putString("feed__book_error_index", "");
		showTip(getString(R.string.read_feed_success), 1);
	}
	
	public void showMessage(String message){
		showTip(message, 2);
	}

	/**
	 * Bookmarks the start of the visible page. The chapter name comes from the header, or from the
	 * catalog when the header is blank, and the label is the sentence at that offset when one
	 * exists.
	 */
	void addBookmark() {
		int offset = 0;
		TextChapter textChapter = bookView.getCurrentChapter();
		if (textChapter == null) {
			return;
		}
		
		TextChapter.PageInfo page = bookView.getCurrentPage();
		if (page != null) {
			offset = page.startPosition;
		}
		int total = textChapter.content().length();

		Bookmark bookmark = new Bookmark();
		bookmark.setBookId(book.getBookId());
		bookmark.setChapterIndex(textChapter.getChapterId());
		String chapterName = "";
		if (chapterTitleView != null && !StringUtils.isBlank(chapterTitleView.getText().toString())) {
			chapterName = chapterTitleView.getText().toString();
		} else {
			TextChapterInfo textChapterInfo = TextChapterManager.getInstance().queryTextChapterInfo(book.getUseBookId(), textChapter.getChapterId());
			if (textChapterInfo != null) {
				chapterName = textChapterInfo.getName();
			}
		}

		bookmark.setChapterName(chapterName);
		bookmark.setOffset(offset);
		bookmark.setTotal(total);
		String intro = textChapter.getSentenceByOffset(offset);
		if (intro != null) {
			bookmark.setLabel(intro);
		}
		bookmarkManager.addBookmark(bookmark);
		if (bookmarkIcon != null) {
			bookmarkIcon.setVisibility(View.VISIBLE);
		}
		showTip(R.string.add_bookmark_success, 1);
	}

	/**
	 * Removes the bookmarks of the current page and hides the icon.
	 */
	void removeBookmark() {
		TextChapter textChapter = bookView.getCurrentChapter();
		if (textChapter == null) {
			return;
		}
		
		bookmarkManager.removeBookmarks(book.getBookId(), textChapter.getPage(bookView.getCurrentPageIndex()));
		bookmarkIcon.setVisibility(View.GONE);
		showTip(R.string.delete_bookmark_success, 1);
	}

	/**
	 * When the cached config names an app that is downloaded or installed and its dialog flag is
	 * 1, the update dialog is shown; otherwise the built-in download dialog opens. Any exception
	 * skips both.
	 */
	void checkFlowDownload() {
		boolean shouldShowInnerFlow = true;
		try {
			FlowMsg flowMsg = FlowUpdateHelper.parseFlowMsg(FlowUpdateHelper.getCachedFlowConfig());
			if (flowMsg != null) {
				String downloadUrl = FlowUpdateHelper.getFlowDownloadUrl(flowMsg);
				String fileName = FlowUpdateHelper.getFlowApkFileName(flowMsg);
				boolean downloaded = DownloadUtils.isDownloadComplete(this, downloadUrl, fileName);
				boolean installed = IflyHelper.isInstalled(this, flowMsg.getFlowAppPackageName());
				if (downloaded || installed) {
					if (flowMsg.getDownloadWordIsOpen() == 1) {
						DialogUtils.showUpdateDialog(this, flowMsg, installed, downloaded, fileName);
						shouldShowInnerFlow = false;
					}
 				} 
			}
			
			if (shouldShowInnerFlow) {
				showFlowDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the download dialog for the current chapter and logs the event for books that are not
	 * of the vt9 type.
	 */
	private void showFlowDialog() {
		TextChapter chapter = bookView.getCurrentChapter();
		if (chapter != null) {
			flowDialog = BaseDownloadFragment.newInstance(book, chapter.getChapterId(), 10000);
			flowDialog.show(getSupportFragmentManager(),"");
			
			try {
				if (!book.isVt9Book()) {
					StatisticsReporter.wordsDownload(book.getBookId(), "1", chapter.getChapterId() + "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Downloads from the current chapter to the end, at most 50 chapters. Example: 120 chapters
	 * from chapter 30 gives 91, so 50 are downloaded. Books of the vt9 type are skipped.
	 */
	void loadChaptersBatch() {
		if (flowDialog != null) {
			flowDialog.dismiss();
		}
		final int batchSize = 50;
		if (!book.isVt9Book()) {
			int count = book.getLatestChapterCount() - currentChapter.getChapterId() + 1;
			ChapterDownloader.downloadChapters(book.getBookId(), bookView.getCurrentChapter().getChapterId(), count > batchSize? batchSize : count, this);
		}
	}

	/**
	 * Like loadChaptersBatch but with no cap.
	 */
	void loadRemainingChapters() {
		if (flowDialog != null) {
			flowDialog.dismiss();
		}
		if (!book.isVt9Book()) {
			int count = book.getLatestChapterCount() - currentChapter.getChapterId() + 1;
			ChapterDownloader.downloadChapters(book.getBookId(), bookView.getCurrentChapter().getChapterId(), count, this);
		}
	}

	/**
	 * The top tip stays hidden while the menu is open; the bottom tip is always shown.
	 */
	@Override
	public void onDownloadStart(int pendingChapterCount) {
		if (downloadingTipTop.getVisibility() != View.VISIBLE && !readMenu.isMenuShowing()) {
			downloadingTipTop.setVisibility(View.VISIBLE);
		}
		downloadingTipTop.setText(getString(R.string.downloading_book));
		if (downloadingTipBottom.getVisibility() != View.VISIBLE) {
			downloadingTipBottom.setVisibility(View.VISIBLE);
		}
		downloadingTipBottom.setText(getString(R.string.downloading_book));
	}

	@Override
	public void onDownloadComplete() {
		downloadingTipTop.setVisibility(View.GONE);
		downloadingTipBottom.setVisibility(View.GONE);
	}

	/**
	 * Progress counts are shown only for this book and only in read mode.
	 */
	@Override
	public void onDownloadProgress(String bookId, int totalCount, int doneCount, int successCount, int failureCount) {
		if(book != null && bookId.equals(book.getBookId())){
			if (audioPlayerView.getVisibility() != View.VISIBLE) {
				if (downloadingTipTop.getVisibility() != View.VISIBLE && !readMenu.isMenuShowing()) {
					downloadingTipTop.setVisibility(View.VISIBLE);
				}
				downloadingTipTop.setText(getString(R.string.downloading_book_text, doneCount, totalCount));
				if (downloadingTipBottom.getVisibility() != View.VISIBLE) {
					downloadingTipBottom.setVisibility(View.VISIBLE);
				}
				downloadingTipBottom.setText(getString(R.string.downloading_book_text, doneCount, totalCount));
			}
		}
	}

	/**
	 * A chapter value of 0 or -1 means there is no previous chapter, so the first-chapter tip is
	 * shown, in its night form in night mode. Otherwise a missing chapter is fetched with a
	 * loading state, and prefetching starts from it.
	 */
	@Override
	public void onPrevChapter(int chapterIndex) {
		// previous chapter
		if (chapterIndex == 0 || chapterIndex == -1) {
			if (ReadSettings.isNightMode(this)) {
				showNightTip(R.string.first_chapter, 3);
			} else {
				showTip(R.string.first_chapter, 3);
			}
		} else {
			if (!bookView.hasChapter(chapterIndex)) {
				int currentChapterIndex = getChapterPosition(book.getBookId(), chapterIndex);
				chapterLoader.fetchChapter(book.getBookId(), book.getContentId(), chapterIndex, book.isVt9Book(), "", currentChapterIndex, this);
				bookView.setLoading(true);
			}
			prefetchChapters(chapterIndex);
		}
	}
	
	@Override
	public void onFlipStart() {
		Logging.d("xxx", "onPageFlipStart");
		if (stickAdView != null) {
			stickAdView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * A chapter value of 0 or -1 means the end of the book. With a network and charging enabled,
	 * recommendations are loaded and their result reaches onRecommendedBooks and onFinish;
	 * otherwise the no-more-chapters tip shows. Else a missing chapter is fetched, prefetching
	 * starts, and the chapter ad may be shown.
	 */
	@Override
	public void onNextChapter(int chapterIndex) {
		// last chapter
		if (chapterIndex == 0 || chapterIndex == -1) {
			if (IflyHelper.isConnectNetwork(this) && AppConfig.isChargeEnabled()) {
				RecommendPresenter presenter = new RecommendPresenter(this);
				presenter.loadRecommend(book.getBookId());
			} else {
				showNoMoreChapterTip();
			}
		// next chapter
		} else {
			if (!bookView.hasChapter(chapterIndex)) {
				int currentChapterIndex = getChapterPosition(book.getBookId(), chapterIndex);
				chapterLoader.fetchChapter(book.getBookId(), book.getContentId(), chapterIndex, book.isVt9Book(), "", currentChapterIndex, this);
				bookView.setLoading(true);
			} else {
				currentChapter = bookView.getCurrentChapter();
			}
			prefetchChapters(chapterIndex);
			
			if (shouldShowAd(chapterIndex)) { 
				showReadAd();
			}
		}
	}

	/**
	 * True when the chapter's remainder by the interval equals the start. Example: interval 5 and
	 * start 2 match chapters 2, 7 and 12. A missing config or a zero interval throws, which is
	 * caught and gives false.
	 */
	public boolean shouldShowAd(int chapterIndex) {
		try {
			int start = AdManager.adConfig.bookContentConfig.start;
			int interval = AdManager.adConfig.bookContentConfig.interval;
			if ((chapterIndex % interval) == start) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * After each flip, updates the progress, title and bookmark icon, and saves progress when the
	 * chapter or the page changed. A chapter that needs payment opens the payment flow. On the
	 * last page the stick ad is shown after a 600 ms delay.
	 */
	@Override
	public void onPageChanged(int fromChapter, int fromPage, int toChapter, int toPage) {
		Logging.d("xxx", "onPageFlipEnd:" + fromChapter + "|" + fromPage + ", " + toChapter + "|" + toPage);
		updateProgress();
		updateChapterTitle(bookView.getCurrentChapter());
		BookmarkManager bookmarkManager = new BookmarkManager();
		boolean hasBookmark = bookmarkManager.hasBookmark(book.getBookId(), bookView.getCurrentPage());
		int show = hasBookmark ? View.VISIBLE : View.GONE;
		bookmarkIcon.setVisibility(show);
		
		if (fromChapter != toChapter) {
			saveReadProgress();
		} else if (fromPage != toPage) {
			saveReadProgress();
		}
		if (bookView.getCurrentChapter() != null) {
			if (ChargeManager.getInstance().needsPayment(bookView.getCurrentChapter())) {
				ChargeManager.getInstance().setSource("1");
				Logging.d("PayManager", "onPageFlipEnd chapterId = " + bookView.getCurrentChapter().getChapterId());
				ChargeManager.getInstance().init(activity, bookView.getCurrentChapter(), book, this);
			}
		}
		
		if (bookView.isLastPage() && stickAdView != null) {
			stickAdView.postDelayed(new AdShowTask(this), 600);
		}
	}

	/**
	 * Shows the menu and the system bars.
	 */
	@Override
	public void onFlipEnd() {
		setMenuShown(true);
		setImmersive(true);
	}
	
	
	/**
	 * Places a stick ad in the space below the last text line of the chapter's last page, only
	 * when the last-page ad config is open. Any earlier ad view is removed first. The ad stays
	 * invisible until the last page is reached.
	 */
	@Override
	public void onChapterChanged(TextChapter chapter) {
		Logging.d("xxx", "onPageFlipIntoChapter:textChapter " + chapter.getChapterIndex() + "," + chapter.getName());
		if (bookView == null || 
				AdManager.adConfig == null
				|| AdManager.adConfig.bookContentLastPageConfig == null
				|| !AdManager.adConfig.bookContentLastPageConfig.isOpen()) {
			return;
		}
		if (stickAdView != null) {
			adContainer.removeView(stickAdView);
			bookView.setStickADView(null);
		}
		
		List<TextChapter.PageInfo> pageInfos = chapter.getPages();
		if (ListUtils.isEmpty(pageInfos)) {
			return;
		}
		
		TextChapter.PageInfo pageInfo = pageInfos.get(pageInfos.size() - 1);
		if (pageInfo == null) {
			return;
		}
		TextChapter.LineInfo[] lines = pageInfo.lines;
		if (lines == null || lines.length == 0) {
			return;
		}
		int n = lines.length;
		int i = 0;
		// Finds the last filled line: the first empty slot ends the scan one line back. Example:
		// 20 slots with 12 filled gives index 11.
		for (i = 0; i < n; i++) {
			if (lines[i] == null) {
				i = i - 1;
				break;
			}
		}
		// no empty slot found: fall back to the last line
		if (i >= n) {
			i = n - 1;
		}
		
		// An empty first slot gives -1, which becomes 0; that slot is null, so no ad is placed.
		i = (i >= 0) ? i : 0;
		TextChapter.LineInfo lineInfo = lines[i];
		if (lineInfo == null) {
			return;
		}
		float lineHeight = ReadSettings.getPaint().getFontMetrics().bottom;

		int adPaddingTopBottom = (int) (getResources().getDimension(R.dimen.book_page_padding_vertical));
		int adPaddingLeftRight = (int) (getResources().getDimension(R.dimen.book_page_padding_horizontal));
		
		// The ad starts below the last line's origin plus the page padding and the font's bottom,
		// and fills the screen height left after padding on both ends.
		int adTopMargin = (int) ((lineInfo.originY + adPaddingTopBottom + lineHeight));
		int adHeight = getResources().getDisplayMetrics().heightPixels - adTopMargin - 2 * adPaddingTopBottom;
		int adWidth = CommonUtils.getScreenWidth(BookReadController.this) - 2 * adPaddingLeftRight;
		Logging.d("xxx", "adWidth:" + adWidth + ", adHeight:" + adHeight);
		stickAdView = AdManager.createStickAd(BookReadController.this, adWidth, adHeight, new AdImageSizeCallback(this, adWidth, adHeight));
		if (stickAdView != null) {
			adContainer.addView(stickAdView);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickAdView.getLayoutParams();
			params.width = adWidth;
			params.height = adHeight;
			params.topMargin = adTopMargin + adPaddingLeftRight;
			params.leftMargin = adPaddingLeftRight;
			stickAdView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A flip ending on the last page shows the stick ad again; onFlipStart hid it.
	 */
	@Override
	public void onScrollFinished() {
		Logging.d("xxx", "onPageFlipCancel");
		if (stickAdView != null) {
			if (bookView.isLastPage()) {
				stickAdView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onRecommendedBooks(TextBooksRecommendedInfo textBooksRecommendedInfo) {
		// A recommendation page replaces the end-of-book tip. onFinish only shows the tip
		// when nothing was loaded.
		showLastChapterTip = false;
		textBooksRecommendedInfo.setBookId(book.getBookId());
		// A URL that does not start with http is turned into a full page URL first; a blank URL
		// opens nothing.
		String url = textBooksRecommendedInfo.getH5Url();
		if (!StringUtils.isBlank(url)) {
			if (url.startsWith("http")) {
				TextBooksRecommendedWebViewActivity.start(this,url, textBooksRecommendedInfo);
			} else {
				TextBooksRecommendedWebViewActivity.start(BookReadController.this, AppConfig.buildPageUrl(url), textBooksRecommendedInfo);
			}
		}
	}

	@Override
	public void onRecommendStart() {
		
	}
	
	@Override
	public void onError(IflyException exception) {
		
	}

	/**
	 * The tip is shown only when no recommendations arrived.
	 */
	@Override
	public void onFinish() {
		if (showLastChapterTip) {
			showNoMoreChapterTip();
		}
	}

	/**
	 * Picks the finished-book or ongoing-serial tip from the serial status, in its night form in
	 * night mode.
	 */
	private void showNoMoreChapterTip() {
		if (ReadSettings.isNightMode(BookReadController.this)) {
			if (book.getSerialStatus().equals("完本")) {
				showNightTip(R.string.last_chapter, 3);
			} else {
				showNightTip(R.string.serial_last_chapter, 3);
			}
		} else {
			if (book.getSerialStatus().equals("完本")) {
				showTip(R.string.last_chapter, 3);
			} else {
				showTip(R.string.serial_last_chapter, 3);
			}
		}
	}

	/**
	 * A chapter already held by the view is opened at offset 1; otherwise it is fetched and shown
	 * through onLoaded. The prev and next buttons are updated first.
	 */
	void loadPreviousChapter() {
		TextChapter textChapter = bookView.getCurrentChapter();
		if (textChapter != null) {
			isNeedRefresh = false;
			int chapterIndex = TextChapterManager.getInstance().getPreChapterId(book.getBookId(), textChapter.getChapterId());

			updateChapterPayState(chapterIndex);

			if (bookView.hasChapter(chapterIndex)) {
				bookView.jumpToOffset(chapterIndex, 1);
			} else {
				int currentChapterIndex = getChapterPosition(book.getBookId(), chapterIndex);
				chapterLoader.fetchChapter(book.getBookId(), book.getContentId(), chapterIndex, book.isVt9Book(), "", currentChapterIndex, this);
			}
		}
	}

	/**
	 * Mirrors loadPreviousChapter for the next chapter id.
	 */
	void loadNextChapter() {
		TextChapter textChapter = bookView.getCurrentChapter();
		if (textChapter != null) {
			isNeedRefresh = false;
			int chapterIndex = TextChapterManager.getInstance().getNextChapterId(book.getBookId(), textChapter.getChapterId());

			updateChapterPayState(chapterIndex);

			if (bookView.hasChapter(chapterIndex)) {
				bookView.jumpToOffset(chapterIndex, 1);
			} else {
				int currentChapterIndex = getChapterPosition(book.getBookId(), chapterIndex);
				chapterLoader.fetchChapter(book.getBookId(), book.getContentId(), chapterIndex, book.isVt9Book(), "", currentChapterIndex, this);
			}
		}
	}

	/**
	 * Refetches a blank current chapter, passing its order URL so the loader can order it.
	 */
	void fetchChapterWithOrder() {
		if (bookView == null || bookView.getCurrentChapter() == null) {
			return;
		}
		TextChapter textChapter = bookView.getCurrentChapter();
		if (StringUtils.isBlank(textChapter.content())) {
			int index = getChapterPosition(book.getBookId(), textChapter.getChapterId());
			chapterLoader.fetchChapter(book.getBookId(), book.getContentId(), textChapter.getChapterId(), 
					book.isVt9Book(), textChapter.getOrderUrl(), index, this);
		}
	}
	
	/**
	 * Shows an ad between chapters when the content ad config is open. The ad view is inflated
	 * once and reused, and its slide tag image follows the theme name; other names keep the
	 * current image. If the ad layout already holds exactly one child, the view is attached and
	 * animated; otherwise an ad load is requested and a touch on the tip dismisses it.
	 */
	public void showReadAd() {

		if (AdManager.adConfig == null
				|| AdManager.adConfig.bookContentConfig == null
				|| !AdManager.adConfig.bookContentConfig.isOpen()) {
			return;
		}

		if (readAdView == null) {
			readAdView = View.inflate(this, R.layout.book_read_ads, null);
		}

		adContentLayout = (LinearLayout) readAdView.findViewById(R.id.adViewLayout);
		LinearLayout tipLayout = (LinearLayout) readAdView.findViewById(R.id.read_ads_tip_layout);
		ImageView slideTagImg = (ImageView) readAdView.findViewById(R.id.slide_tag);

		if (ReadSettings.getTheme() != null) {
			int backgroundColor = ReadSettings.getTheme().getBackgroundColor();
			readAdView.setBackgroundColor(backgroundColor);
		}
		
		if ("blue".equals(ReadSettings.getTheme().getName())) {
			slideTagImg.setImageResource(R.drawable.slide_tag_blue);
		} else if ("white".equals(ReadSettings.getTheme().getName())) {
			slideTagImg.setImageResource(R.drawable.slide_tag_white);
		} else if ("yellow".equals(ReadSettings.getTheme().getName())) {
			slideTagImg.setImageResource(R.drawable.slide_tag_yellow);
		} else if ("green".equals(ReadSettings.getTheme().getName())) {
			slideTagImg.setImageResource(R.drawable.slide_tag_green);
		} else if ("night".equals(ReadSettings.getTheme().getName())) {
			slideTagImg.setImageResource(R.drawable.slide_tag_night);
		} else if ("dark_blue".equals(ReadSettings.getTheme().getName())) {
			slideTagImg.setImageResource(R.drawable.slide_tag_big_blue);
		}

		if (adContentLayout != null && adContentLayout.getChildCount() == 1) {
			readAdView.setVisibility(View.VISIBLE);
			rootContainer.addView(readAdView);
			readAdView.startAnimation(showAnimation);
		} else {
			AdManager.loadReadAd(activity, new ControllerCallback(this));
			tipLayout.setOnTouchListener(new TouchDismissListener(this));
		}

	}
	
	/**
	 * The bottom ad layout is shown only when bottom ads are enabled, and the returned ad is kept
	 * for onDestroy.
	 */
	public void showBottomAd() {
		if (AdManager.isBottomAdEnabled()) {
			bottomAdLayout.setVisibility(View.VISIBLE);
			bottomAd = AdManager.showBottomAd(this, R.id.bottomAdView, null);
		} else {
			bottomAdLayout.setVisibility(View.GONE);
		}
	}
	
	public void applyBackground() {
		if (bottomAdLayout != null) {
			int backgroundColor = ReadSettings.getTheme().getBackgroundColor();
			bottomAdLayout.setBackgroundColor(backgroundColor);
		}
	}

	/**
	 * Opens the catalog and bookmark screen and hides the menu.
	 */
	void openBookDetail() {
		TextCatalogAndBookmarkActivity.start(this, book);
		
		if (readMenu != null) {
			readMenu.dismissMenu();
			readMenu.setVisibility(View.GONE);
		}
	}

	/**
	 * Scales the battery level to the icon's inner width, 4 pixels inset on each side. Example:
	 * level 50 of 100 with a 40-pixel icon gives 50 × 32 / 100 = 16.
	 */
	void updateBattery(Intent intent) {
		int level = intent.getIntExtra("level", 0);
		int scale = intent.getIntExtra("scale", 100);
		if (batteryView != null) {
			Integer batteryLevel = level * (batteryView.getLayoutParams().width - 4 - 4) / scale;
			batteryView.setLevel(batteryLevel);
		}
	}

	void hideMenuAndBar() {
		setImmersive(false);
	}

	/**
	 * Hides the menu without animation, enters TTS mode and switches to audio with autoplay. The
	 * TTS read type is saved on the stored book when one exists, otherwise on this book.
	 */
	void switchToTts() {
		updateMenu(false, false);
		setImmersive(false);
		isTtsMode = true;
		switchToAudioMode(true);
		
		Book tempBook = BookManager.getInstance().queryBook(book.getBookId());
		if (tempBook != null) {
			tempBook.setReadType(Book.BOOK_READ_TYPE_TTS);
			BookManager.getInstance().saveBook(tempBook);
		} else {
			book.setReadType(Book.BOOK_READ_TYPE_TTS);
			BookManager.getInstance().saveBook(book);
		}
		
		if (isListening && (audioPlayerView != null) && (audioPlayerView instanceof AudioPlayerView)) {
			((AudioPlayerView) audioPlayerView).showFirstListenGuide();
		}
	}

	/**
	 * Calls next on the player.
	 */
	@Override
	public void onCompleted() {
		audioPlayerView.next();
	}
	
	/**
	 * Asks for external storage write access when it is not granted, with request code 2.
	 */
	private void requestStoragePermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) 
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
		}
	}
}
