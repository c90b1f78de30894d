/*
 * Builds and queues one Volley request per call and turns the text reply into callbacks. request
 * filters the params and places them in the URL or the body. ApiRequest sends them with the stored
 * token and decodes the body. ReplyHandler, acting as both Volley listeners, parses the text into
 * the caller's ApiResponse subclass and chooses onSuccess, onFailure or onError. The same
 * LoadingOptions object travels to every callback, so callers can close their own loading UI from
 * it.
 */
package com.cynemex.base.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.cynemex.base.log.Logger;
import com.cynemex.base.log.PrefsHelper;
import com.cynemex.base.log.ToastHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The single request path: a Volley string request, tagged with the caller's tag, whose reply is
 * parsed with fastjson into the caller's bean class. Volley delivers the result on the main
 * thread.
 */
public class RequestHelper {

    /**
     * Returns the queued request, so the caller can track or cancel it.
     */
    public static Request<String> request(RequestQueue queue, String tag, String url, RequestMethod method,
                                          Class<? extends ApiResponse> cls, RequestParams params,
                                          RequestCallback callback, LoadingOptions options) {
        // Null values are dropped here, and the LinkedHashMap keeps the caller's order in the
        // query string or form.
        Map<String, String> values = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    values.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // Any method other than GET, including a null method, is sent as POST.
        int volleyMethod = Request.Method.POST;
        if (method == RequestMethod.GET) {
            volleyMethod = Request.Method.GET;
            String query = encode(values);
            if (query.length() > 0) {
                // Joins with & when the URL already has a query: "list?page=1" plus a=b gives
                // "list?page=1&a=b".
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            // Cleared so that getParams returns nothing for a GET; the params now live only in the
            // URL.
            values.clear();
        }
        ReplyHandler handler = new ReplyHandler(tag, cls, callback, options);
        ApiRequest request = new ApiRequest(volleyMethod, url, values, handler);
        // The tag lets the caller cancel by tag on the queue; it is also stamped on the parsed
        // reply.
        request.setTag(tag);
        // Replies are not kept in Volley's cache, so a repeated call is not answered from a stored
        // copy.
        request.setShouldCache(false);
        Logger.d("RequestHelper --- " + tag + " " + method + " " + url);
        return queue.add(request);
    }

    private static String encode(Map<String, String> values) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    /**
     * Sends the form params (POST) and the header "token" of the logged-in user. A reply without
     * a charset is read as UTF-8.
     */
    private static class ApiRequest extends StringRequest {
        private final Map<String, String> params;

        ApiRequest(int method, String url, Map<String, String> params, ReplyHandler handler) {
            // The handler serves as both the success listener and the error listener, so one
            // object holds the tag, class, callback and options for either outcome.
            super(method, url, handler, handler);
            this.params = params;
        }

        @Override
        protected Map<String, String> getParams() {
            // Volley form-encodes this map into the POST body; for GET it is empty.
            return params;
        }

        @Override
        public Map<String, String> getHeaders() {
            // Built when Volley asks for headers, so the token stored at that moment is the one
            // that goes out.
            Map<String, String> headers = new HashMap<>();
            String token = PrefsHelper.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                headers.put("token", token);
            }
            return headers;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String text;
            try {
                // The charset comes from the Content-Type header, with UTF-8 when the header names
                // none.
                text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // An unsupported charset name falls back to the platform default.
                text = new String(response.data);
            }
            return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
        }
    }

    /**
     * Turns the reply into the callback: errCode 0 is a success, any other code a failure, and a
     * network error or an unreadable reply an error. With showError the failure is toasted.
     */
    private static class ReplyHandler implements Response.Listener<String>, Response.ErrorListener {
        final String tag;
        final Class<? extends ApiResponse> cls;
        final RequestCallback callback;
        final LoadingOptions options;

        ReplyHandler(String tag, Class<? extends ApiResponse> cls, RequestCallback callback, LoadingOptions options) {
            this.tag = tag;
            this.cls = cls;
            this.callback = callback;
            this.options = options;
        }

        @Override
        public void onResponse(String text) {
            ApiResponse response = null;
            try {
                // fastjson maps the reply onto cls; a body it cannot parse as that class throws,
                // is logged, and leaves response null.
                response = JSON.parseObject(text, cls);
            } catch (Exception e) {
                Logger.e("RequestHelper --- " + tag + " 解析失败: " + e.getMessage());
            }
            // Null covers both a parse exception and a body fastjson reads as nothing; either case
            // goes to onError, like a network failure.
            if (response == null) {
                onError("数据解析失败");
                return;
            }
            // Stamped before any callback, so receivers of both success and failure see the tag
            // and the raw text.
            response.setRequestTag(tag);
            response.beanJson = text;
            Integer errCode = response.getErrCode();
            // A missing errCode counts as a failure: only an explicit 0 succeeds.
            if (errCode != null && errCode.intValue() == 0) {
                callback.onSuccess(response, options);
            } else {
                // The toast needs both showError and a non-empty server message; otherwise the
                // failure is silent and left to the callback.
                if (options.isShowError() && !TextUtils.isEmpty(response.getMessage())) {
                    ToastHelper.getInstance().show(response.getMessage());
                }
                callback.onFailure(response, options);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Logger.e("RequestHelper --- " + tag + " 网络错误: " + error);
            // When the error has no message, its toString is passed instead, so the callback's
            // message is never null.
            onError(error.getMessage() != null ? error.getMessage() : String.valueOf(error));
        }

        private void onError(String message) {
            // Unlike the failure path, this toast shows a fixed text, not the server's message.
            if (options.isShowError()) {
                ToastHelper.getInstance().show("网络请求失败");
            }
            callback.onError(message, options);
        }
    }
}
