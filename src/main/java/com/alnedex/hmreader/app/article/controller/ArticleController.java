/*
 * Drives the article player screen. The static launchers pack the chosen article and its list into
 * an Intent for ArticlePlayerActivity_. initPlayer reconciles them with whatever PlaybackService
 * or TTSService is already playing, and showArticle and updatePlayButton redraw the header, play
 * icon and catalog. Transport buttons and the seek bar never call the services directly; they send
 * local broadcasts that the playback service receives. The onPlayer callbacks toggle the loading
 * view, show toasts and update progress, and playback events may replace the article field, which
 * is the one article on screen.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lab.util.DateTimeUtil;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.article.adapter.AudioCatalogAdapter;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.media.PlaybackService;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.tts.TTSService;

import java.util.ArrayList;

/**
 * 文章播放界面：当前文章、播放控制和播放列表。ArticlePlayerActivity_ 绑定控件并转发播放广播。
 */
public class ArticleController extends BaseActivity {

    TextView titleView;
    TextView authorView;
    SimpleDraweeView coverView;
    ImageView playButton;
    SeekBar seekBar;
    TextView timeStart;
    TextView timeEnd;
    View loadingView;
    TextView countTimeView;
    ListView catalogList;

    Article article;
    ArrayList<Article> articles;
    AudioCatalogAdapter catalogAdapter;

    /**
     * Every launcher below funnels here, and the extras keys "article" and "articles" are the only
     * link to the opened screen, so renaming them breaks whatever reads them there.
     */
    public static void start(Context context, Article article, ArrayList<Article> articles) {
        Intent intent = new Intent(context, ArticlePlayerActivity_.class);
        intent.putExtra("article", article);
        intent.putExtra("articles", articles);
        context.startActivity(intent);
    }

    public static void startArticle(Context context, Article article, ArrayList<Article> articles) {
        start(context, article, articles);
    }

    public static void openArticle(Context context, Article article, ArrayList<Article> articles) {
        start(context, article, articles);
    }

    public static void open(Context context, Article article, ArrayList<Article> articles) {
        start(context, article, articles);
    }

    public static void openArticleList(Context context, Article article, ArrayList<Article> articles) {
        start(context, article, articles);
    }

    @Override
    protected String getPageName() {
        return "PAGE_ARTICLE_PLAYER";
    }

    /**
     * 打开的文章不是正在播放的文章时开始播放它；没有给文章时显示正在播放的文章
     */
    void initPlayer() {
        // The audio service's article takes precedence over the TTS one, so when both are set the
        // comparison below uses PlaybackService's.
        Article current = PlaybackService.currentArticle != null ? PlaybackService.currentArticle : TTSService.currentArticle;
        // With no list given, a one-item list of the opened article is built so the catalog and
        // services get a non-null list; if the article is also null the list stays empty.
        if (articles == null) {
            articles = new ArrayList<>();
            if (article != null) {
                articles.add(article);
            }
        }
        // A null article means the screen only shows what is already playing, and current may
        // itself be null. An article that differs from current (by equals) starts playback, while
        // reopening the playing article leaves it running instead of restarting it.
        if (article == null) {
            article = current;
        } else if (!article.equals(current)) {
            play(article);
        }
        catalogAdapter = new AudioCatalogAdapter(this, articles);
        catalogList.setAdapter(catalogAdapter);
        // A tapped row replaces both the shown article and playback; position indexes the same
        // articles list the adapter was built from.
        catalogList.setOnItemClickListener((parent, view, position, id) -> {
            article = articles.get(position);
            play(article);
            showArticle();
        });
        showArticle();
    }

    void play(Article article) {
        // 没有音频的文章用TTS朗读
        if (StringUtils.isBlank(article.absoluteAudioUrl())) {
            // Both branches pass the same articles list, so whichever service plays gets the
            // catalog shown on this screen.
            TTSService.startArticles(this, article, articles);
        } else {
            PlaybackService.startArticles(this, article, articles);
        }
    }

    void showArticle() {
        // article can still be null here when nothing was passed and nothing is playing; the
        // header then keeps its old text, but the play button is still refreshed.
        if (article != null) {
            titleView.setText(article.getTitle());
            authorView.setText(article.getAuthor());
            coverView.setImageURI(article.absoluteCoverUrl());
        }
        updatePlayButton();
    }

    void updatePlayButton() {
        // DebugFlags.isPlaying is the shared flag AudioPlayer sets on start and clears on pause,
        // stop, completion and error; the adapter is also notified so its rows redraw.
        playButton.setImageResource(DebugFlags.isPlaying ? R.drawable.btn_pause : R.drawable.btn_play);
        if (catalogAdapter != null) {
            catalogAdapter.notifyDataSetChanged();
        }
    }

    private void send(Intent intent) {
        // AudioService_ registers local receivers for the actions sent below, so these broadcasts
        // reach it only within this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    void onFirstButtonClick() {
        finish();
    }

    void onSecondButtonClick() {
        send(new Intent("com.alnedex.hmread.UI_PREVIOUS_AUDIO"));
    }

    void onThirdButtonClick() {
        // With a service active the toggle goes out as a broadcast; otherwise the shown article is
        // started afresh through play.
        if (PlaybackService.isPlaybackActive() || TTSService.isRunning()) {
            send(new Intent("com.alnedex.hmread.PLAY_PAUSE"));
        } else if (article != null) {
            play(article);
        }
    }

    void onFourthButtonClick() {
        send(new Intent("com.alnedex.hmread.UI_NEXT_AUDIO"));
    }

    void onSeekBarStopTracking(SeekBar seekBar) {
        // The bar's value is sent unchanged and AudioService_ hands it to seekToPercent, the same
        // percentage scale onProgressUpdate fills the bar from.
        Intent intent = new Intent("com.iflytek.ggread.action.SEED_PLAY_MEDIA_SEEK_TO");
        intent.putExtra("progress", seekBar.getProgress());
        send(intent);
    }

    void onPlayerLoad() {
        loadingView.setVisibility(View.VISIBLE);
    }

    void onPlayerBuffer() {
        loadingView.setVisibility(View.VISIBLE);
    }

    void onPlayerOpen() {
        loadingView.setVisibility(View.GONE);
    }

    void onPlayerInfo() {
        loadingView.setVisibility(View.GONE);
    }

    void onPlayerPlay() {
        loadingView.setVisibility(View.GONE);
        // 播放列表可能已换到下一篇
        Article current = PlaybackService.currentArticle != null ? PlaybackService.currentArticle : TTSService.currentArticle;
        // If both services report null, the current article stays.
        if (current != null) {
            article = current;
        }
        showArticle();
    }

    void onPlayerChange() {
        updatePlayButton();
    }

    void onPlayerEvent() {
        updatePlayButton();
    }

    void onPlayerDone() {
        // Only the bar is reset to 0; the time labels keep their last values.
        seekBar.setProgress(0);
        updatePlayButton();
    }

    void onPlayError(String message) {
        loadingView.setVisibility(View.GONE);
        // An empty message falls back to the generic player error text.
        showToast(StringUtils.isEmpty(message) ? getString(R.string.player_error) : message);
    }

    void onPlayerResult() {
        loadingView.setVisibility(View.GONE);
        showToast(R.string.player_error);
    }

    void onPlayerAlert() {
        showToast(R.string.warning_play_use_cellular);
    }

    void onPlayerNotice() {
        showToast(R.string.no_next_article);
    }

    void onPlayerClose() {
        countTimeView.setVisibility(View.GONE);
    }

    void onPlayTimeUpdate(int playTime) {
        // A playTime of zero or less hides the label, but its text is still updated.
        countTimeView.setVisibility(playTime > 0 ? View.VISIBLE : View.GONE);
        countTimeView.setText(DateTimeUtil.stringForTime(playTime));
    }

    void onArticleChanged(Article article) {
        // A null article from the event is ignored, so the screen keeps what it shows.
        if (article != null) {
            this.article = article;
            showArticle();
        }
    }

    void onProgressUpdate(int progress, int currentPosition, int duration) {
        // progress goes to the bar as is, while position and duration are formatted by
        // DateTimeUtil.stringForTime.
        seekBar.setProgress(progress);
        timeStart.setText(DateTimeUtil.stringForTime(currentPosition));
        timeEnd.setText(DateTimeUtil.stringForTime(duration));
    }
}
