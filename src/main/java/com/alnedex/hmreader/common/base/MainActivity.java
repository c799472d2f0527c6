/*
 * Hosts the app's bottom tab bar and the fragments behind it, and drives startup. onCreate checks
 * permissions, loads config, starts a seven-second ad timer and registers a local location
 * receiver. When the splash ad is dismissed, by timer, countdown or skip, startMainTasks runs its
 * loading once: tabs, update and flow config (from network or cache), and the activity list.
 * onTabsLoaded builds the tab views, selects tab 1 and refreshes the shortcut tab at child index
 * 2, whose cover, style and click target follow the last book or article read or heard. The
 * callbacks that mark a user as known load shelf, ad config, anchors, articles and mall data, and
 * leaving takes two back presses within 1500 ms.
 */
package com.alnedex.hmreader.common.base;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.lab.dialog.AlertDialog;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.util.CommonUtils;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.ListUtils;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.PreferenceUtils;
import com.iflytek.lab.util.StringUtils;
import com.iflytek.lab.widget.RotateAnimationTools;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.ad.AdCountDownTimer;
import com.alnedex.hmreader.app.ad.AdManager;
import com.alnedex.hmreader.app.ad.presenter.AdConfigPresenter;
import com.alnedex.hmreader.app.ad.presenter.MallPresenter;
import com.alnedex.hmreader.app.ad.view.AdConfigView;
import com.alnedex.hmreader.app.ad.callback.AdCountDownCallback;
import com.alnedex.hmreader.app.ad.view.MallLoadListener;
import com.alnedex.hmreader.app.bean.ActivityListInfo;
import com.alnedex.hmreader.app.bean.AppAdConfigs;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.ConfigInfo;
import com.alnedex.hmreader.app.bean.FlowMsg;
import com.alnedex.hmreader.app.bean.Mall;
import com.alnedex.hmreader.app.bean.TabInfo;
import com.alnedex.hmreader.app.bean.UpdateMsg;
import com.alnedex.hmreader.app.bean.User;
import com.alnedex.hmreader.app.article.controller.ArticleListFragment;
import com.alnedex.hmreader.app.shelf.ShelfCallback;
import com.alnedex.hmreader.app.bookshelf.ShelfFragment;
import com.alnedex.hmreader.app.shelf.sync.ShelfManager;
import com.alnedex.hmreader.app.book.loader.AnchorSelector;
import com.alnedex.hmreader.app.book.loader.BookListPresenter;
import com.alnedex.hmreader.app.book.view.BookListCallback;
import com.alnedex.hmreader.app.bookstore.ui.ChannelTabFragment;
import com.alnedex.hmreader.app.common.presenter.ConfigLoader;
import com.alnedex.hmreader.app.common.presenter.TabLoader;
import com.alnedex.hmreader.app.common.view.ConfigLoadListener;
import com.alnedex.hmreader.app.common.view.TabLoadListener;
import com.alnedex.hmreader.app.mine.account.ActivityPresenter2;
import com.alnedex.hmreader.app.mine.account.ArticlePresenter;
import com.alnedex.hmreader.app.mine.account.BuyPresenter;
import com.alnedex.hmreader.app.mine.account.FlowConfigPresenter;
import com.alnedex.hmreader.app.mine.account.UniqueIdFetcher;
import com.alnedex.hmreader.app.mine.account.UpdateChecker;
import com.alnedex.hmreader.app.mine.account.UserInfoLoader;
import com.alnedex.hmreader.app.mine.controller.MineFragmentBase;
import com.alnedex.hmreader.app.mine.view.ActivityListCallback;
import com.alnedex.hmreader.app.mine.view.FlowCallback;
import com.alnedex.hmreader.app.mine.view.ReportCallback;
import com.alnedex.hmreader.app.mine.view.UpdateCallback;
import com.alnedex.hmreader.app.mine.profile.FlowUpdateHelper;
import com.alnedex.hmreader.app.mine.profile.UpdateApi;
import com.alnedex.hmreader.app.mine.profile.UserRepository;
import com.alnedex.hmreader.common.media.PlaybackService;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.network.FeatureConfig;
import com.alnedex.hmreader.common.network.ReadListenRecord;
import com.alnedex.hmreader.common.receiver.LocationReceiver;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.tts.TTSService;
import com.alnedex.hmreader.common.util.AppConfig;
import com.alnedex.hmreader.common.util.DialogUtils;
import com.alnedex.hmreader.common.util.DownloadUtils;
import com.alnedex.hmreader.common.util.ExceptionHandler;
import com.alnedex.hmreader.common.util.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, AdConfigView,
        AdCountDownCallback, MallLoadListener, ShelfFragment.FragmentListener, BookListCallback, ConfigLoadListener,
        TabLoadListener, ActivityListCallback,ReportCallback {

    /**
     * Fragments keyed by tab id: 0 shelf, 1 channel, 3 article list, 4 mine, 5 welfare browser.
     * ensureFragment creates each lazily and adds it to the container; none is ever removed, so
     * selectTab switches tabs by hiding every entry except the chosen one.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * Welfare data, set by onMallLoaded or, on failure, by a fallback built from string resources.
     * addWelfareTab returns early while it is null, and the tab-5 fragment reads its title and
     * url, so that tab can only exist once this is set.
     */
    private Mall mall;
    /**
     * Guards the one-time loading in startMainTasks, which dismissAd can reach more than once, for
     * example from both the countdown ticks and the seven-second timer.
     */
    private boolean initialized = false;
    /**
     * Set when handleFlowMsg opens a dialog; handleUpdateMsg then returns at once, so a flow
     * dialog and an update dialog are never both opened by this activity.
     */
    boolean alertShown = false;
    /**
     * Becomes true only when an update message carries a version code above the installed one.
     */
    boolean hasUpdate = false;
    private LocationReceiver locationReceiver;
    /**
     * Static so other screens can set it without a reference to this activity; the next onResume
     * clears it and rebuilds the shortcut tab.
     */
    public static boolean needsRefresh = false;

    Toast exitToast;
    /**
     * True between the first back press and the handler's delayed message; a second press in that
     * window exits the app.
     */
    boolean exitPending;
    private Handler exitHandler = new CancelHandler(this);
    /**
     * Fragments told about a new activity list in onLoaded. ShelfFragment and ChannelTabFragment
     * join when ensureFragment creates them, which happens once per tab, so each joins once.
     */
    private List<ShelfCallback> shelfCallbacks = new ArrayList<>();

    Toolbar toolbar;
    LinearLayout tabContainer;
    ViewGroup adContainer;
    TextView countDownView;


    UserRepository userRepository;
    Article currentArticle;

    /**
     * Handle from AdManager.loadAd, handed back to AdManager.onAdClosed each time startMainTasks
     * runs; stays null if no ad was loaded.
     */
    private Object adHandle;

    /**
     * Created on the first playing-style call and kept, so setIdleStyle can stop a rotation that
     * setPlayingStyle started.
     */
    RotateAnimationTools rotateAnimation;
    private FlowCallback flowCallback = new FlowMsgListener(this);
    private UpdateCallback updateCallback = new UpdateMsgListener(this);
    /**
     * Last tab list delivered by TabLoader; renderTabs rebuilds the whole bar from it.
     */
    private ArrayList<TabInfo> tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so it applies before the window and views
        // are created.
        setTheme(R.style.AppLuncher_AppCompat2);
        super.onCreate(savedInstanceState);
        // Sets the global app id before ConfigLoader or any later loader builds a request.
        Request.APP_ID = getString(R.string.server_app_id);
        AppConfig.sleepTimerMode = 0;
        // Runs before the loaders so the runtime prompts appear early; storage is requested later,
        // in dismissAd.
        checkPermissions();
        new ConfigLoader(this).load();
        // Seven seconds in one-second steps with id 1; onCountdownFinish uses it as a fallback
        // dismissal of the splash ad.
        startAdCountdown();

        openSplashAd();

        String preVersion = PreferenceUtils.getInstance().getString("previous_version");
        // One-time migration: the flag is flipped to "0" at once so this block never runs again. A
        // default anchor name is written only when the shelf is empty and no name is stored yet.
        if ("1".equals(preVersion)) {
            PreferenceUtils.getInstance().putString("previous_version", "0");
            if (!BookManager.getInstance().hasBooks() &&
                    PreferenceUtils.getInstance().getString("new_anchor_name").equals("")) {
                PreferenceUtils.getInstance().putBoolean("new_anchor_tag", true);
                PreferenceUtils.getInstance().putString("new_anchor_name", "xiaoyan xiaofeng");
            }
        }

        // Listens on the same action that loadStartupData broadcasts when a location is pending;
        // onDestroy unregisters it.
        locationReceiver = new LocationReceiver();
        IntentFilter intentFilter = new IntentFilter("com.alnedex.hmreader.common.location");
        LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, intentFilter);
    }

    void openSplashAd() {
        // Starts the speech engine with the app id from resources and the engine type given in the
        // parameter string.
        SpeechUtility speechUtility = SpeechUtility.createUtility(this, "appid=" + getString(R.string.iflytek_app_id_for_msc) + ",engine_type=msc");
        if (speechUtility == null) {
        }
        userRepository = new UserRepository();
    }

    void setupToolbar() {
        setSupportActionBar(toolbar);
    }

    /**
     * Users whose register flag is false trigger a "login" purchase call with amount 0 before the
     * success alert is shown.
     */
    public void handleLoginSuccess() {
        boolean isRegister = AppConfig.user.getRegister();//是否是新用户
        if (!isRegister) {
            new BuyPresenter(new ParticipateDialogListener(this)).buy("login", 0L);
        }
        showAlert(getString(R.string.login_success), 1);
    }

    @Override
    public void onTabsFailed() {

    }

    @Override
    public void onTabsStart() {

    }

    /**
     * Tabs arrive asynchronously, so a destroyed activity is skipped to avoid touching dead views.
     * The shortcut refresh must follow renderTabs because it acts only when the bar has at least
     * five children.
     */
    @Override
    public void onTabsLoaded(ArrayList<TabInfo> results) {
        if (isDestroyed()) return;
        tabs = results;
        renderTabs();
        refreshListenTab();
    }
    public void startAdCountdown() {
        new AdCountDownTimer(7000L, 1000L, this, 1).start();
    }
    /**
     * Rebuilds the bar from scratch on each call. Only entries with show equal to 1 get a view,
     * and each view's tag is the tab id that onClick and selectTab read back.
     */
    public void renderTabs() {
        if (tabContainer != null) {
            tabContainer.removeAllViews();
        }
        if (tabs != null && !tabs.isEmpty()) {
            for (int i = 0; i < tabs.size(); i++) {
                TabInfo tabInfo = tabs.get(i);
                if (tabInfo == null) continue;
                if (tabInfo.getShow() == 1) {
                    View tabItem = LayoutInflater.from(this).inflate(R.layout.tab_item, tabContainer, false);
                    // Zero width with weight 1 splits the bar equally; five tabs each take a fifth
                    // of the width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                    tabItem.setLayoutParams(params);
                    SimpleDraweeView imageView = (SimpleDraweeView) tabItem.findViewById(R.id.tabImageView);
                    tabItem.setOnClickListener(this);
                    tabItem.setOnLongClickListener(this);
                    tabItem.setTag(tabInfo.getId());

                    TextView textView = (TextView) tabItem.findViewById(R.id.tabText);
                    // Looks up the icon by the drawable name the server sends; an unknown name
                    // yields 0.
                    int tabImageResId = getResources().getIdentifier(tabInfo.getBackground(), "drawable", IflyHelper.getPackageName());

                    if (!tabInfo.getName().equals("")) {
                        imageView.setImageResource(tabImageResId);
                    }

                    if (tabInfo.getTextShow() == 1) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(tabInfo.getName());
                    } else {
                        textView.setVisibility(View.GONE);
                    }

                    tabContainer.addView(tabItem);
                }
            }
            // Tab 1 is the default selection after every rebuild, which also creates its fragment.
            selectTab(1);
        }
        // The welfare tab is appended only when the feature is on; addWelfareTab still returns
        // early until mall data has arrived.
        if (FeatureConfig.isTabShowMall()) {
            addWelfareTab();
        }
    }

    public void hideToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * A height of zero hides the bar but keeps its views and listeners; expandTabBar restores 54
     * dp.
     */
    public void collapseTabBar() {
        if (tabContainer != null) {
            ViewGroup.LayoutParams params = tabContainer.getLayoutParams();
            params.height = 0;
            tabContainer.setLayoutParams(params);
        }
    }

    public void expandTabBar() {
        if (tabContainer != null) {
            ViewGroup.LayoutParams params = tabContainer.getLayoutParams();
            params.height = CommonUtils.dp2px(this, 54F);
            tabContainer.setLayoutParams(params);
        }
    }

    public void showToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Creates a tab's fragment on first use only; later calls find it in the map and do nothing.
     * Ids other than 0, 1, 3, 4 and 5, including 2, get no fragment.
     */
    private void ensureFragment(int tab) {
        Fragment fragment = fragments.get(tab);
        if (fragment == null) {
            if (tab == 3) {
                fragment = ArticleListFragment.newInstance();
            } else if (tab == 0) {
                ShelfFragment shelfFragment = ShelfFragment.newInstance();
                shelfFragment.setFragmentListener(this);
                shelfCallbacks.add(shelfFragment);
                fragment = shelfFragment;
            } else if (tab == 1) {
                fragment = ChannelTabFragment.newInstance();
                shelfCallbacks.add((ChannelTabFragment) fragment);
            } else if (tab == 4) {
                fragment = MineFragmentBase.create();
            } else if (tab == 5) {
                // Tab 5 reads mall, which addWelfareTab guarantees is non-null before the tab
                // exists.
                fragment = BrowserFragment.newInstance(mall.getTitle(), mall.getUrl(), true);
            }
            if (fragment != null) {
                fragments.put(tab, fragment);
                // commitAllowingStateLoss lets the add go through even after the state has been
                // saved, instead of throwing.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Also asks for phone and storage permissions. A visible ad fades from opaque to clear while
     * growing from 1.0 to 1.2 about its centre over 500 ms, with AnimationEndListener attached. A
     * hidden ad container goes straight to startMainTasks. Any exception is printed and dropped.
     */
    public void dismissAd() {
        try {
            requestPhoneAndStoragePermissions();
            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            if (adContainer.getVisibility() == View.VISIBLE) {
                AnimationSet as = new AnimationSet(true);
                as.addAnimation(animation);
                as.addAnimation(scaleAnimation);

                animation.setInterpolator(new AccelerateInterpolator());
                as.setDuration(500);

                as.setAnimationListener(new AnimationEndListener(this));
                adContainer.startAnimation(as);
                adContainer.setVisibility(View.GONE);
            } else {
                adContainer.setVisibility(View.GONE);
                startMainTasks();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag makes the loading run once per activity; the ad-closed notice below runs on every
     * call.
     */
    final void startMainTasks() {
        try {
            if (!initialized) {
                initialized = true;
                new TabLoader(this).load(this);
                // With a network, fresh update and flow data are requested; without one, the last
                // cached copies are used so their dialogs can still appear.
                if (IflyHelper.isConnectNetwork(this)) {
                    new UpdateChecker(updateCallback).checkUpdate();
                } else {
                    loadCachedUpdate();
                }
                if (IflyHelper.isConnectNetwork(this)) {
                    new FlowConfigPresenter(flowCallback).loadFlowConfigs();
                } else {
                    loadCachedFlow();
                }

                // The stored time of the last activity query, 0 when none is stored, is passed to
                // the activity list loader.
                long lastQueryTime = PreferenceUtils.getInstance().getLong("activity_last_time", 0L);
                new ActivityPresenter2(this).loadActivities(1, lastQueryTime);
            }

            AdManager.onAdClosed(adHandle);

        } catch (Exception e) {
            ExceptionHandler.logException(e.getClass().getName(), e);
        }
    }

    /**
     * Parses the cached flow config; handleFlowMsg ignores a null result.
     */
    final void loadCachedFlow() {
        FlowMsg flowMsg = FlowUpdateHelper.parseFlowMsg(FlowUpdateHelper.getCachedFlowConfig());
        handleFlowMsg(flowMsg);
    }

    /**
     * Chooses between a silent download and a dialog. It downloads in the background only when
     * downloading is switched on (1), Wi-Fi is connected, and the file is neither complete nor
     * installed. Otherwise, once the file is complete or installed, alert mode 1 opens the update
     * dialog and 2 the download dialog; other modes show nothing. Example: download on but on
     * mobile data and nothing downloaded means no action at all.
     */
    void handleFlowMsg(FlowMsg flowMsg) {
        if (flowMsg == null) return;
        try {
            String downloadUrl = FlowUpdateHelper.getFlowDownloadUrl(flowMsg);
            String apkFileName = FlowUpdateHelper.getFlowApkFileName(flowMsg);
            boolean isDownloadComplete = DownloadUtils.isDownloadComplete(this, downloadUrl, apkFileName);
            boolean isInstalled = IflyHelper.isInstalled(this, flowMsg.getFlowAppPackageName());
            if (flowMsg.getDownloadIsOpen() == 1 && IflyHelper.isWifiConnect(this) && !isDownloadComplete && !isInstalled) {
                // The three false flags and null callback keep this download quiet, unlike the
                // update download, which passes true and installs.
                DownloadUtils.startDownload(this, downloadUrl, apkFileName, false, false, false, null);
            } else {
                if (isDownloadComplete || isInstalled) {
                    if (flowMsg.getAlertIsOpen() == 1) {
                        alertShown = true;
                        DialogUtils.showUpdateDialog(this, flowMsg, isInstalled, isDownloadComplete, apkFileName);
                    } else if (flowMsg.getAlertIsOpen() == 2) {
                        alertShown = true;
                        DialogUtils.showDownloadDialog(this, flowMsg, isInstalled, apkFileName);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the update message cached under a version-specific key; a blank entry means nothing to
     * show.
     */
    final void loadCachedUpdate() {
        String updateInfo = PreferenceUtils.getInstance().getString(UpdateApi.buildVersionTag());
        if (!StringUtils.isBlank(updateInfo)){
            handleUpdateMsg(UpdateApi.parseUpdateMsg(updateInfo));
        }
    }

    /**
     * Acts only when the remote version code exceeds the installed one. Type 1 shows nothing, type
     * 4 a forced dialog, type 3 an optional one, and any other type only the bubble. Example:
     * installed 10, remote 12, type 3 gives the optional dialog plus the bubble on the tab
     * labelled with the given text.
     */
    void handleUpdateMsg(UpdateMsg updateMsg) {
        if (updateMsg == null || alertShown) return;
        if (updateMsg != null && updateMsg.getUpdateVersionCode() > IflyHelper.getVersionCode()) {
            hasUpdate = true;
            if (1 != updateMsg.getUpdateType()) {
                if (4 == updateMsg.getUpdateType()) {
                    showForcedUpdate(updateMsg);
                } else if (3 == updateMsg.getUpdateType()) {
                    showOptionalUpdate(updateMsg);
                }
                showUpdateBubble("\u6211\u7684");
            }
        }
    }

    /**
     * Not cancelable; back-key events go to DialogUtils.handleBackPress and the listener returns
     * false, so default key handling still runs. Its one button starts the download.
     */
    void showForcedUpdate(UpdateMsg updateMsg) {
        AlertDialog dialog = new AlertDialog(this);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            DialogUtils.handleBackPress(keyCode, event, dialog, this);
            return false;
        });
        dialog.setMessage(updateMsg.getUpdateContent()).cancelable(false)
                .setCenterButton(getString(R.string.update_now), true, v -> downloadUpdate(updateMsg))
                .setDialogitle(getString(R.string.update_title));
        dialog.show();
    }

    /**
     * Only the left button starts the download; the right button gets no listener.
     */
    void showOptionalUpdate(UpdateMsg updateMsg) {
        new AlertDialog(this).setMessage(updateMsg.getUpdateContent())
                .setRightButton(getString(R.string.next_time_say), null)
                .setLeftButton(getString(R.string.update_now), v -> downloadUpdate(updateMsg))
                .setDialogitle(getString(R.string.update_title)).show();
    }

    /**
     * Names the file from package name and version code, so version 12 gives "<package>_12.apk".
     * The URL is built through AppConfig, and the callback installs the file once it is written.
     */
    private void downloadUpdate(UpdateMsg updateMsg) {
        String apkName = IflyHelper.getPackageName() + "_" + updateMsg.getUpdateVersionCode() + ".apk";
        DownloadUtils.startDownload(this, AppConfig.buildOssUrl(updateMsg.getUpdateUrl()), apkName, true, true, true,
                file -> DownloadUtils.installApk(this, file));
    }


    @Override
    public void onActivitiesFinish() {

    }

    @Override
    public void onReportFinish() {

    }

    @Override
    public void onReportStart() {

    }

    @Override
    public void onLoadStart() {

    }

    /**
     * A logged-in user gets the startup data at once; syncUser runs in both cases to refresh or
     * obtain an identity.
     */
    @Override
    public void onLoadFinish() {
        if (AppConfig.isLoggedIn()) {
            loadStartupData();
        }
        syncUser();
    }

    @Override
    public void onError(IflyException error) {

    }

    @Override
    public void onReportError(IflyException error) {

    }

    @Override
    public void onActivitiesStart() {

    }

    /**
     * A null or empty list changes nothing; otherwise every registered fragment is told the shelf
     * changed.
     */
    @Override
    public void onLoaded(ActivityListInfo info) {
        if (info != null && !ListUtils.isEmpty(info.activityList)) {
            for (ShelfCallback callback:shelfCallbacks) {
                callback.onShelfChanged();
            }
        }
    }
    /**
     * Loads the ad into the ad container view and keeps the handle for AdManager.onAdClosed.
     */
    private void showAd() {
        adHandle = AdManager.loadAd(this, R.id.ad_container, new AdLoadListener(this));
    }
    /**
     * Lets the user end the splash ad early and hides the countdown so it cannot tick again.
     */
    void skipAdCountdown() {
        dismissAd();
        countDownView.setVisibility(View.GONE);
    }
    /**
     * Every tab view's tag must be an Integer, since it is unboxed to compare with the target id.
     * The first transaction hides all existing fragments except the target. ensureFragment may
     * then add the target in its own transaction, and the last one shows it.
     */
    private void selectTab(int tab) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View tabLayout = tabContainer.getChildAt(i);
            tabLayout.setSelected(tab == (Integer) tabLayout.getTag());
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            int id = fragments.keyAt(i);
            if (tab != id) {
                fragmentTransaction.hide(fragments.get(id));
            }
        }
        fragmentTransaction.commitAllowingStateLoss();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ensureFragment(tab);
        ft.show(fragments.get(tab));
        ft.commitAllowingStateLoss();
    }

    /**
     * Tag 2 never switches fragments here because ensureFragment has no fragment for it;
     * refreshListenTab gives the shortcut slot its own click listener.
     */
    @Override
    public void onClick(View view) {
        int clickId = view.getId();
        switch (clickId) {
            case R.id.tabItem:
                int tabId = (int) view.getTag();
                if(tabId!=2){
                    selectTab(tabId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Long presses act like clicks, and true consumes them, so no click follows.
     */
    @Override
    public boolean onLongClick(View view) {
        int clickId = view.getId();
        switch (clickId) {
            case R.id.tabItem:
                int tabId = (int) view.getTag();
                if(tabId!=2){
                    selectTab(tabId);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listen time is reported only when nothing is playing.
        if(!DebugFlags.isPlaying){
            StatisticsReporter.reportListenTime();
        }

        // The flag is cleared before refreshing, so one request leads to one rebuild.
        if (needsRefresh) {
            needsRefresh = false;
            refreshListenTab();
        }
    }

    /**
     * The first press shows the tip and schedules a message 1500 ms later. A second press while
     * pending stops playback and TTS, runs the normal back handling, then System.exit ends the
     * process. The toast is created once and reused.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            exitPending = false;
            exitToast.cancel();
            PlaybackService.stop(this);
            TTSService.stopListening(this);
            super.onBackPressed();
            System.exit(0);
        } else {
            if (exitToast == null) {
                exitToast = Toast.makeText(this, R.string.exit_tip, Toast.LENGTH_LONG);
            }
            exitPending = true;
            Message message = exitHandler.obtainMessage();
            exitHandler.sendMessageDelayed(message, 1500);
            exitToast.show();
        }
    }

    /**
     * Finds the tab whose label equals the given text and shows its bubble; tabs missing a label
     * or bubble view are skipped, and a missing container or empty text does nothing.
     */
    public void showUpdateBubble(String tabText) {
        if (tabContainer == null || TextUtils.isEmpty(tabText)) return;
        int tabCount = tabContainer.getChildCount();
        if (tabCount > 0) {
            for (int i = 0; i < tabCount; i++) {
                TextView tabTextView = (TextView) tabContainer.getChildAt(i).findViewById(R.id.tabText);
                View updateBubble = tabContainer.getChildAt(i).findViewById(R.id.update_bubble);

                if (updateBubble == null || tabTextView == null) continue;

                if (tabTextView.getText().equals(tabText)) {
                    updateBubble.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Makes a 40 dp square cover round by using half its pixel width as corner radius; at density
     * 3 that is 120 px wide with radius 60. The border is 1 dp in pixels halved with integer
     * division, so at density 1 it is 0. While playing, the cover rotates and the play icon hides;
     * otherwise rotation stops and the icon shows.
     */
    public void setPlayingStyle(SimpleDraweeView coverView, ImageView playIcon) {
        int coverSize,padding = 1;
        if (coverView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
            coverSize = CommonUtils.dp2px(this, 40);
            params.width = coverSize;
            params.height = coverSize;
            coverView.setLayoutParams(params);
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setBorderWidth(CommonUtils.dp2px(this, padding) / 2);
            roundingParams.setBorderColor(getResources().getColor(R.color.tab_lin));
            int radius = params.width / 2;
            roundingParams.setCornersRadii(radius, radius, radius, radius);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
            hierarchy.setRoundingParams(roundingParams);
            coverView.setHierarchy(hierarchy);
            coverView.setBackgroundColor(Color.TRANSPARENT);
            if(DebugFlags.isPlaying){
                // The rotation tool is bound to the cover view of its first call and reused
                // afterwards.
                if(rotateAnimation==null){
                    rotateAnimation = new RotateAnimationTools(this, 0, coverView);
                }
                rotateAnimation.startRotate();
                if (playIcon != null) {
                    playIcon.setVisibility(View.GONE);
                }
            } else {
                if(rotateAnimation!=null){
                    rotateAnimation.stopRotate();
                }
                if (playIcon != null) {
                    playIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Restores a plain 40 by 45 dp rectangle with square corners and a thin border. Rotation is
     * stopped and any running animation cleared first so the cover does not keep spinning, and the
     * play icon is hidden.
     */
    public void setIdleStyle(SimpleDraweeView coverView, ImageView playIcon) {
        if (coverView != null) {
            if(rotateAnimation !=null){
                rotateAnimation.stopRotate();
            }
            coverView.clearAnimation();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
            params.width = CommonUtils.dp2px(this, 40);
            params.height = CommonUtils.dp2px(this, 45);

            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setCornersRadii(0, 0, 0, 0);
            roundingParams.setBorderWidth(CommonUtils.dp2px(this, 1) / 2);
            roundingParams.setBorderColor(getResources().getColor(R.color.tab_lin));

            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
            hierarchy.setRoundingParams(roundingParams);
            coverView.setHierarchy(hierarchy);

            coverView.setLayoutParams(params);
            coverView.setBackgroundColor(Color.TRANSPARENT);
            if (playIcon != null) {
                playIcon.setVisibility(View.GONE);
            }
        }
    }


    void refreshListenTab() {
        // The shortcut tab is child index 2, the middle slot of the five tabs; the welfare tab goes
        // in before the last one and leaves it there. With fewer tabs this method does nothing.
        if (tabContainer.getChildCount() >= 5) {
            RelativeLayout shortcutTab = (RelativeLayout) tabContainer.getChildAt(2);
            SimpleDraweeView coverView = (SimpleDraweeView) shortcutTab.findViewById(R.id.tabImageView);
            ImageView playIcon = (ImageView) shortcutTab.findViewById(R.id.ic_listen);
            playIcon.setVisibility(View.GONE);
            ((TextView) shortcutTab.findViewById(R.id.tabText)).setVisibility(View.GONE);

            // Checked in order: audio or TTS book, read book, article heard, article read, then a
            // placeholder. Each matching branch sets the cover and a click listener that opens
            // that item.
            if (ReadListenRecord.getInstance().isAudioOrTtsBook()) {
                setPlayingStyle(coverView, playIcon);
                Book book = ReadListenRecord.getInstance().getLastOperatedBook();
                if (book != null) {
                    coverView.setImageURI(book.absoluteCoverUrl());
                    shortcutTab.setOnClickListener(new BookShortcutOpenClickListener(this, book));
                }
            } else if (ReadListenRecord.getInstance().isReadBook()) {
                Book book = ReadListenRecord.getInstance().getLastOperatedBook();
                setIdleStyle(coverView, playIcon);
                if (book != null) {
                    coverView.setImageURI(book.absoluteCoverUrl());
                    shortcutTab.setOnClickListener(new BookShortcutClickListener(this, book));
                }
            } else if (ReadListenRecord.getInstance().isLastArticleAudio()) {

                setPlayingStyle(coverView, playIcon);
                // Prefers the article loaded in the playback service, then the TTS service, then
                // the last recorded article.
                currentArticle = PlaybackService.currentArticle != null ? PlaybackService.currentArticle
                        : TTSService.currentArticle;
                if(currentArticle==null) currentArticle = ReadListenRecord.getInstance().getLastArticle();
                if(currentArticle !=null ){
                    coverView.setImageURI(currentArticle.absoluteCoverUrl());
                    shortcutTab.setOnClickListener(new ArticleListClickListener(this));
                }

            } else if (ReadListenRecord.getInstance().isLastArticleRead()) {
                Article article = ReadListenRecord.getInstance().getLastArticle();
                setIdleStyle(coverView, playIcon);
                if (article != null) {
                    coverView.setImageURI(article.absoluteCoverUrl());
                    shortcutTab.setOnClickListener(new ArticleClickListener(this, article));
                }
            } else {

                // With no recorded book or article, a book list is requested; onBooksLoaded
                // records the first book and re-enters this method.
                if (ReadListenRecord.getInstance().getLastArticle() == null && ReadListenRecord.getInstance().getLastOperatedBook() == null) {
                    new BookListPresenter(this).loadBooks();
                }

                setIdleStyle(coverView, playIcon);
                // Grey placeholder with the play icon visible until something has been read or
                // heard.
                coverView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                playIcon.setVisibility(View.VISIBLE);
                shortcutTab.setOnClickListener(new ShortcutClickListener(this));
            }
        }
    }

    /**
     * Only the first book is recorded; a null or empty list leaves the shortcut unchanged.
     */
    @Override
    public void onBooksLoaded(List<Book> books) {
        if (books != null && books.size() > 0) {
            ReadListenRecord.getInstance().saveBookReadType(books.get(0), true);
            refreshListenTab();
        }
    }

    /**
     * A request from the shelf to add a book switches to tab 1.
     */
    @Override
    public void onAddBook() {
        selectTab(1);
    }

    /**
     * Only timer id 2 drives the visible countdown, whose tag holds the seconds left and must
     * parse as an integer. Tag 3 shows and stores 2, then 1, then 0; the next tick computes -1 and
     * dismisses the ad.
     */
    @Override
    public void onCountdownTick(int what, long millisUntilFinished) {
        if (what == 2) {
            int tag = Integer.parseInt(countDownView.getTag().toString()) - 1;
            System.out.println("tag: "+tag);
            if (tag > 0) {
                countDownView.setText(tag + getString(R.string.count_time));
                countDownView.setTag(tag);
            } else if (tag == 0) {
                countDownView.setText(tag + getString(R.string.count_time));
                countDownView.setTag(0);
            } else {
                dismissAd();
            }
        }
    }

    /**
     * The seven-second timer dismisses the ad only when no countdown is visible; a visible
     * countdown dismisses it through its own ticks.
     */
    @Override
    public void onCountdownFinish(int what) {
        if (what == 1 && countDownView != null && countDownView.getVisibility() == View.GONE) {
            dismissAd();
        }
    }

    /**
     * A stored user is copied into the global config and refreshed from the server; membership
     * comes from a preference, and isAdShown is true only when the user's flag equals "1". With no
     * stored user, membership is cleared, and a unique id is requested by device id when the
     * stored id is blank or equals the fixed value checked here.
     */
    private void syncUser() {
        User user = new UserRepository().getLocalUser();
        if (user != null) {
            AppConfig.user = user;
            AppConfig.currentUserId = user.getUserId();
            new UserInfoLoader().loadUser(HMApp.getInstance(), user.getUserId());
            AppConfig.isMember = PreferenceUtils.getInstance().getBoolean("app_user_is_login");
            AppConfig.isAdShown = "1".equals(user.isVt9());
            Logging.d("MainActicity", "isLogin:" + AppConfig.isMember + ":isVT9Account:" + user.isVt9());
        } else {
            AppConfig.isMember = false;
            String oldUserId = PreferenceUtils.getInstance().getString("app_user_id");
            if ("000000000000".equals(oldUserId) || StringUtils.isBlank(oldUserId)) {
                new UniqueIdFetcher(this).fetchUniqueId(IflyHelper.getDeviceId(this));
            }
        }
    }

    /**
     * Once a user id arrives, startup data loads, just as onLoadFinish does for a logged-in user.
     */
    @Override
    public void onSuccess(String userId) {
        loadStartupData();
    }

    /**
     * Runs after a user is known. Articles and mall data load only when their features are on, and
     * a pending location request is broadcast to the receiver registered in onCreate.
     */
    private void loadStartupData() {
        new ShelfManager().loadShelf();
        // 加载广告配置
        new AdConfigPresenter(this).load();
        new AnchorSelector().loadAnchors(1, 10000);
        if (FeatureConfig.isMineShowFavorite()) {
            new ArticlePresenter(null).refreshArticles();
        }
        if (FeatureConfig.isTabShowMall()) {//福利中心
            new MallPresenter(this).load();
        }
        if(HMApp.locationPending){//定位
            Intent intent = new Intent("com.alnedex.hmreader.common.location");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public void onConfigLoaded(ConfigInfo configInfo) {

    }

    @Override
    public void onConfigFailed(IflyException e) {

    }

    @Override
    public void onAdRequestStart() {

    }

    /**
     * Any received ad config triggers an ad load; its content is not inspected here.
     */
    @Override
    public void onAdConfigsReceived(AppAdConfigs appAdConfigs) {
        showAd();
    }

    @Override
    public void onAdRequestFinish() {

    }

    @Override
    public void onMallStart() {

    }

    /**
     * If tabs are already built, the welfare tab is inserted now; otherwise renderTabs adds it
     * when the tabs arrive.
     */
    @Override
    public void onMallLoaded(Mall mall) {
        this.mall = mall;
        if (tabContainer.getChildCount() > 0)
            addWelfareTab();
    }

    /**
     * Falls back to title, button name and url from resources so the welfare tab still appears
     * after a failed load.
     */
    @Override
    public void onMallError(IflyException error) {
        this.mall = new Mall(getString(R.string.welfare),getString(R.string.welfare),getString(R.string.welfare_url));
        if (tabContainer.getChildCount() > 0){
            addWelfareTab();
        }
    }

    @Override
    public void onMallFinish() {

    }


    /**
     * Tag 5 maps to the browser fragment in ensureFragment. The label is always shown, unlike
     * server tabs whose text can be hidden.
     */
    private void addWelfareTab() {
        if (mall == null)
            return;
        View tabItem = LayoutInflater.from(this).inflate(R.layout.tab_item, tabContainer, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        tabItem.setLayoutParams(params);
        SimpleDraweeView imageView = (SimpleDraweeView) tabItem.findViewById(R.id.tabImageView);
        tabItem.setOnClickListener(this);
        tabItem.setOnLongClickListener(this);

        tabItem.setTag(5);

        TextView textView = (TextView) tabItem.findViewById(R.id.tabText);
        int tabImageResId = R.drawable.navigator_tab_img_welfare;
        imageView.setImageResource(tabImageResId);
        textView.setText(mall.getButtonName());

        // With two or more tabs the new one goes before the last; with five tabs it lands at index
        // 4 and the last moves to index 5, so the shortcut stays at index 2.
        if (tabContainer.getChildCount() >= 2) {
            tabContainer.addView(tabItem, tabContainer.getChildCount() - 1);
        } else {
            tabContainer.addView(tabItem);
        }
    }

    /**
     * Runtime checks exist only from Android 6.0 on. Missing phone-state and location permissions
     * are gathered into a single request with code 0, and nothing is requested when all are
     * granted.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionRequest = new ArrayList<>();    //权限请求列表
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionRequest.add(Manifest.permission.READ_PHONE_STATE);
            }
            //定位权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionRequest.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            if (permissionRequest.size() > 0) {
                requestPermissions(permissionRequest.toArray(new String[permissionRequest.size()]), 0);//申请权限
            }
        }
    }
    /**
     * Phone state and storage are requested separately, with codes 1 and 3, only when not yet
     * granted.
     */
    private void requestPhoneAndStoragePermissions(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);//申请读取手机信息权限
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);//申请写sd卡权限
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the location receiver before super.onDestroy so the broadcast manager holds
        // no reference to the destroyed activity.
        if (locationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        }
        super.onDestroy();
    }
}
