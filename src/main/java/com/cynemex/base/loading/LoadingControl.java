/*
 * Shows and hides an activity's loading overlay by looking up three views once, in the
 * constructor, and toggling them together. show makes the overlay visible, sets the header's
 * clickability from the options and starts the LoadingView animation; hide sets the overlay to
 * GONE and stops the animation. The lookups run at construction, so the activity's content view
 * must already be set, or the fields stay null and show and hide only log.
 */
package com.cynemex.base.loading;

import android.app.Activity;
import android.view.View;

import com.cynemex.base.R;
import com.cynemex.base.log.Logger;
import com.cynemex.base.network.LoadingOptions;

/**
 * 加载动画显示控制器
 */
public class LoadingControl {
    public View loadingLayout;
    public LoadingView loadingView;
    public View headerLayout;
    /**
     * 打印标记
     */
    private String tag = "LoadingControl";
    private Activity activity;

    public LoadingControl(Activity act) {
        activity = act;
        tag = activity.getClass().getName();

        findViews();
    }

    public void show(LoadingOptions options) {
        setLoadingVisible(true, options);
    }

    public void hide() {
        setLoadingVisible(false, null);
    }

    private void setLoadingVisible(boolean visible, LoadingOptions options) {
        if (loadingLayout == null) {
            Logger.d(tag + " --- 没有找到layLoadingHeader");
            return;
        }

        if (visible) {
            // options must be non-null here; hide passes null but never reaches this branch.
            headerLayout.setClickable(options.isClickable());
            loadingLayout.setVisibility(View.VISIBLE);
            loadingView.start();
        } else {
            loadingLayout.setVisibility(View.GONE);
            loadingView.stop();
        }
    }

    private void findViews() {
        if (activity == null) {
            Logger.e("LoadingControl --- mContext为空！");
            return;
        }

        try {
            loadingLayout = activity.findViewById(R.id.layLoading);
        } catch (Exception ex) {
            Logger.d(tag + " --- 没有找到layLoading");
        }
        try {
            headerLayout = activity.findViewById(R.id.layLoadingHeader);
        } catch (Exception ex) {
            Logger.d(tag + " --- 没有找到layLoadingHeader");
        }
        try {
            loadingView = (LoadingView) activity.findViewById(R.id.loadingView);
        } catch (Exception ex) {
            Logger.d(tag + " --- 没有找到loadingView 或者 类型转换异常");
        }
    }

}
