/*
 * Shared base for the app's activities. onResume and onPause report the page to StatisticsReporter
 * under getPageName, and each resume refreshes the quick play animation. onPostCreate calls the
 * initQuickPlayButton hook so subclasses bind their button after their content exists. Loading and
 * error views are looked up lazily on first use, and retry delegates to a registered Refreshable.
 * The toast, message and tip overloads lead to a TopNotifyView banner, a plain system Toast or a
 * custom top Toast colored by type, and openPlayer reopens whichever player ReadListenRecord says
 * was used last.
 */
package com.alnedex.hmreader.common.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.topnotifyview.TopNotifyView;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.article.controller.ArticleDetailBaseActivity;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.book.controller.BookReadController;
import com.alnedex.hmreader.common.dialog.LoadingDialog;
import com.alnedex.hmreader.common.media.PlaybackService;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.network.ReadListenRecord;
import com.alnedex.hmreader.common.store.ArticleManager;
import com.alnedex.hmreader.common.tts.TTSService;
import com.alnedex.hmreader.common.util.StatisticsReporter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the app's activities: notices (tips typed 1 success, 2 failure, 3 notice), the loading and
 * error views (ids loading_layout, error) with retry, a loading dialog, the quick play button and
 * page statistics.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context context = this;
    protected Activity activity = this;

    private View loadingView;
    private View errorView;
    private Refreshable refreshable;
    private LoadingDialog loadingDialog;
    private ImageView quickPlayButton;
    /**
     * Resource set on the quick play button while playing; the animation runs only if it inflates
     * to an AnimationDrawable.
     */
    private int quickPlayAnimId;

    /**
     * The generated "_" subclasses implement AndroidAnnotations' HasViews, whose findViewById
     * returns View; this gives them that signature.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate and onStart, so a subclass's views are already inflated when the
        // quick play hook looks for its button.
        super.onPostCreate(savedInstanceState);
        initQuickPlayButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without an override, getPageName gives null and that null is passed to the reporter as
        // is.
        StatisticsReporter.pageStart(getPageName());
        // Playback may have started or stopped while the screen was hidden, so the button is
        // resynced here.
        updatePlayState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsReporter.pageEnd(getPageName());
    }

    /**
     * 统计使用的页面名称
     */
    protected String getPageName() {
        return null;
    }

    public void showToast(String message) {
        TopNotifyView.a(this, message).a();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * Unlike the instance overloads, this shows a plain system Toast and works with any Context.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId, int type) {
        showTip(getString(resId), type);
    }

    public void showToast(String message, int type) {
        showTip(message, type);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showMessage(String message, int type) {
        showTip(message, type);
    }

    public void showWarning(String message) {
        // 3 is neither of the two special types, so the tip gets the fallback background.
        showTip(message, 3);
    }

    public void showAlert(String message, int type) {
        showTip(message, type);
    }

    /**
     * May be called off the UI thread (share results).
     */
    public void showInfo(final int resId, final int type) {
        runOnUiThread(() -> showTip(getString(resId), type));
    }

    public void showTip(int resId, int type) {
        showTip(getString(resId), type);
    }

    public void showTip(String message, int type) {
        showTip(message, type, false);
    }

    /**
     * 夜间模式的提示
     */
    public void showNightTip(int resId, int type) {
        showTip(getString(resId), type, true);
    }

    private void showTip(String message, int type, boolean night) {
        TextView view = new TextView(this);
        view.setText(message);
        view.setGravity(Gravity.CENTER);
        // 12 dp in pixels, e.g. a density of 2.0 gives 24 px on every side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // Type 1 and type 2 each get their own color, and every other value, 3 included, gets the
        // third.
        view.setBackgroundColor(type == 1 ? 0xff43a047 : type == 2 ? 0xffe53935 : 0xff757575);
        // Night mode only dims the text; the background still follows the type.
        view.setTextColor(night ? 0xff8a8a8a : Color.WHITE);
        Toast toast = new Toast(this);
        toast.setView(view);
        // FILL_HORIZONTAL stretches the tip across the full width at the top of the screen.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showErrorDialog(Context context, String message) {
        // With a null listener, the OK button just dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public void setHeaderTitle(String title) {
        setTitle(title);
    }

    protected void setRefreshable(Refreshable refreshable) {
        this.refreshable = refreshable;
    }

    /**
     * Finds the loading and error views of the layout; clicking the error view retries.
     */
    protected void initBaseViews() {
        loadingView = findViewById(R.id.loading_layout);
        errorView = findViewById(R.id.error);
        if (errorView != null) {
            // Retry only reloads after setRefreshable; without one it just hides the error view.
            errorView.setOnClickListener(v -> retry());
        }
    }

    protected void retry() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (refreshable != null) {
            refreshable.refresh();
        }
    }

    protected void showLoadingView() {
        // Lazy lookup spares subclasses from calling initBaseViews; for a layout without these
        // views the calls do nothing, and the lookup repeats each time because loadingView stays
        // null.
        if (loadingView == null) {
            initBaseViews();
        }
        if (errorView != null) {
            // The error view is hidden first so the two never show together.
            errorView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoadingView() {
        if (loadingView == null) {
            initBaseViews();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    protected void showErrorView() {
        hideLoadingView();
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    protected void showLoadFailedView() {
        showErrorView();
    }

    /**
     * Hides the loading view and the loading dialog.
     */
    protected void hideLoading() {
        hideLoadingView();
        dismissLoading();
    }

    public void setLoading(boolean cancelable) {
        // One dialog is created and reused, and the cancelable flag is reapplied on every call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void dismissLoading() {
        // The isShowing check skips dismissing a dialog that was never shown or is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void releaseResources() {
        dismissLoading();
    }

    protected void setDrawableRight(TextView textView, int resId) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    protected String formatDate(Date date) {
        // A new formatter on each call means no SimpleDateFormat instance is shared between calls.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    protected void hideKeyboard() {
        View focus = getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected void handleBack() {
        onBackPressed();
    }

    /**
     * Screens with a quick play button bind it here (see bindQuickPlayButton).
     */
    protected void initQuickPlayButton() {
    }

    protected void bindQuickPlayButton(ImageView button, int animId) {
        quickPlayButton = button;
        quickPlayAnimId = animId;
        // A null button is stored without a listener, and updatePlayState then returns early.
        if (button != null) {
            button.setOnClickListener(v -> openPlayer());
        }
        updatePlayState();
    }

    /**
     * 根据当前播放状态刷新快捷播放按钮的动画
     */
    public void updatePlayState() {
        if (quickPlayButton == null) {
            return;
        }
        // With neither service running, the shared flag is forced to false so a stale true cannot
        // keep the animation going.
        if (!PlaybackService.isPlaybackActive() && !TTSService.isRunning()) {
            DebugFlags.isPlaying = false;
        }
        Drawable drawable = quickPlayButton.getDrawable();
        if (DebugFlags.isPlaying) {
            // The animation resource is set only if the button isn't already showing an
            // AnimationDrawable, and start is skipped when it is running, so repeated calls don't
            // restart the frames.
            if (!(drawable instanceof AnimationDrawable)) {
                quickPlayButton.setImageResource(quickPlayAnimId);
                drawable = quickPlayButton.getDrawable();
            }
            if (drawable instanceof AnimationDrawable && !((AnimationDrawable) drawable).isRunning()) {
                ((AnimationDrawable) drawable).start();
            }
        } else if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    /**
     * 打开播放界面：最近听的书进入听书，最近听的文章进入文章播放（同通知栏的打开方式）
     */
    void openPlayer() {
        ReadListenRecord record = ReadListenRecord.getInstance();
        // A last-listened audio or TTS book wins. Otherwise an article opens only if the last
        // listening was article audio, and if neither holds the click does nothing.
        if (record.isAudioOrTtsBook() && record.getLastOperatedBook() != null) {
            BookReadController.launchBook(this, record.getLastOperatedBook(), true, "from_shortcut");
        } else if (record.isLastArticleAudio()) {
            // Same order as the player screen: the audio service's article first, then TTS, then
            // the article saved in the record.
            Article article = PlaybackService.currentArticle != null ? PlaybackService.currentArticle : TTSService.currentArticle;
            if (article == null) {
                article = record.getLastArticle();
            }
            if (article != null) {
                // new ArrayList copies the play list, so the opened screen gets a list of its own.
                ArticleDetailBaseActivity.start(this, article, new ArrayList<>(ArticleManager.getInstance().getInPlayList()));
            }
        }
    }
}
