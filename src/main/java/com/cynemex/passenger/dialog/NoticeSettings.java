/*
 * Keeps the user's notification on/off choice in preferences under ifNotice and caches it in
 * memory after the first read.
 */
package com.cynemex.passenger.dialog;

import com.cynemex.base.log.PrefsHelper;

/**
 * 是否开启通知的设置
 */
public class NoticeSettings {
    private static NoticeSettings instance;
    /**
     * Null means the preference has not been read yet. isEnabled fills it on first use, and
     * setEnabled overwrites it.
     */
    Boolean enabled;

    private NoticeSettings() {
    }

    public static NoticeSettings getInstance() {
        if (instance == null) {
            instance = new NoticeSettings();
        }

        return instance;
    }

    public boolean isEnabled() {
        if (enabled == null) {
            enabled = readEnabled();
        }
        return enabled;
    }

    private boolean readEnabled() {
        // Only the stored text "false" turns notices off; any other stored value counts as
        // enabled.
        return !PrefsHelper.getInstance().getString("ifNotice").equals("false");
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        String newValue = enabled ? "true" : "false";
        PrefsHelper.getInstance().putString("ifNotice", newValue);
    }
}
