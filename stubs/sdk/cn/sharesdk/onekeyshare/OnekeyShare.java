// Stand-in for ShareSDK's OnekeyShare: records the share and reports it cancelled, with no UI.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {

    private static HashMap<String, String> lastShare;

    private final HashMap<String, String> values = new HashMap<String, String>();
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        values.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        values.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        values.put("text", text);
    }

    public void setImagePath(String imagePath) {
        values.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        values.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        values.put("url", url);
    }

    public void setSite(String site) {
        values.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        values.put("siteUrl", siteUrl);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * No platform can share here, so the share ends as cancelled.
     */
    public void show(Context context) {
        lastShare = new HashMap<String, String>(values);
        final PlatformActionListener listener = callback;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel(null, Platform.ACTION_SHARE);
                }
            });
        }
    }

    /**
     * Stand-in only (for tests): the values of the last share shown (keys title, titleUrl, text,
     * imagePath, imageUrl, url, site, siteUrl), or null before any.
     */
    public static HashMap<String, String> getLastShare() {
        return lastShare == null ? null : new HashMap<String, String>(lastShare);
    }
}
