// Stands in for the HTTP client library's HttpRequest: only its HttpMethod.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        POST, GET
    }
}
