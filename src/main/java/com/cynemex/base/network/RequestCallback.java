package com.cynemex.base.network;

/**
 * Result of RequestHelper.request: success (errCode 0), a server error code, or a network error.
 */
public interface RequestCallback {
    void onSuccess(ApiResponse response, LoadingOptions options);

    void onError(String message, LoadingOptions options);

    void onFailure(ApiResponse response, LoadingOptions options);
}
