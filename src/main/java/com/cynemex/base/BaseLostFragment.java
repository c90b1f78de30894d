package com.cynemex.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.cynemex.base.log.KeyboardHelper;
import com.cynemex.base.log.ToastHelper;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestCallback;
import com.cynemex.base.network.RequestHelper;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.network.RequestParams;
import com.cynemex.base.upload.FileUploader;
import com.cynemex.base.upload.MultipartFile;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's fragments: the request methods (results come back through onRequestSuccess,
 * onFailure and onError), the file upload, the tap lock, and the header callbacks (left = back).
 */
public class BaseLostFragment extends Fragment implements View.OnClickListener, HeaderView.Listener {
    /**
     * A second tap within this time is dropped.
     */
    private static final long CLICK_LOCK_MS = 400;

    public View rootView;
    public Context context;
    /**
     * Shown by the subclasses while an upload runs.
     */
    protected ProgressDialog progressDialog;
    private long lastClickTime = -CLICK_LOCK_MS;
    /**
     * Requests of this fragment in flight.
     */
    final List<FragmentCallback> calls = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        progressDialog = new ProgressDialog(context);
    }

    /**
     * Returns the rootView the subclass inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No result is delivered to a destroyed fragment.
        for (FragmentCallback call : new ArrayList<>(calls)) {
            call.cancel();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * True for a second tap within 400 ms of the last accepted one.
     */
    public boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < CLICK_LOCK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Ends the host activity.
     */
    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void toast(String msg) {
        ToastHelper.getInstance().show(msg);
    }

    public void showToast(String msg) {
        ToastHelper.getInstance().show(msg);
    }

    public void hideSoftInput() {
        if (rootView != null) {
            KeyboardHelper.hideKeyboard(rootView);
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    /**
     * A vertical layout holding a header with the title whose taps come to this fragment.
     */
    protected LinearLayout headerLayout(String title) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        HeaderView headerView = new HeaderView(getContext(), null);
        headerView.setTitle(title);
        headerView.setListener(this);
        layout.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    protected void request(String tag, String url, RequestMethod method, Class<? extends ApiResponse> cls,
                           RequestParams params) {
        send(tag, url, method, cls, params, new LoadingOptions());
    }

    /**
     * showLoading: whether the host's loading overlay shows while the request runs.
     */
    protected void request(String tag, String url, RequestMethod method, Class<? extends ApiResponse> cls,
                           RequestParams params, boolean showLoading) {
        send(tag, url, method, cls, params, new LoadingOptions().setShowLoading(showLoading));
    }

    protected void request(String tag, String url, RequestMethod method, Class<? extends ApiResponse> cls,
                           HashMap<String, String> params, boolean showLoading) {
        send(tag, url, method, cls, toParams(params), new LoadingOptions().setShowLoading(showLoading));
    }

    protected void request(String tag, String url, RequestMethod method, Class<? extends ApiResponse> cls,
                           HashMap<String, String> params, LoadingOptions options) {
        send(tag, url, method, cls, toParams(params), options);
    }

    protected void requestData(String tag, String url, RequestMethod method, Class<? extends ApiResponse> cls,
                               RequestParams params, boolean showLoading) {
        send(tag, url, method, cls, params, new LoadingOptions().setShowLoading(showLoading));
    }

    /**
     * Cancels this fragment's requests sent with the tag.
     */
    protected void cancelRequest(String tag) {
        for (FragmentCallback call : new ArrayList<>(calls)) {
            if (tag != null && tag.equals(call.request.getTag())) {
                call.cancel();
            }
        }
    }

    /**
     * Cancels this fragment's requests to the url (a GET also with its query string).
     */
    protected void cancelRequestsByUrl(String url) {
        for (FragmentCallback call : new ArrayList<>(calls)) {
            String requestUrl = call.request.getUrl();
            if (url != null && (requestUrl.equals(url) || requestUrl.startsWith(url + "?"))) {
                call.cancel();
            }
        }
    }

    /**
     * Posts the params and the file parts as a multipart form. The listener gets the raw reply on
     * the main thread.
     */
    protected void uploadFile(String url, RequestParams params, MultipartFile[] files,
                              FileUploader.UploadListener listener) {
        FileUploader.upload(url, params, files, listener);
    }

    public void onUploadError() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        toast("上传失败，请重试");
    }

    /**
     * Base hook; it also closes the upload progress dialog, as the upload callbacks call it on
     * success.
     */
    public void onRequestSuccess(ApiResponse response, LoadingOptions options) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void onFailure(ApiResponse response, LoadingOptions options) {
    }

    public void onError(String message, LoadingOptions options) {
    }

    private static RequestParams toParams(HashMap<String, String> params) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.put(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    private void send(String tag, String url, RequestMethod method, Class<? extends ApiResponse> cls,
                      RequestParams params, LoadingOptions options) {
        Activity host = getActivity();
        FragmentCallback call = new FragmentCallback(host instanceof BaseActivity ? (BaseActivity) host : null, options);
        if (call.loadingHost != null) {
            call.loadingHost.showRequestLoading(options);
        }
        calls.add(call);
        call.request = RequestHelper.request(BaseApp.getRequestQueue(context), tag, url, method, cls, params, call, options);
    }

    /**
     * One request in flight: ends the host's loading when it finishes or is cancelled.
     */
    class FragmentCallback implements RequestCallback {
        final BaseActivity loadingHost;
        final LoadingOptions options;
        Request<?> request;

        FragmentCallback(BaseActivity loadingHost, LoadingOptions options) {
            this.loadingHost = loadingHost;
            this.options = options;
        }

        void cancel() {
            request.cancel();
            done();
        }

        private void done() {
            if (calls.remove(this) && loadingHost != null) {
                loadingHost.hideRequestLoading(options);
            }
        }

        @Override
        public void onSuccess(ApiResponse response, LoadingOptions options) {
            done();
            onRequestSuccess(response, options);
        }

        @Override
        public void onError(String message, LoadingOptions options) {
            done();
            BaseLostFragment.this.onError(message, options);
        }

        @Override
        public void onFailure(ApiResponse response, LoadingOptions options) {
            done();
            BaseLostFragment.this.onFailure(response, options);
        }
    }
}
