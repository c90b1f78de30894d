package com.cynemex.taxicommon.module;

/**
 * Holds the view while it is attached. view is null before attachView and after detachView.
 */
public class BasePresenter<V> {

    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
