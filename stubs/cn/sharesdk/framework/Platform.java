// Stand-in for the ShareSDK social share SDK: a share platform whose client is never installed, so a share fails.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;
    private PlatformActionListener listener;

    /**
     * Always false here, unlike ShareSDK, which reports whether the platform's client app is
     * installed.
     */
    public boolean isClientValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, 9, new IllegalStateException("no client")));
    }

    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setMusicUrl(String musicUrl) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }

        public void setShareType(int shareType) {
        }

        public void setUrl(String url) {
        }
    }
}
