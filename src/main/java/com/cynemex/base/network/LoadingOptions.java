package com.cynemex.base.network;

/**
 * How a request shows itself: the loading overlay, and a toast on failure.
 */
public class LoadingOptions {
    private boolean showLoading = true;
    private boolean showError = true;
    /**
     * False keeps the header blocked while the loading overlay shows.
     */
    private boolean clickable = false;

    public LoadingOptions() {
    }

    public LoadingOptions(boolean showLoading, boolean showError) {
        this.showLoading = showLoading;
        this.showError = showError;
    }

    public LoadingOptions setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public LoadingOptions setShowError(boolean showError) {
        this.showError = showError;
        return this;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public boolean isShowError() {
        return showError;
    }

    public boolean isClickable() {
        return clickable;
    }
}
