/*
 * Passes the HTTP client's callback on to ApiRequest: a successful body goes to parseResponse. A
 * failure first sends event code 5 to the loading listener, if its target still exists, and then
 * calls onNetworkError.
 */
package com.evdaza.xitie.api;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

/** Hands the HTTP client's answer to its ApiRequest; a failure first removes the loading overlay. */
class ResponseHandler extends RequestCallBack<String> {
    private final ApiRequest<?> request;

    ResponseHandler(ApiRequest<?> request) {
        this.request = request;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        request.parseResponse(response.result);
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        // Both the listener reference and its target are checked, so a failure after the
        // listener's target is gone skips the event and still reports the error.
        if (request.loadingListener != null && request.loadingListener.get() != null) {
            request.loadingListener.get().dispatchEventCode(5);
        }
        request.onNetworkError(e, msg);
    }
}
