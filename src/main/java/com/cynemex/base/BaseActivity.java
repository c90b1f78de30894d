/*
 * Gives each activity one path for requests. requestWithOptions turns the map into RequestParams,
 * counts the request toward the in-layout overlay and sends it through RequestHelper on the shared
 * Volley queue. It also keeps the Request so onDestroy can cancel it. ActivityCallback removes the
 * finished request and lowers the overlay count before it calls onRequestSuccess or onFailure; an
 * error only ends the request. BaseLostFragment requests share the same counter through
 * showRequestLoading and hideRequestLoading.
 */
package com.cynemex.base;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.volley.Request;
import com.cynemex.base.loading.LoadingControl;
import com.cynemex.base.log.DialogHelper;
import com.cynemex.base.log.ToastHelper;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestCallback;
import com.cynemex.base.network.RequestHelper;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.network.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's activities: the top bar, the in-layout loading overlay, the tap lock and the
 * request methods whose results come back through onRequestSuccess / onFailure.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * A second tap within this time is dropped.
     */
    private static final long CLICK_LOCK_MS = 400;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoadingControl loadingControl;
    /**
     * Requests in flight that show the loading overlay; it is hidden when the last one ends.
     */
    private int loadingCount;
    /**
     * Starting at -400 lets the very first tap pass: at uptime 0, 0 - (-400) = 400, which is not
     * below the lock.
     */
    private long lastClickTime = -CLICK_LOCK_MS;
    private final List<Request<?>> requests = new ArrayList<>();

    /**
     * Wires the top bar (imgTopLeft → topLeftClick, tvTopRight → topRightClick) when the layout
     * has it, and looks up the loading overlay.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View topLeft = findViewById(R.id.imgTopLeft);
        if (topLeft != null) {
            topLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topLeftClick(v);
                }
            });
        }
        View topRight = findViewById(R.id.tvTopRight);
        if (topRight != null) {
            topRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topRightClick(v);
                }
            });
        }
        // Created only here, after the layout is set. Until then showRequestLoading skips the
        // overlay and does not raise loadingCount.
        loadingControl = new LoadingControl(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No result is delivered to a destroyed screen.
        for (Request<?> request : requests) {
            request.cancel();
        }
        requests.clear();
    }

    public void addFragment(int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commit();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Shows the shared loading dialog; DialogHelper.dismissLoading() closes it.
     */
    public void showLoading(String msg) {
        DialogHelper.showLoading(this, msg);
    }

    public void showToast(int resId) {
        ToastHelper.getInstance().show(resId);
    }

    /**
     * True for a second tap within 400 ms of the last accepted one.
     */
    public boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        // Example: a tap is accepted at 1000 and another comes at 1300; 300 < 400, so it is
        // dropped and lastClickTime stays 1000. A tap at 1400 then passes, so dropped taps never
        // extend the lock.
        if (now - lastClickTime < CLICK_LOCK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    public void topLeftClick(View v) {
        // The default back action closes the screen; subclasses override it to do otherwise.
        finish();
    }

    public void topRightClick(View v) {
    }

    protected void request(String tag, String url, RequestMethod method, Class<? extends ApiResponse> cls,
                           HashMap<String, String> params) {
        requestWithOptions(tag, url, method, cls, params, new LoadingOptions());
    }

    protected void requestWithOptions(String tag, String url, RequestMethod method, Class<? extends ApiResponse> cls,
                                      HashMap<String, String> params, LoadingOptions options) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        // A null map sends the request with empty params.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.put(entry.getKey(), entry.getValue());
            }
        }
        // The overlay is counted before the request is sent, so the hide in done() finds its count
        // already raised.
        showRequestLoading(options);
        ActivityCallback callback = new ActivityCallback(options);
        // request is set only after RequestHelper returns; done() relies on it to take the right
        // entry out of the list.
        callback.request = RequestHelper.request(BaseApp.getRequestQueue(this), tag, url, method, cls,
                builder.build(), callback, options);
        // Kept so that onDestroy can cancel it.
        requests.add(callback.request);
    }

    public void onRequestSuccess(ApiResponse response, LoadingOptions options) {
    }

    public void onFailure(ApiResponse response, LoadingOptions options) {
    }

    /**
     * Used by this activity's requests and by those of its BaseLostFragments.
     */
    void showRequestLoading(LoadingOptions options) {
        // Example: two overlay requests raise the count to 2; the first to end lowers it to 1 and
        // the overlay stays; the second lowers it to 0 and hides it.
        if (options.isShowLoading() && loadingControl != null) {
            loadingCount++;
            loadingControl.show(options);
        }
    }

    void hideRequestLoading(LoadingOptions options) {
        // The > 0 check keeps the count from going negative. This covers a request sent before
        // setContentView, which was never counted, ending after loadingControl exists.
        if (options.isShowLoading() && loadingControl != null && loadingCount > 0) {
            loadingCount--;
            if (loadingCount == 0) {
                loadingControl.hide();
            }
        }
    }

    private class ActivityCallback implements RequestCallback {
        final LoadingOptions options;
        Request<?> request;

        ActivityCallback(LoadingOptions options) {
            this.options = options;
        }

        private void done() {
            // done() runs before the hooks, so the list and the overlay are already updated when
            // subclass code runs.
            requests.remove(request);
            hideRequestLoading(options);
        }

        @Override
        public void onSuccess(ApiResponse response, LoadingOptions options) {
            done();
            onRequestSuccess(response, options);
        }

        @Override
        public void onError(String message, LoadingOptions options) {
            // Errors reach no activity hook; the request is only removed and the overlay count
            // lowered.
            done();
        }

        @Override
        public void onFailure(ApiResponse response, LoadingOptions options) {
            done();
            BaseActivity.this.onFailure(response, options);
        }
    }
}
