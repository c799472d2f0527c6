/*
 * Base fragment that gives subclasses shared UI helpers: a play-state animation icon, loading,
 * error and empty overlays found lazily in the fragment's own view, a loading dialog, and
 * page-timing reports. The constructor creates a PlayStateReceiver. onAttach registers it with the
 * local broadcast manager and onDetach unregisters it, so play-state broadcasts reach the fragment
 * only while it is attached, and each one calls btnPlayFragment to resync the animation.
 * onViewCreated binds the animation icon and its click listener, then syncs once. The toolbar and
 * tab helpers cast the host activity and catch any failure, and the statistics hooks report page
 * start and end with the name from the overridable getStatisticsPageName.
 */
package com.alnedex.hmreader.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.topnotifyview.TopNotifyView;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.dialog.LoadingDialog;
import com.alnedex.hmreader.common.media.PlaybackService;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.tts.TTSService;
import com.alnedex.hmreader.common.util.StatisticsReporter;

public class BaseFragment extends Fragment {

    /**
     * Created on the first showLoadingDialog call with the host activity, then reused by later
     * calls.
     */
    private LoadingDialog loadingDialog;
    /**
     * Cached lookup of R.id.loading_layout; while it stays null, the loading helpers change
     * nothing.
     */
    private View loadingView;
    /**
     * Cached error view; its reload click listener is attached once, when the view is first found.
     */
    private View loadingErrorView;
    /**
     * Package-private and set through setOnClickReloadListener; nothing in this class reads it.
     */
    Refreshable onClickReloadListener;

    /**
     * Empty-state container; its image and text children are cached in the same step as it.
     */
    private View emptyView;

    private ImageView emptyImageView;
    private TextView emptyTextView;

    /**
     * Looked up separately from emptyView, and only by the three-argument showEmptyView.
     */
    private TextView getEmptyTopTextContent;
    private TextView getEmptyTopText;

    /**
     * One receiver per fragment, created in the constructor so onAttach and onDetach register and
     * unregister the same object.
     */
    private BroadcastReceiver receiver;

    //播放动画控件
    private ImageView playerAnimImageView;

    public BaseFragment() {
        receiver = new PlayStateReceiver(this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The id may be absent from a subclass layout; the null checks here and in startPlay make
        // the animation optional.
        playerAnimImageView = (ImageView) view.findViewById(R.id.fragment_player_anim_view);
        if (playerAnimImageView != null) {
            playerAnimImageView.setOnClickListener(new PlayerClickListener(this));
        }
        // Syncs at once so the icon reflects playback that began before this view existed.
        btnPlayFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach; broadcasts arrive only between attach and
        // detach.
        registerReceiver();
    }

    @Override
    public void onDetach() {
        // Unregisters the same receiver instance that onAttach registered.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        super.onDetach();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The only action listened for; PlayStateReceiver matches the same string, so the two must
        // change together.
        intentFilter.addAction("com.alnedex.hmread.PLAYER_PLAY_STATE");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
    }


    /**
     * 根据当前播放状态刷新播放动画
     */
    public void btnPlayFragment() {
        ((BaseActivity) getActivity()).updatePlayState();
        // Runs after the host's updatePlayState, which needs the host to be a BaseActivity; the
        // shared audio animation is the frame set loaded when the icon has none.
        startPlay(R.drawable.audio_animation);
    }

    /**
     * Brings the icon in line with DebugFlags.isPlaying: when true, it makes sure an
     * AnimationDrawable is present and running; otherwise it stops a running one and leaves its
     * current frame.
     */
    protected void startPlay(int animId) {
        if (playerAnimImageView != null) {
            // When neither the playback service nor TTS is active, the shared flag is forced false
            // so a stale true cannot keep the icon animating; this method never sets it true.
            if (!PlaybackService.isPlaybackActive() && !TTSService.isRunning()) {
                DebugFlags.isPlaying = false;
            }

            if (DebugFlags.isPlaying) {
                Drawable drawable = playerAnimImageView.getDrawable();
                // A null or static drawable is replaced by animId; an existing AnimationDrawable
                // is kept as it is.
                if (drawable == null) {
                    playerAnimImageView.setImageResource(animId);
                    drawable = playerAnimImageView.getDrawable();
                } else if (!(drawable instanceof AnimationDrawable)) {
                    playerAnimImageView.setImageResource(animId);
                    drawable = playerAnimImageView.getDrawable();
                }
                // The loaded resource might still not be an AnimationDrawable, so the type is
                // checked again before the cast.
                if (drawable != null && (drawable instanceof AnimationDrawable)) {
                    AnimationDrawable runAnimation = (AnimationDrawable) drawable;
                    // Starting only when idle avoids restarting the frames on every broadcast.
                    if (!runAnimation.isRunning()) {
                        runAnimation.start();
                    }
                }
            } else {
                Drawable drawable = playerAnimImageView.getDrawable();
                if (drawable != null && drawable instanceof AnimationDrawable) {
                    AnimationDrawable runAnimation = (AnimationDrawable) drawable;
                    if (runAnimation.isRunning()) {
                        runAnimation.stop();
                    }
                }
            }
        }
    }

    /**
     * 显示加载界面
     */
    protected void showLoadingView() {
        // Looked up once and cached; if getView() is null and nothing is cached, nothing is shown.
        if (loadingView == null && getView() != null) {
            loadingView = getView().findViewById(R.id.loading_layout);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void showLoadingView(String text) {
        if (loadingView == null && getView() != null) {
            loadingView = getView().findViewById(R.id.loading_layout);
        }
        if (loadingView != null) {
            // Expects a TextView with android.R.id.text1 inside the loading layout; the text is
            // set before the layout becomes visible.
            TextView textView = (TextView) loadingView.findViewById(android.R.id.text1);
            textView.setText(text);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载界面
     */
    protected void hideLoadingView() {
        if (getView() != null) {
            // Unlike the show methods, this looks the layout up again whenever a view exists,
            // refreshing the cache.
            loadingView = getView().findViewById(R.id.loading_layout);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    protected void showLoadingDialog(String tip) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        // Only creates the dialog if needed and sets its message; showing and dismissing are left
        // to showLoadingDialog() and hideLoadingDialog().
        loadingDialog.setMessage(tip);
    }

    protected void hideLoadingDialog() {
        // Does nothing if no dialog has been created yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示加载失败页面
     */
    protected void showLoadingErrorView() {
        if (loadingErrorView == null && getView() != null) {
            loadingErrorView = getView().findViewById(R.id.error);
            if (loadingErrorView != null) {
                // Attached only when the error view is first found, so repeated calls don't keep
                // adding listeners.
                loadingErrorView.setOnClickListener(new ReloadClickListener(this));
            }
        }
        if (loadingErrorView != null) {
            loadingErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏数据加载失败页面
     */
    protected void hideLoadingErrorView() {
        // Acts only on a view already found by showLoadingErrorView; before that it does nothing.
        if (loadingErrorView != null) {
            loadingErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示无数据页面
     */
    public void showEmptyView(int resImgId, int resTextId) {
        if (emptyView == null && getView() != null) {
            emptyView = getView().findViewById(R.id.empty);
            emptyImageView = (ImageView) getView().findViewById(R.id.empty_image);
            emptyTextView = (TextView) getView().findViewById(R.id.empty_text);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            // Image and text are set through the children cached together with the container.
            emptyImageView.setImageResource(resImgId);
            emptyTextView.setText(resTextId);
        }
    }

    /**
     * The top text views are looked up here even if the two-argument variant ran first and
     * already cached the other empty views.
     */
    protected void showEmptyView(int resImgId, int resTopTextContent, int resTopContent) {
        if (emptyView == null && getView() != null) {
            emptyView = getView().findViewById(R.id.empty);
            emptyImageView = (ImageView) getView().findViewById(R.id.empty_image);
            emptyTextView = (TextView) getView().findViewById(R.id.empty_text);
        }
        // Keyed on the content view only; both top text views are cached together.
        if (getEmptyTopTextContent == null && getView() != null) {
            getEmptyTopTextContent = (TextView) getView().findViewById(R.id.empty_top_contnet);
            getEmptyTopText = (TextView) getView().findViewById(R.id.empty_top_text);
        }

        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyImageView.setImageResource(resImgId);
            // This variant hides the plain text line and shows the two top text views instead.
            emptyTextView.setVisibility(View.GONE);
            // Cross mapping: resTopContent fills the empty_top_contnet view and resTopTextContent
            // fills empty_top_text.
            getEmptyTopTextContent.setText(resTopContent);
            getEmptyTopText.setText(resTopTextContent);
        }
    }


    /**
     * 隐藏无数据页面
     */
    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void setTitle(int resTitleId) {
        // A host that is not a BaseActivity, or a missing support action bar, raises an exception
        // that is caught and printed, and the title stays unchanged.
        try {
            ((BaseActivity) getActivity()).getSupportActionBar().setTitle(resTitleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideToolBar() {
        // These four helpers need a MainActivity host; with any other host the cast fails, the
        // exception is printed, and the call changes nothing.
        try {
            ((MainActivity)getActivity()).hideToolbar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToolBar() {
        try {
            ((MainActivity)getActivity()).showToolbar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideTabLayout() {
        try {
            ((MainActivity)getActivity()).collapseTabBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTabLayout() {
        try {
            ((MainActivity)getActivity()).expandTabBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setOnClickReloadListener(Refreshable onClickReloadListener) {
        // Replaces any earlier listener; passing null clears it.
        this.onClickReloadListener = onClickReloadListener;
    }

    public void showToast(String toast) {
        // Any exception from building or showing the notification is caught and printed.
        try {
            TopNotifyView.a(getActivity(), toast).a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(int resId) {
        // Precondition: the fragment must be attached, since getString reads resources through the
        // host.
        TopNotifyView.a(getActivity(), getString(resId)).a();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show toggles end and restart the page timing; onResume and onPause cover the
        // lifecycle only while the fragment is visible.
        if (hidden) {
            StatisticsReporter.pageEnd(getStatisticsPageName());
        } else {
            StatisticsReporter.pageStart(getStatisticsPageName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible() skips fragments that are added but hidden, so a hidden tab starts no page on
        // resume; onHiddenChanged covers when it is later shown.
        if (isVisible()) {
            StatisticsReporter.pageStart(getStatisticsPageName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same condition as in onResume, so page start and end calls stay paired.
        if (isVisible()) {
            StatisticsReporter.pageEnd(getStatisticsPageName());
        }
    }


    /**
     * 统计使用的页面名称
     */
    protected String getStatisticsPageName() {
        // Defaults to null; the reporter receives whatever this returns on each start and end
        // call.
        return null;
    }
}
