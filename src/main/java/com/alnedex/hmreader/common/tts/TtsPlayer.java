/*
 * Wraps one iFlytek SpeechSynthesizer as an app-wide singleton that speaks a block of text with a
 * narrator anchor taken from AppConfig.anchors and stored preferences. Choosing an anchor, through
 * selectDefaultVoice at construction or setAnchor later, writes engine type, effect, voice name
 * and avatar to PreferenceUtils, and applyParameters then reads those preferences into the
 * synthesizer. speak starts synthesis with a TtsSynthesizerListener, or first loads anchors
 * through AnchorSelector and continues in onAnchorsLoaded. pause, resume, stop and release drive
 * the synthesizer and announce state through a local broadcast plus DebugFlags.isPlaying.
 */
package com.alnedex.hmreader.common.tts;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.NumberUtils;
import com.iflytek.lab.util.PreferenceUtils;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.Anchor;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.book.loader.AnchorSelector;
import com.alnedex.hmreader.app.book.view.AnchorCallback;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.media.MediaPlayerListener;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.network.FeatureConfig;
import com.alnedex.hmreader.common.util.AppConfig;

import java.util.List;

public class TtsPlayer implements AnchorCallback {

    static final String tag = TtsPlayer.class.getSimpleName();

    private static TtsPlayer instance;

    boolean playing;
    MediaPlayerListener mediaCallback;
    private SpeechSynthesizer synthesizer;
    private TextChapter textChapter;
    boolean enabled;
    /**
     * The timer is created with the player, so its Handler binds to the Looper of the thread that
     * first calls getInstance, and a thread without a Looper makes construction throw.
     */
    ElapsedTimer timer = new ElapsedTimer();
    /**
     * Holds the last text given to speak or setText, which resume, replay and onAnchorsLoaded
     * speak again from its start.
     */
    private String text;

    /**
     * Builds the instance from the application context so it never keeps the caller's Activity,
     * and after release() clears it, the next call creates a new synthesizer.
     */
    public static TtsPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new TtsPlayer(context.getApplicationContext());
        }
        return instance;
    }

    private SynthesizerListener listener = new TtsSynthesizerListener(this);

    /**
     * Set on an anchor change so the next resume() restarts the text with the new voice instead of
     * continuing the paused synthesis.
     */
    private boolean pendingReplay;

    /**
     * Returns true only when the name matches an identifier in AppConfig.anchors and the
     * offline-anchor feature is not paired with an engine_type of "cloud", which is also the
     * default when the preference is unset. For example, with the feature on and no stored
     * engine_type, even a listed name returns false. The name and AppConfig.anchors must be
     * non-null.
     */
    private boolean isVoiceSupported(String newChangedVoiceName) {
        boolean valid = false;
        for (int j = 0; j < AppConfig.anchors.size(); j++) {
            String identifier = AppConfig.anchors.get(j).getIdentifier();
            if (newChangedVoiceName.equals(identifier)) {
                valid = true;
            }
        }
        boolean isOnline = "cloud".equals(PreferenceUtils.getInstance().getString("engine_type", "cloud"));
        return FeatureConfig.isTtsUseOfflineAnchor() && isOnline ? false : valid;
    }

    public void selectDefaultVoice(Context context) {
        // A new anchor is chosen only when anchors are loaded and the stored voice_name is empty
        // or unsupported, but applyParameters runs in every case.
        String anchorIdentifier = PreferenceUtils.getInstance().getString("voice_name", "");
        if (AppConfig.anchors != null && AppConfig.anchors.size() > 0) {
            if ("".equals(anchorIdentifier) || !isVoiceSupported(anchorIdentifier)) {
                int index;
                // With offline anchors enabled the default is the first "xiaofeng" entry.
                // Otherwise it is the first online anchor; with no match, the first anchor.
                for (index = 0; index < AppConfig.anchors.size(); index++) {
                    if (FeatureConfig.isTtsUseOfflineAnchor()) {
                        Anchor anchor = AppConfig.anchors.get(index);
                        if (anchor != null && "xiaofeng".equals(anchor.getIdentifier())) {
                            break;
                        }
                    } else {
                        if (!AppConfig.anchors.get(index).isOffLine()) {
                            break;
                        }
                    }
                }
                // Suppose the anchors are [offline A, online B]. With the feature off, the loop
                // stops at index 1 and picks B. With the feature on and no "xiaofeng" entry, index
                // reaches 2, which equals the size, so it falls back to 0.
                if (index == AppConfig.anchors.size()) {
                    index = 0;
                }
                String identifier = AppConfig.anchors.get(index).getIdentifier();

                PreferenceUtils.getInstance().putInt("effect", AppConfig.anchors.get(index).getEffect());
                if (AppConfig.anchors.get(index).isOffLine()) {
                    PreferenceUtils.getInstance().putString("engine_type", "local");
                } else {
                    PreferenceUtils.getInstance().putString("engine_type", "cloud");
                }
                PreferenceUtils.getInstance().putString("anchor_avatar", AppConfig.anchors.get(index).absoluteAvatar());
                PreferenceUtils.getInstance().putString("anchor_identifier", identifier);

                PreferenceUtils.getInstance().putString("voice_name", identifier);
                TTSService.currentAnchor = AppConfig.anchors.get(index);

                Intent intent = new Intent("com.alnedex.hmread.CHANGE_ANCHOR");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
        applyParameters();
    }

    private TtsPlayer(Context context) {
        // The synthesizer must exist before selectDefaultVoice, which ends in applyParameters. If
        // creation yields null, the parameters are skipped and speak does nothing beyond sending
        // its started notice.
        synthesizer = SpeechSynthesizer.createSynthesizer(context, new TtsInitListener(this));
        selectDefaultVoice(context);
    }

    void speak(String text) {
        this.text = text;
        if (text != null) {
            notifyPlayStarted();
            if (synthesizer != null) {
                // When no anchors are loaded yet, they are fetched first and onAnchorsLoaded
                // speaks this same text, and otherwise synthesis starts now.
                if (AppConfig.anchors == null || AppConfig.anchors.size() == 0) {
                    new AnchorSelector(this).loadAnchors(1, 10000);
                } else {
                    synthesizer.startSpeaking(text, listener);
                }
            }
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * 停止播放
     */
    public void stop() {
        notifyPlayStopped();
        // Removing message 0 ends ElapsedTimer's once-a-second reposting, but the seconds already
        // counted are kept.
        timer.removeMessages(0);
        if (synthesizer != null) {
            boolean speaking = synthesizer.isSpeaking();
            if (speaking && playing) {
            }
            synthesizer.stopSpeaking();
            playing = false;
        }
    }

    /**
     * 应用讯飞语音合成引擎的参数配置
     */
    private void applyParameters() {
        if (synthesizer != null) {
            synthesizer.setParameter("params", null);
            String engineType;
            // The feature flag only picks the default when engine_type was never stored, giving
            // local with offline anchors enabled and cloud otherwise.
            if (FeatureConfig.isTtsUseOfflineAnchor()) {
                engineType = PreferenceUtils.getInstance().getString("engine_type", "local");
            } else {
                engineType = PreferenceUtils.getInstance().getString("engine_type", "cloud");
            }
            int effect = PreferenceUtils.getInstance().getInt("effect", -1);
            String anchorIdentifier = PreferenceUtils.getInstance().getString("voice_name");

            // The local engine gets the shared common resource plus the anchor's downloaded
            // resource, joined by resolveResourcePath.
            if (engineType.equals("local")) {
                synthesizer.setParameter("engine_type", "local");
                String path = DownloadManager.getInstance().getAnchorResourcePath(anchorIdentifier);
                synthesizer.setParameter("tts_res_path", resolveResourcePath(path));
                synthesizer.setParameter("net_check", String.valueOf(false));
            } else {
                synthesizer.setParameter("engine_type", "cloud");
            }
            if (effect == 1) {
                synthesizer.setParameter("ent", "x");
            }
            if (FeatureConfig.isTtsUseOfflineAnchor()) {
                String voiceId = getVoiceId(anchorIdentifier);
                synthesizer.setParameter("voice_id", voiceId);
            } else {
                synthesizer.setParameter("voice_name", anchorIdentifier);
            }
            synthesizer.setParameter("speed", String.valueOf(PreferenceUtils.getInstance().getInt("speed", 55)));
            synthesizer.setParameter("pitch", "50");
            synthesizer.setParameter("volume", String.valueOf(PreferenceUtils.getInstance().getInt("volume", 50)));
            synthesizer.setParameter("stream_type", "3");
            synthesizer.setParameter("timeout", "8000");
            synthesizer.setParameter("tts_proc_scale", "10000");
        }
    }

    private String getVoiceId(String anchorIdentifier) {
        String voiceId = null;
        // A String switch needs a non-null identifier, and any identifier not listed maps to "4",
        // the same id as xiaofeng.
        switch (anchorIdentifier) {
            case "xiaofeng":
                voiceId = "4";
                break;
            case "xiaoyan":
                voiceId = "3";
                break;
            case "xiaohong20":
                voiceId = "50005";
                break;
            case "xiaoyin":
                voiceId = "51115";
                break;
            case "xiaoxi":
                voiceId = "51210";
                break;
            case "aisyping":
                voiceId = "51170";
                break;
            case "xiaohou":
                voiceId = "51200";
                break;
            case "aisxchun":
                voiceId = "51130";
                break;
            default:
                voiceId = "4";
                break;
        }
        return voiceId;
    }

    /**
     * 返回当前播放状态
     *
     * @return 播放状态
     */
    public boolean isPlaying() {
        return playing;
    }

    private Anchor anchor;

    public void setAnchor(Anchor anchor) {
        // Null and an anchor equal to the current one are ignored, so re-selecting the same anchor
        // neither rewrites preferences nor restarts speech.
        if (anchor != null && !anchor.equals(this.anchor)) {
            this.anchor = anchor;
            TTSService.currentAnchor = anchor;
            if (anchor.isOffLine()) {
                PreferenceUtils.getInstance().putString("engine_type", "local");
            } else {
                PreferenceUtils.getInstance().putString("engine_type", "cloud");
            }
            PreferenceUtils.getInstance().putInt("effect", anchor.getEffect());
            PreferenceUtils.getInstance().putString("voice_name", anchor.getIdentifier());
            PreferenceUtils.getInstance().putString("anchor_avatar", anchor.absoluteAvatar());
            PreferenceUtils.getInstance().putString("anchor_identifier", anchor.getIdentifier());
            applyParameters();

            // The flag is set whether or not speech restarts just below, and it stays set until
            // the next resume(). That resume() then speaks the text from its start and clears the
            // flag.
            pendingReplay = true;
            if (textChapter != null && !TextUtils.isEmpty(text)) {
                speak(text);
            }
        }
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public int getSpeed() {
        // Reads the live synthesizer value when a synthesizer exists, and otherwise the stored
        // preference with a default of 55. Integer.parseInt throws NumberFormatException on a
        // non-numeric parameter.
        return synthesizer == null ? PreferenceUtils.getInstance().getInt("speed", 55) : Integer.parseInt(synthesizer.getParameter("speed"));
    }

    /**
     * 设置播放速度
     *
     * @param speed 播放速度
     */
    public boolean setSpeed(int speed) {
        boolean result = false;
        if (synthesizer != null) {
            // If the speed is unchanged, for example the current value is "55" and speed is 55,
            // this returns false early and leaves the preference untouched. With no synthesizer
            // the preference is still saved, but false is returned.
            if (NumberUtils.parseInt(synthesizer.getParameter("speed"), -1) == speed) {
                return result;
            }
            result = synthesizer.setParameter("speed", String.valueOf(speed));
        }
        PreferenceUtils.getInstance().putInt("speed", speed);
        return result;
    }

    /**
     * 设置下一段播放的文本
     */
    public void setNextText(String text) {
        if (synthesizer != null) {
            synthesizer.setParameter("next_text", text);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 释放合成引擎资源
     */
    public void release() {
        // Runs the same stop sequence and then destroys the synthesizer. It also drops the
        // callback and clears the singleton, so getInstance builds a new player next time.
        notifyPlayStopped();
        timer.removeMessages(0);
        if (synthesizer != null) {
            boolean speaking = synthesizer.isSpeaking();
            if (speaking && playing) {
            }
            synthesizer.stopSpeaking();
            synthesizer.destroy();
        }
        mediaCallback = null;
        instance = null;
    }

    public void notifyPlayStopped() {
        // Both notices send the same PLAYER_PLAY_STATE action with no extras, so receivers can
        // tell them apart only by DebugFlags.isPlaying, which is set first.
        DebugFlags.isPlaying = false;
        LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(new Intent("com.alnedex.hmread.PLAYER_PLAY_STATE"));
    }

    public void notifyPlayStarted() {
        DebugFlags.isPlaying = true;
        LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(new Intent("com.alnedex.hmread.PLAYER_PLAY_STATE"));
    }

    /**
     * 暂停播放
     */
    public void pause() {
        notifyPlayStopped();
        timer.removeMessages(0);
        if (synthesizer != null) {
            boolean speaking = synthesizer.isSpeaking();
            if (speaking && playing) {
            }
            synthesizer.pauseSpeaking();
            playing = false;
            if (mediaCallback != null) {
                Logging.d(tag, "[TTS Player] pause");
                mediaCallback.onPlayerPaused();
            }
        }
    }

    public void replay() {
        notifyPlayStarted();
        speak(text);
    }

    /**
     * 恢复播放
     */
    public void resume() {
        // After an anchor change the text is spoken anew and the flag is cleared, and otherwise
        // the paused synthesis continues. Only this second path sets playing and calls
        // onPlayerStarted here.
        if (pendingReplay) {
            speak(text);
            pendingReplay = false;
        } else if (synthesizer != null) {
            playing = true;
            notifyPlayStarted();
            synthesizer.resumeSpeaking();
            if (mediaCallback != null) {
                mediaCallback.onPlayerStarted();
            }
            Logging.d(tag, "[TTS Player] start");
        }
    }

    void setPendingReplay(boolean pendingReplay) {
        this.pendingReplay = pendingReplay;
    }

    public void setMediaCallback(MediaPlayerListener mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    @Override
    public void onStart() {

    }


    @Override
    public void onError(IflyException e) {
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onAnchorsLoaded(List<Anchor> offlineAnchors) {
        if (offlineAnchors != null && offlineAnchors.size() > 0) {
            Logging.e("onEventDuration", "string=" + PreferenceUtils.getInstance().getString("anchor_identifier"));
            // The first loaded anchor is applied only when no anchor_identifier is stored.
            // setAnchor may itself start speaking when a chapter is set, before the startSpeaking
            // call below, and a null or empty list speaks nothing.
            if ("".equals(PreferenceUtils.getInstance().getString("anchor_identifier"))) {
                setAnchor(offlineAnchors.get(0));
            }
            synthesizer.startSpeaking(text, listener);
        }
    }

    /**
     * 将语音合成资源路径转换为合成引擎使用的资源路径
     *
     * @param src 语音合成资源路径,以tts/开头时为assets目录下的相对路径
     * @return 合成资源的路径
     */
    private String resolveResourcePath(String src) {
        // For example, "tts/a.jet" becomes the assets path of tts/common.jet, a semicolon, and
        // then the assets path of tts/a.jet. Any other value is resolved as a file path after the
        // same prefix, and blank input is returned unchanged.
        if (!StringUtils.isBlank(src)) {
            StringBuilder builder = new StringBuilder();
            String commonResourcePath = ResourceUtil.generateResourcePath(HMApp.getInstance(), ResourceUtil.RESOURCE_TYPE.assets,
                    String.format("tts/%s.jet", "common"));
            builder.append(commonResourcePath);
            builder.append(";");
            if (src.startsWith("tts/")) {
                String path = ResourceUtil.generateResourcePath(HMApp.getInstance(), ResourceUtil.RESOURCE_TYPE.assets, src);
                builder.append(path);
            } else {
                String path = ResourceUtil.generateResourcePath(HMApp.getInstance(), ResourceUtil.RESOURCE_TYPE.path, src);
                builder.append(path);
            }
            src = builder.toString();
        }
        return src;
    }

    public TextChapter getTextChapter() {
        return textChapter;
    }

    public void setTextChapter(TextChapter textChapter) {
        this.textChapter = textChapter;
    }

    /**
     * 计时器,按秒计数
     */
    static class ElapsedTimer extends Handler {

        private int seconds = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each handled message adds one second and reposts message 0 a second later, so once
            // started the timer ticks until removeMessages(0).
            seconds++;
            sendEmptyMessageDelayed(0, 1000L);
        }

        public int getElapsedMillis() {
            // Counts whole seconds only, so after 7 ticks this returns 7000.
            return seconds * 1000;
        }
    }

}
