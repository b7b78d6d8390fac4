package com.evdaza.xitie.api;

import com.b.a.b.b_2;
import com.b.a.c.a.d;
import com.b.a.c.h;

/** Hands the HTTP client's answer to its ApiRequest; a failure first removes the loading overlay. */
class ResponseHandler extends d<String> {
    private final ApiRequest<?> request;

    ResponseHandler(ApiRequest<?> request) {
        this.request = request;
    }

    @Override
    public void a(h<String> response) {
        request.parseResponse(response.a);
    }

    @Override
    public void a(b_2 e, String msg) {
        if (request.loadingListener != null && request.loadingListener.get() != null) {
            request.loadingListener.get().dispatchEventCode(5);
        }
        request.onNetworkError(e, msg);
    }
}
