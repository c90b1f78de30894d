/*
 * Shows short toasts through a lazily created singleton, always on the application context from
 * BaseApp, so no activity reference is needed.
 */
package com.cynemex.base.log;

import android.widget.Toast;

import com.cynemex.base.BaseApp;

/**
 * Short toasts on the application context. show and showToast are the same.
 */
public class ToastHelper {
    private static ToastHelper instance;

    private ToastHelper() {
    }

    /**
     * Synchronized so concurrent first calls create just one instance.
     */
    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void show(String msg) {
        Toast.makeText(BaseApp.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The int form takes a string resource id that Toast resolves; a number meant as literal text
     * would wrongly pick this overload.
     */
    public void show(int resId) {
        Toast.makeText(BaseApp.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        show(msg);
    }

    public void showToast(int resId) {
        show(resId);
    }
}
